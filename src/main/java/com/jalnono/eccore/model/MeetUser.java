/*
 * One meeting participant: company, name, photo, role, timestamp, microphone state and uuid. No
 * field has @SerializedName, so Gson uses the field names as keys, and renaming a field changes
 * its key. The timestamp is an untyped Object, so callers must check its runtime type.
 */
package com.jalnono.eccore.model;

public class MeetUser {
    String company;
    String name;
    String photo;
    String role;
    Object timestamp;
    /**
     * A primitive, so it defaults to false when the data has no value.
     */
    boolean userMicrophoneIsEnabled;
    String userUuid;

    public MeetUser() {
    }

    public MeetUser(String company, String name, String photo, String role, Object timestamp, boolean userMicrophoneIsEnabled, String userUuid) {
        this.company = company;
        this.name = name;
        this.photo = photo;
        this.role = role;
        this.timestamp = timestamp;
        this.userMicrophoneIsEnabled = userMicrophoneIsEnabled;
        this.userUuid = userUuid;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRole() {
        return role;
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isUserMicrophoneIsEnabled() {
        return userMicrophoneIsEnabled;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserMicrophoneIsEnabled(boolean userMicrophoneIsEnabled) {
        this.userMicrophoneIsEnabled = userMicrophoneIsEnabled;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
