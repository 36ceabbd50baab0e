/*
 * Holds one event's four permission flags as booleans mapped by Gson, tied to the event by
 * eventId.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the attendees of one event may do on detail screens: mark favourites, rate, write notes
 * and link LinkedIn profiles.
 */
public class EventPrivileges {

    /**
     * A flag missing from the JSON keeps the primitive default false, so an absent privilege means
     * not allowed.
     */
    @SerializedName("favs")
    boolean favs;
    @SerializedName("rate")
    boolean rate;
    /**
     * The JSON key is "notes" while the field and its accessors say note.
     */
    @SerializedName("notes")
    boolean note;
    @SerializedName("linkedin")
    boolean linkedin;
    @SerializedName("event_id")
    String eventId;

    public EventPrivileges() {
    }

    /**
     * Four booleans in a row: passing them in the wrong order compiles and grants the wrong
     * rights.
     */
    public EventPrivileges(boolean favs, boolean rate, boolean note, boolean linkedin, String eventId) {
        this.favs = favs;
        this.rate = rate;
        this.note = note;
        this.linkedin = linkedin;
        this.eventId = eventId;
    }

    public boolean getFavs() {
        return favs;
    }

    public void setFavs(boolean favs) {
        this.favs = favs;
    }

    public boolean getRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public boolean getNote() {
        return note;
    }

    public void setNote(boolean note) {
        this.note = note;
    }

    public boolean getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
