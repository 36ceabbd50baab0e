package com.jalnono.eccore.DTO;

import java.io.Serializable;

/**
 * One side of a chat (sender or receiver of ChatMessageDTO): the user's ids, name, photo,
 * profile link, role and company. A Firebase bean (no-argument constructor, getters and
 * setters), and Serializable because the chat screen receives it as the "dto" extra.
 */
public class ChatUserDTO implements Serializable {
    String firstName;
    String id;
    String lastName;
    String photoUrl;
    String uid;
    String profileUrl;
    String role;
    String company;

    public ChatUserDTO() {
    }

    public ChatUserDTO(String firstName, String id, String lastName, String photoUrl, String uid, String profileUrl, String role, String company) {
        this.firstName = firstName;
        this.id = id;
        this.lastName = lastName;
        this.photoUrl = photoUrl;
        this.uid = uid;
        this.profileUrl = profileUrl;
        this.role = role;
        this.company = company;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
