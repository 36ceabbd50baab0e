/*
 * Media group from JSON: a type, an id, an event id and a list of Files. The list stays null when
 * "files" is absent or when one of the short constructors is used.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Media {
    @SerializedName("type")
    String type;
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("files")
    ArrayList<Files> files;

    public Media(String type, String id, String event_id, ArrayList<Files> files) {
        this.type = type;
        this.id = id;
        this.event_id = event_id;
        this.files = files;
    }

    public String getEvent_id() {
        return event_id;
    }

    public ArrayList<Files> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setFiles(ArrayList<Files> files) {
        this.files = files;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Media() {
    }

    /**
     * Sets only the type; id, event_id and files stay null until a setter or Gson fills them.
     */
    public Media(String type) {
        this.type = type;
    }
}
