/*
 * Holds one starred-attendee record: a record id, the event it belongs to, the attendee and a fav
 * marker. A nested DTO carries a bare list of attendee ids read from an "attendee_ids" JSON key.
 * The fav field alone decides isFavourite, and the list DTO hands its ids back through the
 * IListDTO list accessor.
 */
package com.jalnono.eccore.model;

import android.database.Cursor;

import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IDTO;
import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AttendeeStarred extends BaseModel implements Serializable, IDTO {

    String id;
    Attendee attendee;
    String eventId;
    String fav;

    public Attendee getAttendee() {
        return attendee;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFav() {
        return fav;
    }

    public String getId() {
        return id;
    }

    /**
     * True for any non-null fav value, including an empty string; only a null fav counts as not
     * favourite.
     */
    public boolean isFavourite() {
        return getFav() != null;
    }

    public void setAttendee(Attendee attendee) {
        this.attendee = attendee;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    /* constructors */
    public AttendeeStarred() {
    }

    /**
     * Parameter order differs from field order: fav comes first and attendee last.
     */
    public AttendeeStarred(String fav, String id, String eventId, Attendee attendee) {
        this.eventId = eventId;
        this.id = id;
        this.attendee = attendee;
        this.fav = fav;
    }

    /**
     * Leaves attendee and fav null, so isFavourite is false for objects built here.
     */
    public AttendeeStarred(String id, String eventId) {
        this.eventId = eventId;
        this.id = id;
    }

    /* iDTO */
    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    /* internal class*/
    public class ListAttendeesStarredDTO implements IListDTO {
        @SerializedName("attendee_ids")
        ArrayList<String> attendeesIds;

        public ArrayList<String> getAttendeesIds() {
            return attendeesIds;
        }

        public void setAttendees(ArrayList<String> attendeesIds) {
            this.attendeesIds = attendeesIds;
        }

        @Override
        public HashMap getHashOfObjects(Class cls) {
            return null;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            // Ignores the class argument and returns the id strings as they are, or null when the
            // key was absent from the JSON.
            return getAttendeesIds();
        }
    }
}
