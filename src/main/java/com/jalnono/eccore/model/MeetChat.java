/*
 * One chat message: text, timestamp, sender name and uuid, and an instance value. It also has a
 * local flag that marks the message as new. A no-argument constructor and getters and setters are
 * provided, so the object can also be built by setting fields one by one.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class MeetChat {
    @SerializedName("message")
    String message;
    @SerializedName("timestamp")
    Object timestamp;
     @SerializedName("userName")
    String userName;
     @SerializedName("userUuid")
    String userUuid;
     @SerializedName("instance")
    String instance;
    /**
     * Not set by either constructor, so it starts false. It has no annotation, so Gson would use
     * the key "isNewMessage".
     */
    boolean isNewMessage = false;

    public MeetChat() {
    }

    public MeetChat(String message, Object timestamp, String userName, String userUuid,String instance) {
        this.message = message;
        this.timestamp = timestamp;
        this.userName = userName;
        this.userUuid = userUuid;
        this.instance = instance;
    }

    public String getInstance() {
        return instance;
    }

    public String getMessage() {
        return message;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }
    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
