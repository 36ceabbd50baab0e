/*
 * Holds one comment on a feed message: its text, the author's id and display details, the post
 * time and a hidden flag, mapped by Gson to camelCase keys. FeedMessage keeps these in a map keyed
 * by string.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedComments implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("userId")
    private Long userId;
    @SerializedName("timeStamp")
    private Long timeStamp;
    @SerializedName("hidden")
    private boolean hidden;
    @SerializedName("userFirstName")
    private String userFirstName;
    @SerializedName("userLastName")
    private String userLastName;
    @SerializedName("userPhotoUrl")
    private String userPhotoUrl;

    /**
     * Empty constructor lets reflective mappers create an instance first and fill its fields
     * afterwards.
     */
    public FeedComments() {
    }

    public String getMessage() {
        return message;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    /**
     * Parameter order is message, userId, timeStamp, hidden, then the three author fields; both
     * Long arguments accept null.
     */
    public FeedComments(String message, Long userId, Long timeStamp, boolean hidden, String userFirstName, String userLastName, String userPhotoUrl) {
        this.message = message;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.hidden = hidden;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userPhotoUrl = userPhotoUrl;
    }
}
