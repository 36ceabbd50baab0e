/*
 * Holds one extra menu tab as five Gson-mapped strings with plain getters and setters; nothing is
 * checked or normalised, so url and order reach callers exactly as parsed or set.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An additional tab of the menu: a named web page. Serializable: TabsActivity receives it as
 * the "sss" extra, and Item and Menu hold it.
 */
public class Tabs implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    /**
     * Used as given; unlike Speaker's photo URL, no host is prepended to a relative value.
     */
    @SerializedName("url")
    String url;
    @SerializedName("event_id")
    String eventId;
    /**
     * Text, not a number: compared as strings, "10" comes before "2", so numeric ordering must
     * parse it, and a missing key leaves null.
     */
    @SerializedName("order")
    String order;

    public Tabs() {
    }

    public Tabs(String id, String name, String url, String eventId, String order) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.eventId = eventId;
        this.order = order;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
