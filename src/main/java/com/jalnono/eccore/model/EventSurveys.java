/*
 * Holds three survey switches, for speakers, sessions and post-event, as booleans that Gson maps
 * or that are built from strings.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class EventSurveys {

    @SerializedName("speakers")
    boolean speakers;
    @SerializedName("sessions")
    boolean sessions;
    @SerializedName("post_event")
    boolean postEvent;

    public EventSurveys(boolean speakers, boolean sessions, boolean postEvent) {
        this.speakers = speakers;
        this.sessions = sessions;
        this.postEvent = postEvent;
    }

    public boolean getPostEvent() {
        return postEvent;
    }

    public boolean getSessions() {
        return sessions;
    }

    public boolean getSpeakers() {
        return speakers;
    }

    public void setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
    }

    public void setSessions(boolean sessions) {
        this.sessions = sessions;
    }

    public void setSpeakers(boolean speakers) {
        this.speakers = speakers;
    }

    /**
     * Each string maps to true only when it equals "1" exactly, so "0", "true" or " 1" give false.
     * A null argument throws NullPointerException, since equals is called on it.
     */
    public EventSurveys(String speakers, String sessions, String postEvent) {
        this.speakers = speakers.equals("1");
        this.sessions = sessions.equals("1");
        this.postEvent = postEvent.equals("1");

    }
}
