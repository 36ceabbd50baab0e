/*
 * Holds one event banner, either filled by Gson from JSON or rebuilt from the local table through
 * the six-argument constructor. Every field is a String, including both durations, so any
 * arithmetic on the times needs parsing first.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An advertising banner of an event (bannerTable): the image, how long it is shown first
 * (timePreview) and between rotations (timeRotation), and where it goes (type).
 */
public class Banner {

    /**
     * The SerializedName value, not the field name, decides the JSON key; a key the server does
     * not send leaves its field null rather than failing.
     */
    @SerializedName("image_path")
    String imagePath;
    @SerializedName("time_preview")
    String timePreview;
    @SerializedName("time_rotation")
    String timeRotation;
    @SerializedName("type")
    String type;
    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;

    /**
     * Gson can build the object through this constructor, with every field null until filled.
     */
    public Banner() {
    }

    /**
     * Argument order as read by ORMBanner.getEntity.
     */
    public Banner(String imagePath, String timePreview, String timeRotation, String type, String id, String eventId) {
        // All six parameters are Strings, so a swapped pair compiles and silently lands in the
        // wrong fields.
        this.imagePath = imagePath;
        this.timePreview = timePreview;
        this.timeRotation = timeRotation;
        this.type = type;
        this.id = id;
        this.eventId = eventId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTimePreview() {
        return timePreview;
    }

    public void setTimePreview(String timePreview) {
        this.timePreview = timePreview;
    }

    public String getTimeRotation() {
        return timeRotation;
    }

    public void setTimeRotation(String timeRotation) {
        this.timeRotation = timeRotation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
