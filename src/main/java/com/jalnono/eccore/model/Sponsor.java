package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A sponsor of the event (sponsorTable). The sponsor lists also use it as a section header that
 * carries only a category name (isSection). Serializable: it travels as an Intent extra.
 */
public class Sponsor extends BaseModel implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("title")
    String title;
    @SerializedName("image")
    String image;
    @SerializedName("link")
    String link;
    @SerializedName("type")
    String type;
    @SerializedName("category_id")
    String categoryId;
    @SerializedName("translation_of")
    String translation_of;
    @SerializedName("description")
    String description;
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
     * True only for the header rows the list adapters insert before each category.
     */
    boolean section;

    public Sponsor() {
    }

    /**
     * Argument order as read by ORMSponsors.getEntity.
     */
    public Sponsor(String id, String eventId, String title, String image, String link, String type, String categoryId,
                   String translation_of, String description, String facebook_url, String youtube_url,
                   String instagram_url, String twitter_url, String linkedin_url) {
        this.id = id;
        this.eventId = eventId;
        this.title = title;
        this.image = image;
        this.link = link;
        this.type = type;
        this.categoryId = categoryId;
        this.translation_of = translation_of;
        this.description = description;
        this.facebook_url = facebook_url;
        this.youtube_url = youtube_url;
        this.instagram_url = instagram_url;
        this.twitter_url = twitter_url;
        this.linkedin_url = linkedin_url;
    }

    /**
     * Section header of a list: the title is the category name.
     */
    public Sponsor(String title, boolean section) {
        this.title = title;
        this.section = section;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Full URL of the logo: a relative path is served by events.example, so an empty path gives
     * just "https://events.example" (which the detail screen treats as no image). Null stays
     * null.
     */
    public String getImage() {
        if (image == null)
            return null;
        if (image.contains("http"))
            return image;
        return "https://events.example" + image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return Utils.getStringNotNull(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTranslation_of() {
        return translation_of;
    }

    public void setTranslation_of(String translation_of) {
        this.translation_of = translation_of;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /* list response of events/{id}/sponsors, entries under "data" */
    public static class ListSponsorDTO implements IListDTO, Serializable {

        @SerializedName("data")
        ArrayList<Sponsor> sponsors;

        public ListSponsorDTO() {
        }

        public ListSponsorDTO(ArrayList<Sponsor> sponsors) {
            this.sponsors = sponsors;
        }

        public ArrayList<Sponsor> getSponsors() {
            return sponsors;
        }

        public void setSponsors(ArrayList<Sponsor> sponsors) {
            this.sponsors = sponsors;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            return getSponsors();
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
