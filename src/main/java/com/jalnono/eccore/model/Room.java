/*
 * Describes one venue room: its id, its display name and the event it belongs to, as Gson parses
 * them.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A room of the event venue, where sessions take place (roomTable).
 */
public class Room {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("event_id")
    String event_id;

    public Room() {
    }

    public Room(String id, String name, String event_id) {
        this.id = id;
        this.name = name;
        this.event_id = event_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Named after the JSON key event_id, unlike the camel-case getters elsewhere.
     */
    public String getEvent_id() {
        return event_id;
    }
}
