/*
 * Like record for an exhibitor. It holds the exhibitor id, an optional user id, and a nested
 * "likes" list of the same type, so one parsed object can carry many likes.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikeExhibitors {
    /**
     * The "exhibitor_id" key is stored in a field named event_speaker_id, and the accessors are
     * getEventSpeakerId and setEventSpeakerId.
     */
    @SerializedName("exhibitor_id")
    String event_speaker_id;
    String user_id;
    /**
     * Stays null unless the JSON has "likes" or setList is called.
     */
    @SerializedName("likes")
    ArrayList<LikeExhibitors> list;

    public LikeExhibitors(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public LikeExhibitors(String event_speaker_id, String user_id) {
        this.event_speaker_id = event_speaker_id;
        this.user_id = user_id;
    }

    public String getEventSpeakerId() {
        return event_speaker_id;
    }

    public ArrayList<LikeExhibitors> getList() {
        return list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setEventSpeakerId(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public void setList(ArrayList<LikeExhibitors> list) {
        this.list = list;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
