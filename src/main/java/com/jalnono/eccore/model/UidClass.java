package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/{id}/firebase_uid/: the Firebase uid of a user, which chat and presence use.
 */
public class UidClass {

    @SerializedName("uid")
    String uid;

    public UidClass() {
    }

    public UidClass(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
