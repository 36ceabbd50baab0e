package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a session check-in (POST events/{e}/attendees/{a}/checkin_session): the check-in
 * stored for that attendee and session.
 */
public class CheckinResult {

    @SerializedName("id")
    private String id;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("attendee_id")
    private String attendeeId;
    @SerializedName("checkin")
    private String checkin;
    @SerializedName("checked_in_at")
    private String checkedInAt;

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }
}
