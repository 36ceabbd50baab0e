/*
 * Holds one leaderboard entry that Gson fills from JSON: user and entry ids, first and last name,
 * photo URL, points and rank. It also carries an event id and a classification flag, which have no
 * JSON name annotation and are set through the constructor or setters. Two derived getters turn
 * the stored values into display text: initials from the two names, and points as a string.
 */
package com.jalnono.eccore.model;

import android.database.Cursor;

import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardAttendee extends BaseModel implements Serializable, IDTO {

    @SerializedName("user_id")
    String user_id;
        Boolean isFromClassification = false;
    @SerializedName("id")
    String id="";
    @SerializedName("first_name")
    String first_name="";
    @SerializedName("last_name")
    String last_name="";
    @SerializedName("photo_url")
    String photo_url="";

    /**
     * The -1 defaults for points and rank stay in place when the JSON omits those keys.
     */
    @SerializedName("points")
    Integer points = -1;
    @SerializedName("rank")
    Integer rank=-1;

    String eventId="";

    public LeaderboardAttendee() {
    }

    /**
     * The passed values are stored as given, with no null checks, and the classification flag is
     * reset to false.
     */
    public LeaderboardAttendee(String id, String first_name, String last_name, String photo_url, Integer points, Integer rank, String eventId, Integer eventId1) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.photo_url = photo_url;
        this.points = points;
        this.rank = rank;
        this.eventId = eventId;
        this.isFromClassification = false;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    public String getFirst_name() {
        return first_name;
    }

    /**
     * Turns a null flag into false and stores that, so the caller never has to unbox a null
     * Boolean.
     */
    public Boolean getFromClassification() {
        if (isFromClassification == null)
            isFromClassification = false;
        return isFromClassification;
    }

    public String getId() {
        return id;
    }

    /**
     * Takes the first character of each trimmed name part and keeps its case: " ana " and "Lopez"
     * give "aL". A null or blank part adds nothing, so both missing gives "".
     */
    public String getInitials() {
        String name = getFirst_name() != null ? getFirst_name().trim() : null;
        String surname = getLast_name() != null ? getLast_name().trim() : null;
        String str = "";
        if (name != null && name.length() > 0) {
            str += name.substring(0, 1);
        }
        if (surname != null && surname.length() > 0) {
            str += surname.substring(0, 1);
        }
        return str;
    }


    public String getLast_name() {
        return last_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public Integer getPoints() {
        return points;
    }

    public String getPointsAsString() {

        return String.valueOf(getPoints());
    }

    public Integer getRank() {
        return rank;
    }

    public String getUser_id() {
        return user_id;
    }


    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFromClassification(Boolean fromClassification) {
        isFromClassification = fromClassification;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
