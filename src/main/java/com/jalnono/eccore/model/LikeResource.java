/*
 * Groups the ids of liked items by kind (sessions, sponsors, exhibitors and speakers) under four
 * JSON keys. A list stays null when its key is missing from the JSON, so callers must check for
 * null before iterating. The getters return the stored lists themselves, not copies.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikeResource {

    @SerializedName("sessions")
    ArrayList<String> sesionesIdLikesList;
    @SerializedName("sponsors")
    ArrayList<String> sponsorsIdLikesList;
    @SerializedName("exhibitors")
    ArrayList<String> exhibitorsIdLikesList;
    @SerializedName("speakers")
    ArrayList<String> speakersIdLikesList;

    public LikeResource() {
    }

    /**
     * All four parameters have the same type, so a swapped argument still compiles. The order here
     * is sessions, sponsors, exhibitors, speakers.
     */
    public LikeResource(ArrayList<String> sesionesIdLikesList, ArrayList<String> sponsorsIdLikesList, ArrayList<String> exhibitorsIdLikesList, ArrayList<String> speakersIdLikesList) {
        this.sesionesIdLikesList = sesionesIdLikesList;
        this.sponsorsIdLikesList = sponsorsIdLikesList;
        this.exhibitorsIdLikesList = exhibitorsIdLikesList;
        this.speakersIdLikesList = speakersIdLikesList;
    }

    public ArrayList<String> getExhibitorsIdLikesList() {
        return exhibitorsIdLikesList;
    }

    public ArrayList<String> getSesionesIdLikesList() {
        return sesionesIdLikesList;
    }

    public ArrayList<String> getSpeakersIdLikesList() {
        return speakersIdLikesList;
    }

    public ArrayList<String> getSponsorsIdLikesList() {
        return sponsorsIdLikesList;
    }

    public void setExhibitorsIdLikesList(ArrayList<String> exhibitorsIdLikesList) {
        this.exhibitorsIdLikesList = exhibitorsIdLikesList;
    }

    public void setSesionesIdLikesList(ArrayList<String> sesionesIdLikesList) {
        this.sesionesIdLikesList = sesionesIdLikesList;
    }

    public void setSpeakersIdLikesList(ArrayList<String> speakersIdLikesList) {
        this.speakersIdLikesList = speakersIdLikesList;
    }

    public void setSponsorsIdLikesList(ArrayList<String> sponsorsIdLikesList) {
        this.sponsorsIdLikesList = sponsorsIdLikesList;
    }
}
