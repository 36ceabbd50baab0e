/*
 * Holds one exhibitor staff member, parsed by Gson or built column by column through the
 * ten-argument constructor. The text getters for names, company and role return "" instead of
 * null, and the name getters also trim, which lets getInitials take first characters without null
 * checks. The ids are primitive ints and public_account is a Boolean, so missing values read
 * differently: 0 for an id and null for the flag.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of an exhibitor's stand staff (entry of Exhibitor "staff", row of
 * exhibitorStaffTable). Serializable: it travels inside Exhibitor and as the "staff_member"
 * extra.
 */
public class StaffMember implements Serializable {

    @SerializedName("email")
    String email;
    /**
     * A missing user_id leaves 0, which cannot be told apart from a real 0 here.
     */
    @SerializedName("user_id")
    int userId;
    @SerializedName("attendee_id")
    int attendeeId;
    @SerializedName("status")
    String status;
    @SerializedName("photo_url")
    String photoUrl;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    /**
     * Boxed, so it stays null when the key is absent; unboxing the getter's result into a boolean
     * would then throw a NullPointerException.
     */
    @SerializedName("public_account")
    Boolean isPublic_account;

    public StaffMember() {
    }

    /**
     * Argument order follows the exhibitorStaffTable columns.
     */
    public StaffMember(String email, int userId, int attendeeId, String status, String photoUrl, String firstName,
                       String lastName, String company, String role, Boolean isPublic_account) {
        this.email = email;
        this.userId = userId;
        this.attendeeId = attendeeId;
        this.status = status;
        this.photoUrl = photoUrl;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.role = role;
        this.isPublic_account = isPublic_account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(int attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returned raw, unlike Speaker's photo getter: null or a relative path reaches the caller as
     * is.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Null reads as "", and other values come back trimmed, as in Attendee.
     */
    public String getFirstName() {
        return firstName != null ? firstName.trim() : "";
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName != null ? lastName.trim() : "";
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Null reads as "" (the staff list compares it with "").
     */
    public String getCompany() {
        return company != null ? company : "";
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRole() {
        // Like getCompany, null reads as "", but neither getter trims.
        return role != null ? role : "";
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Boolean getIsPublic_account() {
        return isPublic_account;
    }

    public void setIsPublic_account(Boolean isPublic_account) {
        this.isPublic_account = isPublic_account;
    }

    /**
     * First letters of first and last name, for the avatar; "" when both are empty.
     */
    public String getInitials() {
        // Each getter call trims again, so leading spaces never become the initial: first " eva"
        // with last "" gives "e", and case is kept as typed.
        String initials = "";
        if (getFirstName().length() > 0)
            initials = initials + getFirstName().substring(0, 1);
        if (getLastName().length() > 0)
            initials = initials + getLastName().substring(0, 1);
        return initials;
    }
}
