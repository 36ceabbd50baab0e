/*
 * Wraps one photo_url JSON value and resolves it like User.getPhoto_url. Null gives the base
 * address, a value containing "http" is returned as is, and anything else is appended to the base.
 * There is no special case for the default image.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class photoUrl {
    @SerializedName("photo_url")
    String photo_url;

    public photoUrl(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_url() {
        if (photo_url == null ){
            return "https://app.example";
        }
        if (photo_url.contains("http")){
            return photo_url;
        }

        return "https://app.example" + photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
