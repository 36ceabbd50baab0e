package com.jalnono.eccore.model;

import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registration settings of one event for the logged user: matchmaking on, its card ("tinder")
 * style, whether the event asks for the registration form at login and whether the user already
 * completed it.
 */
public class EventRegistrationConfiguration {

    /**
     * The event id.
     */
    @SerializedName("id")
    String id;
    @SerializedName("matchmaking")
    boolean matchmaking;
    @SerializedName("registration_form_completed")
    boolean registration_form_completed;
    @SerializedName("enable_registration_form_on_app_login")
    boolean enableRegistrationFormOnAppLogin;
    @SerializedName("tinder_style")
    boolean tinderStyle;

    public EventRegistrationConfiguration() {
    }

    /**
     * Argument order as read by ORMEventRegistrationConfiguration.getEntity.
     */
    public EventRegistrationConfiguration(boolean matchmaking, String id, boolean registration_form_completed,
                                          boolean enableRegistrationFormOnAppLogin, boolean tinderStyle) {
        this.matchmaking = matchmaking;
        this.id = id;
        this.registration_form_completed = registration_form_completed;
        this.enableRegistrationFormOnAppLogin = enableRegistrationFormOnAppLogin;
        this.tinderStyle = tinderStyle;
    }

    /**
     * The form opens at entrance only when the event asks for it at login and the user has not
     * completed it yet.
     */
    public boolean hasToShowRegistrationForm() {
        return enableRegistrationFormOnAppLogin && !registration_form_completed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getMatchmaking() {
        return matchmaking;
    }

    public void setMatchmaking(boolean matchmaking) {
        this.matchmaking = matchmaking;
    }

    public boolean getRegistration_form_completed() {
        return registration_form_completed;
    }

    public void setRegistration_form_completed(boolean registration_form_completed) {
        this.registration_form_completed = registration_form_completed;
    }

    public boolean getEnableRegistrationFormOnAppLogin() {
        return enableRegistrationFormOnAppLogin;
    }

    public void setEnableRegistrationFormOnAppLogin(boolean enableRegistrationFormOnAppLogin) {
        this.enableRegistrationFormOnAppLogin = enableRegistrationFormOnAppLogin;
    }

    public boolean getTinderStyle() {
        return tinderStyle;
    }

    public void setTinderStyle(boolean tinderStyle) {
        this.tinderStyle = tinderStyle;
    }

    /* list response of events/configuration, one entry per event under "data" */
    public static class ListEvenRegistrationCongiftDTO implements IListDTO {

        @SerializedName("data")
        ArrayList<EventRegistrationConfiguration> eventsConfiguration;

        public ListEvenRegistrationCongiftDTO() {
        }

        public ListEvenRegistrationCongiftDTO(ArrayList<EventRegistrationConfiguration> eventsConfiguration) {
            this.eventsConfiguration = eventsConfiguration;
        }

        /**
         * Never null: no "data" key gives an empty list.
         */
        public ArrayList<EventRegistrationConfiguration> getEventsConfiguration() {
            if (eventsConfiguration == null)
                eventsConfiguration = new ArrayList<>();
            return eventsConfiguration;
        }

        public void setEventsConfiguration(ArrayList<EventRegistrationConfiguration> eventsConfiguration) {
            this.eventsConfiguration = eventsConfiguration;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            return getEventsConfiguration();
        }

        /**
         * There is no map form; callers use the list.
         */
        @Override
        public HashMap getHashOfObjects(Class cls) {
            return null;
        }
    }
}
