/*
 * Models one feed post read through two mappers: Gson, using the @SerializedName keys, and the
 * Firebase database mapper, which works from public getters and setters and skips unknown keys
 * because of @IgnoreExtraProperties. A post carries its author details, text, optional image, a
 * likes list and a map of FeedComments keyed by string. getMessage and getTitle replace null with
 * an empty string through checkForNull, while every other getter returns the stored value.
 */
package com.jalnono.eccore.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@IgnoreExtraProperties
public class FeedMessage implements Serializable {
    /**
     * userId and timeStamp are primitive longs, so a missing key leaves 0 rather than null.
     */
    @SerializedName("userId")
    private long userId;
    @SerializedName("message")
    private String message;
    @SerializedName("timeStamp")
    private long timeStamp;
    @SerializedName("image")
    FeedImage image;
    @SerializedName("title")
    private String title;
    @SerializedName("isHidden")
    private boolean isHidden;
    @SerializedName("likes")
    private ArrayList<String> likes;
    @SerializedName("comments")
    private HashMap<String, FeedComments> comments;

    @SerializedName("id")
    private String id;
    @SerializedName("position")
    private int position;
    @SerializedName("userFirstName")
    private String userFirstName;
    @SerializedName("userLastName")
    private String userLastName;
    @SerializedName("userPhotoUrl")
    private String userPhotoUrl;
    /**
     * Gson reads this from reference, but its accessors are named getCommentReference and
     * setCommentReference, so the Firebase mapper sees it as commentReference.
     */
    @SerializedName("reference")
    String reference;

    /**
     * Takes the title first, before userId. It leaves id, position, comments and reference unset.
     */
    public FeedMessage(String title, long userId, String message, long timeStamp, FeedImage image, boolean isHidden, ArrayList<String> likes, String userFirstName, String userLastName, String userPhotoUrl) {
        this.userId = userId;
        this.message = message;
        this.timeStamp = timeStamp;
        this.image = image;
        this.title = title;
        this.isHidden = isHidden;
        this.likes = likes;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userPhotoUrl = userPhotoUrl;
    }

    /**
     * No-argument constructor needed by the Firebase mapper, which creates the object before
     * applying setters.
     */
    public FeedMessage() {
    }

    /**
     * Public but takes an argument, so neither mapper treats it as a property accessor; it backs
     * the null-to-empty behaviour of getMessage and getTitle.
     */
    public String checkForNull(String original) {
        if (original == null) {
            return "";
        }
        return original;
    }

    public String getCommentReference() {
        return reference;
    }

    public HashMap<String, FeedComments> getComments() {
        return comments;
    }

    public String getId() {
        return id;
    }

    public FeedImage getImage() {
        return image;
    }

    public ArrayList<String> getLikes() {
        return likes;
    }

    public String getMessage() {
        return checkForNull(message);
    }

    public int getPosition() {
        return position;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return checkForNull(title);
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    /**
     * The Firebase mapper names properties after getters, so isHidden() appears as hidden and
     * isisHidden() as isHidden, matching the Gson key; both read the same field.
     */
    public boolean isHidden() {
        return isHidden;
    }

    public boolean isisHidden() {
        return isHidden;
    }

    public void setCommentReference(String reference) {
        this.reference = reference;
    }

    public void setComments(HashMap<String, FeedComments> comments) {
        this.comments = comments;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(FeedImage image) {
        this.image = image;
    }

    public void setLikes(ArrayList<String> likes) {
        this.likes = likes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }
}
