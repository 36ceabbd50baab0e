package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language an event is offered in (entry of Event "languages"): its ISO code, such as "en" or
 * "es", and its name.
 */
public class Languages {

    @SerializedName("id")
    String id;
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;

    public Languages() {
    }

    public Languages(String id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
