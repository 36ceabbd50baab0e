/*
 * Holds app-wide settings mapped by Gson: the main and secondary colours, a private-app flag and a
 * list of EventConfig entries. Most methods look entries up in that list, by position or by event
 * id, and return their id, private flag or menu URL.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigApp {
    @SerializedName("events")
    ArrayList<EventConfig> event = new ArrayList<>();
    @SerializedName("color_main")
    String mainPrimaryColor;
    @SerializedName("color_secondary")
    String mainSecondColor;

    @SerializedName("private_app")
    String mainPrivateApp;

    public ArrayList<EventConfig> getEvent() {
        return event;
    }

    /**
     * arrayIn must be a valid index into the events list, or get throws IndexOutOfBoundsException;
     * the same holds for the other index-based getters.
     */
    public String getEventId(int arrayIn) {
        return event.get(arrayIn).getEventId();
    }

    public String getEventIsPrivate(int arrayIn) {
        return event.get(arrayIn).getIsprivate();
    }

    /**
     * Linear scan that stops at the first entry with an equal id. The id must be present, because
     * i is checked only against the ids, and get throws once i passes the end.
     */
    public String getEventIsPrivateEventId(String eventId) {
        int i = 0;
        while (!event.get(i).getEventId().equals(eventId)) {
            i++;
        }
        return event.get(i).getIsprivate();
    }
    public ArrayList<String> getEventsIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (EventConfig e : event) {
            ids.add(e.getEventId());
        }
        return ids;
    }

    public String getMainPrimaryColor() {
        return mainPrimaryColor;
    }

    public String getMainPrivateApp() {
        return mainPrivateApp;
    }

    public String getMainSecondColor() {
        return mainSecondColor;
    }

    /**
     * Scans every entry and keeps the last match, so with duplicate ids the later menu URL wins;
     * no match returns an empty string.
     */
    public String getMenuFromEvent(String eventId) {

        String menuurl = "";
        for (int i = 0; i < event.size(); i++) {
            if (event.get(i).eventId.equals(eventId))
                menuurl = event.get(i).getMenuurl();
        }

        return menuurl;
    }

    public String getMenuURLatEvent(int arrayIn) {

        return getEvent().get(arrayIn).getMenuurl();
    }

    /**
     * Needs at least two entries; a null or single-entry list counts as a single-event app.
     */
    public boolean isMultieventApp() {
        return event != null && event.size() > 1;
    }

    public void setEvent(ArrayList<EventConfig> event) {
        this.event = event;
    }

    public void setMainPrimaryColor(String mainPrimaryColor) {
        this.mainPrimaryColor = mainPrimaryColor;
    }

    public void setMainPrivateApp(String mainPrivateApp) {
        this.mainPrivateApp = mainPrivateApp;
    }

    public void setMainSecondColor(String mainSecondColor) {
        this.mainSecondColor = mainSecondColor;
    }

    /* constructors */
    public ConfigApp() {
        event = new ArrayList<>();

    }

    public ConfigApp(ArrayList<EventConfig> event, String mainPrimaryColor, String mainSecondColor, String mainPrivateApp) {
        this.event = event;
        this.mainPrimaryColor = mainPrimaryColor;
        this.mainSecondColor = mainSecondColor;
        this.mainPrivateApp = mainPrivateApp;
    }


}
