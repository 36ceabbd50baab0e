/*
 * Holds a favourite session as a session id plus an optional status, for storage under that id.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session marked as favourite, stored in sessionLikeTable under its session id.
 */
public class LikeSession {
    /**
     * Gson reads and writes this field under the key "session_id"; status has no annotation, so
     * Gson uses the key "status".
     */
    @SerializedName("session_id")
    String event_session_id;
    String status;

    /**
     * Leaves status null.
     */
    public LikeSession(String event_session_id) {
        this.event_session_id = event_session_id;
    }

    public LikeSession(String event_session_id, String status) {
        this.event_session_id = event_session_id;
        this.status = status;
    }

    public String getEventSessionId() {
        return event_session_id;
    }

    public String getStatus() {
        return status;
    }

    public void setEventSessionId(String event_session_id) {
        this.event_session_id = event_session_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
