/*
 * Like record for a speaker. It holds the speaker id, an optional user id, and a nested "likes"
 * list of the same type; it is Serializable so it can be passed whole.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeSpeakers implements Serializable{
    /**
     * The "speaker_id" key is read into event_speaker_id. The user_id field has no annotation, so
     * Gson uses the key "user_id".
     */
    @SerializedName("speaker_id")
    String event_speaker_id;
    String user_id;
    /**
     * Both ArrayList and this class are Serializable, so the nested list serializes along with the
     * parent.
     */
    @SerializedName("likes")
    ArrayList<LikeSpeakers> list;

    public LikeSpeakers(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public LikeSpeakers(String event_speaker_id, String user_id) {
        this.event_speaker_id = event_speaker_id;
        this.user_id = user_id;
    }

    public String getEventSpeakerId() {
        return event_speaker_id;
    }

    public ArrayList<LikeSpeakers> getList() {
        return list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setEventSpeakerId(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public void setList(ArrayList<LikeSpeakers> list) {
        this.list = list;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
