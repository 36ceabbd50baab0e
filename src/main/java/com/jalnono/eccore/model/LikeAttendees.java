/*
 * Body for a like on an attendee: the attendee id, plus an optional status.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class LikeAttendees {
    /**
     * The JSON key is "user2_id" even though the field and accessors call it an event attendee id.
     * The status field has no annotation, so Gson uses the key "status".
     */
    @SerializedName("user2_id")
    String event_attendee_id;
    String status;

    public LikeAttendees(String event_attendee_id) {
        this.event_attendee_id = event_attendee_id;
    }

    public LikeAttendees(String event_attendee_id, String status) {
        this.event_attendee_id = event_attendee_id;
        this.status = status;
    }

    public String getEventAttendeeId() {
        return event_attendee_id;
    }

    public String getStatus() {
        return status;
    }

    public void setEventAttendeeId(String event_attendee_id) {
        this.event_attendee_id = event_attendee_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
