/*
 * Models one event speaker as Gson-mapped string fields, plus a list wrapper for the speakers
 * response. Getters normalise what callers read: names come back trimmed and never null,
 * getFullName joins them through Utils, and getSearchableName prefers the received full_name.
 * getPhoto_url turns any stored value into an absolute address, and the social links pass through
 * the inherited nonullLink. The long constructor fills every field except type, whose getter
 * ignores the field anyway, and ListSpeakerDTO hands the parsed list out through IListDTO's list
 * method while its map method returns null.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A speaker of the event (ponentsTable). Serializable: it travels as the "attendee" extra of
 * SpeakerDetailActivity.
 */
public class Speaker extends BaseModel implements Serializable {
    /**
     * Gson reads each field by its SerializedName key, so renaming a Java field does not affect
     * parsing, but changing a key string stops that value from being read.
     */
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("email")
    String email;
    @SerializedName("id")
    String id;
    @SerializedName("languaje")
    String languaje;
    @SerializedName("translation_of")
    String translation_of;
    /**
     * order, num_sessions and rate arrive and stay as strings, so any numeric comparison or count
     * must parse them first.
     */
    @SerializedName("order")
    String order;
    @SerializedName("num_sessions")
    String num_sessions;
    @SerializedName("description")
    String description;
    @SerializedName("rate")
    String rate;
    @SerializedName("link")
    String link;
    /**
     * Holds the JSON full_name; getFullName never reads it, and only getSearchableName and
     * setSearchableName do.
     */
    @SerializedName("full_name")
    String fullname;
    @SerializedName("facebook_url")
    String facebook_url;
    @SerializedName("youtube_url")
    String youtube_url;
    @SerializedName("instagram_url")
    String instagram_url;
    @SerializedName("twitter_url")
    String twitter_url;
    @SerializedName("linkedin_url")
    String linkedin_url;
    /**
     * Filled by Gson or setType but never read back, since getType returns a constant; the long
     * constructor leaves it null.
     */
    @SerializedName("type")
    String type;

    /**
     * Used by Gson, which then sets fields from the JSON; any key missing from the response leaves
     * its field null.
     */
    public Speaker() {
    }

    /**
     * Argument order as read by ORMSpeakers.getEntity.
     */
    public Speaker(String first_name, String last_name, String role, String company, String photo_url, String email, String id, String languaje, String translation_of, String order, String num_sessions, String description, String rate, String link, String fullname, String facebook_url, String youtube_url, String instagram_url, String twitter_url, String linkedin_url) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.id = id;
        this.languaje = languaje;
        this.translation_of = translation_of;
        this.order = order;
        this.num_sessions = num_sessions;
        this.description = description;
        this.rate = rate;
        this.link = link;
        this.fullname = fullname;
        this.facebook_url = facebook_url;
        this.youtube_url = youtube_url;
        this.instagram_url = instagram_url;
        this.twitter_url = twitter_url;
        this.linkedin_url = linkedin_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null reads as "", and other values come back trimmed, as in Attendee.
     */
    public String getFirst_name() {
        return first_name != null ? first_name.trim() : "";
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name != null ? last_name.trim() : "";
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFullName() {
        // Both parts are already trimmed and non-null here; the outer trim strips whitespace left
        // at the ends of the joined text, for example when one part is empty.
        return Utils.getNameString(getFirst_name(), getLast_name()).trim();
    }

    /**
     * Text stored in sp_fullname, which the search matches anywhere: the full name as received
     * or stored, else first and last name.
     */
    public String getSearchableName() {
        // A blank full name counts as missing: fullname "  " with first "Ana " and last "Ruiz"
        // falls back to getFullName, which is built from "Ana" and "Ruiz".
        if (fullname != null && !fullname.trim().equals(""))
            return fullname.trim();
        return getFullName();
    }

    public void setSearchableName(String fullname) {
        this.fullname = fullname;
    }

    public String getRole() {
        return role;
    }

    /**
     * getRole may return null; this variant passes it through Utils.getStringNotNull for display
     * text.
     */
    public String getRoleString() {
        return Utils.getStringNotNull(getRole());
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyString() {
        return Utils.getStringNotNull(getCompany());
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Full URL of the photo: a relative path is served by events.example, null gives the default
     * user image.
     */
    public String getPhoto_url() {
        // Empty and null both give the default image. The next test is contains, not a prefix
        // check, so any value holding "http" anywhere, https included, is returned untouched;
        // otherwise the value is appended to the host, so "/img/a.png" becomes the host followed
        // by that path.
        if (photo_url == null || photo_url.equals(""))
            return "https://events.example/img/user2.png";
        else if (photo_url.contains("http"))
            return photo_url;
        else
            return "https://events.example" + photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Resource type of a speaker for notes, likes and shares, whatever the type field holds.
     */
    public String getType() {
        return "speaker";
    }

    /**
     * Stores the value, but getType never returns it.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getLanguaje() {
        return languaje;
    }

    public void setLanguaje(String languaje) {
        this.languaje = languaje;
    }

    public String getTranslation_of() {
        return translation_of;
    }

    public void setTranslation_of(String translation_of) {
        this.translation_of = translation_of;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getNum_sessions() {
        return num_sessions;
    }

    public void setNum_sessions(String num_sessions) {
        this.num_sessions = num_sessions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLink() {
        return Utils.getStringNotNull(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /* social links: null reads as "" (the detail screen hides empty ones) */

    public String getFacebook_url() {
        return nonullLink(facebook_url);
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getYoutube_url() {
        return nonullLink(youtube_url);
    }

    public void setYoutube_url(String youtube_url) {
        this.youtube_url = youtube_url;
    }

    public String getInstagram_url() {
        return nonullLink(instagram_url);
    }

    public void setInstagram_url(String instagram_url) {
        this.instagram_url = instagram_url;
    }

    public String getTwitter_url() {
        return nonullLink(twitter_url);
    }

    public void setTwitter_url(String twitter_url) {
        this.twitter_url = twitter_url;
    }

    public String getLinkedin_url() {
        return nonullLink(linkedin_url);
    }

    public void setLinkedin_url(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    /* list response of events/{id}/speakers, entries under "data" */
    public static class ListSpeakerDTO implements IListDTO, Serializable {

        /**
         * Gson fills this from the response's "data" array; it stays null when the key is absent,
         * and the no-argument constructor also leaves it null.
         */
        @SerializedName("data")
        ArrayList<Speaker> speakers;

        public ListSpeakerDTO() {
        }

        public ListSpeakerDTO(ArrayList<Speaker> speakers) {
            this.speakers = speakers;
        }

        public ArrayList<Speaker> getSpeakers() {
            return speakers;
        }

        public void setSpeakers(ArrayList<Speaker> speakers) {
            this.speakers = speakers;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            // The entity argument is ignored; the returned list is the stored one, not a copy, so
            // changes made through it show in this DTO.
            return getSpeakers();
        }

        /**
         * There is no map form; callers use the list.
         */
        @Override
        public HashMap getHashOfObjects(Class cls) {
            return null;
        }
    }
}
