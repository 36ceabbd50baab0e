package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "likes" list that the favourites sync posts for sessions, written by Gson as
 * {"session_id":"..."}, like LikeSpeakers ("speaker_id") and LikeSponsor ("sponsor_id").
 */
public class LikePostSession {
    @SerializedName("session_id")
    String session_id;

    public LikePostSession(String session_id) {
        this.session_id = session_id;
    }

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }
}
