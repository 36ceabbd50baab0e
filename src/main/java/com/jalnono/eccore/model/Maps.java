/*
 * Map entry from JSON: id, event id and an image path. getImage turns the path into a full
 * address.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class Maps {
    @SerializedName("id")
    String id;
    @SerializedName("image")
    String image;
    @SerializedName("event_id")
    String event_id;


    public Maps(String id, String image, String event_id) {
        this.id = id;
        this.image = image;
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getId() {
        return id;
    }

    /**
     * A null image gives the bare media base address. A value containing "http" anywhere is
     * returned as it is. Anything else is appended to the base, so "/a.png" becomes the base
     * followed by "/a.png".
     */
    public String getImage() {
        if (this.image == null) {
            return "https://media.example";
        }
        String path = "https://media.example" + this.image;
        if (this.image.contains("http"))
            path = image;

        return path;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
