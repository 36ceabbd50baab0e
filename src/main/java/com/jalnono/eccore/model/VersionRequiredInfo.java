/*
 * Carries the required flag, message and link read by Gson from the JSON keys of the same names.
 * getRequired and getLink return an empty string instead of null, so a missing flag compares
 * unequal to any non-empty value. getMessage returns the raw field and may be null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class VersionRequiredInfo {
    @SerializedName("required")
    String required;
    @SerializedName("message")
    String message;
    @SerializedName("link")
    String link;

    public VersionRequiredInfo(String required, String message, String link) {
        this.required = required;
        this.message = message;
        this.link = link;
    }

    public String getLink() {
        if (link == null) return "";
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getRequired() {
        if (required == null) return "";
        return required;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public VersionRequiredInfo() {
    }
}
