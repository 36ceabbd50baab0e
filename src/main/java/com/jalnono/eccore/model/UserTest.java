/*
 * Plain holder for five string values (device, iid, timeStamp, uid and userId). It has a full
 * constructor, an empty one that leaves every field null, and one getter and setter per field,
 * none of which change the value.
 */
package com.jalnono.eccore.model;

public class UserTest {
    String device;
    String iid;
    String timeStamp;
    String uid;
    String userId;

    public UserTest(String device, String iid, String timeStamp, String uid, String userId) {
        this.device = device;
        this.iid = iid;
        this.timeStamp = timeStamp;
        this.uid = uid;
        this.userId = userId;
    }

    public UserTest() {

    }

    public String getDevice() {
        return device;
    }

    public String getIid() {
        return iid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
