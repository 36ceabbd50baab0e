package com.jalnono.eccore.model;

/**
 * Record of an app user in the Realtime Database (users/<uid>): the platform user id, when the
 * record was created (milliseconds), the device's messaging token and the Firebase uid. A
 * Firebase bean: no-argument constructor, getters and setters.
 */
public class DataFirebaseUser {

    private String userId;
    private long createdAt;
    private String fcmToken;
    private String uid;

    public DataFirebaseUser() {
    }

    public DataFirebaseUser(String userId, long createdAt, String fcmToken, String uid) {
        this.userId = userId;
        this.createdAt = createdAt;
        this.fcmToken = fcmToken;
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
