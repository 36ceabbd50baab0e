package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An agenda stream (track): sessions refer to it by id, and the agenda draws its name in its
 * colour. Serializable because it travels inside a Session extra.
 */
public class Stream implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    /**
     * "#rrggbb", parsed with Color.parseColor; may be null or "".
     */
    @SerializedName("color")
    String color;
    @SerializedName("event_id")
    String eventId;

    public Stream() {
    }

    public Stream(String id, String name, String color, String eventId) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
