package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The other attendee of a one-to-one meeting: an element of a Meeting's "members" list, and the
 * row of memberTable (me_meetingId, me_firstName, me_lastName, me_userIs, me_company, me_role,
 * me_photo).
 */
public class MeetingMember implements Serializable {

    @SerializedName("meeting_id")
    private String meetingId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("user_id")
    private String realUserId;
    @SerializedName("company")
    private String company;
    @SerializedName("role")
    private String role;
    @SerializedName("photo_url")
    private String photo;

    public MeetingMember() {
    }

    public MeetingMember(String meetingId, String firstName, String lastName, String realUserId, String company,
                         String role, String photo) {
        this.meetingId = meetingId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.realUserId = realUserId;
        this.company = company;
        this.role = role;
        this.photo = photo;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public String getCompany() {
        return company;
    }

    public String getRole() {
        return role;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }
}
