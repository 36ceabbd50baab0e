/*
 * Represents an attendee entry in a highlighted list, carrying an order and a status alongside the
 * basic profile fields. Its id comes from the "attendee_id" key. getStatus stores "1" into the
 * field the first time it finds no status. Company and role read as "" when missing, while the
 * names and photo are returned as stored. The static ListAttendeesHightlightedDTO wraps the
 * "attendees" array, and getInitials tolerates null names.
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

public class AttendeeHightLighted extends BaseModel implements Serializable, IDTO {

    /**
     * Unannotated, so Gson fills it from a "status" key when present.
     */
    String status;
    /**
     * Filled from "attendee_id", not "id", so this id is the attendee's id, separate from user_id.
     */
    @SerializedName("attendee_id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("order")
    String order;

    /**
     * Builds an entry from the id alone. Every other field stays null, and the status later reads
     * as "1".
     */
    public AttendeeHightLighted(String attendeeid) {
        id = attendeeid;
    }


    /**
     * Writes the default into the field instead of only returning it, so after the first call the
     * "1" is kept for later reads and serialisation.
     */
    public String getStatus() {
        if (status == null)
            status = "1";
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getCompany() {
        if (company != null)
            return company;
        return "";
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRole() {
        if (role != null)
            return role;
        return "";
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Sets every field exactly as given, nulls included; getStatus still replaces a null status
     * with "1" on first read.
     */
    public AttendeeHightLighted(String status, String id, String user_id, String first_name, String last_name, String company, String role, String photo_url, String order) {
        this.status = status;
        this.id = id;
        this.user_id = user_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.company = company;
        this.role = role;
        this.photo_url = photo_url;
        this.order = order;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    /**
     * Static so it can be created without an outer instance. The list is created in the
     * constructor, so it stays empty rather than null when "attendees" is absent and nothing
     * replaces it.
     */
    public static class ListAttendeesHightlightedDTO implements IListDTO {

        @SerializedName("attendees")
        ArrayList<AttendeeHightLighted> attendees;

        public ListAttendeesHightlightedDTO() {
            attendees = new ArrayList<>();
        }

        /**
         * Despite the name, it returns the full highlighted entries, not just their ids.
         */
        public ArrayList<AttendeeHightLighted> getAttendeesIds() {
            return attendees;
        }

        public void setAttendees(ArrayList<AttendeeHightLighted> attendees) {
            this.attendees = attendees;
        }

        @Override
        public ArrayList getListOfObjects(Class className) {
            return getAttendeesIds();
        }

        @Override
        public HashMap getHashOfObjects(Class className) {
            return null;
        }
    }

    /**
     * Null-safe version of the attendee initials. First "Eva" with last null gives "E", and both
     * null or blank gives "".
     */
    public String getInitials() {
        String initials = "";
        String name = getFirst_name() != null ? getFirst_name().trim() : null;
        String lastName = getLast_name() != null ? getLast_name().trim() : null;
        if (name != null && name.length() > 0)
            initials = initials + name.substring(0, 1);
        if (lastName != null && lastName.length() > 0)
            initials = initials + lastName.substring(0, 1);

        return initials;
    }
}
