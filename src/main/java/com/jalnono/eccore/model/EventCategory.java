/*
 * A small Gson-mapped value of id, status and name, whose toString gives the name so lists can
 * show it directly.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of events (eventsCategoryTable). Events name their category in ev_categoriId.
 */
public class EventCategory {

    @SerializedName("id")
    String id;
    @SerializedName("status")
    String status;
    @SerializedName("name")
    String name;

    public EventCategory() {
    }

    public EventCategory(String id, String status, String name) {
        this.id = id;
        this.status = status;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to an empty string when the name is null, so an adapter never shows the text
     * "null".
     */
    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
