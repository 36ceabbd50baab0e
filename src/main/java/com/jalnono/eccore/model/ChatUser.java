/*
 * Holds a chat participant's name, photo path and two user identifiers. getName, getPhoto_profile
 * and getUid carry Firebase's @Exclude, and the photo getter turns a relative path into a full
 * URL.
 */
package com.jalnono.eccore.model;

import com.google.firebase.database.Exclude;

public class ChatUser {
    private String name;
    private String photo_profile;
    private String userId;
    private String uid;

    public ChatUser(String name, String photo_profile, String userId, String uid) {
        this.name = name;
        this.photo_profile = photo_profile;
        this.userId = userId;
        this.uid = uid;
    }

    @Exclude
    public String getName() {
        return name;
    }

    @Exclude
    public String getPhoto_profile() {
        if (photo_profile == null) {
            return "https://media.example";
        }
        // A null photo gives the bare media base URL. Any value containing "http" anywhere is
        // returned as is; anything else is appended to that base, so "/a.png" becomes the base
        // plus "/a.png".
        return photo_profile.contains("http") == true ? this.photo_profile : "https://media.example" + this.photo_profile;
    }

    @Exclude
    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_profile(String photo_profile) {
        this.photo_profile = photo_profile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChatUser() {
    }


}
