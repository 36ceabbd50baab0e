/*
 * Represents an event as Gson-mapped strings: owner, title and description, times, venue and
 * coordinates, languages, privacy flag, category and a Twitter tag. The same class also carries a
 * "data" array of nested Event objects, so one type can read a single event or a wrapped list. The
 * inner ListEventDTO exposes such a list through IListDTO. The id, title, description and venue
 * address pass through Utils.checkForNull, and the image getter builds a full URL.
 */
package com.jalnono.eccore.model;

import android.database.Cursor;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IDTO;
import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Event implements IDTO {

    @SerializedName("id")
    String id;
    @SerializedName("owner_id")
    String owner_id;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("image")
    String image;
    @SerializedName("start_time")
    String start_time;
    @SerializedName("end_time")
    String end_time;
    /**
     * JSON keys are matched exactly as written, so the "webisite" and "venue_addess" annotation
     * values must match the server's keys; changing them breaks the mapping.
     */
    @SerializedName("webisite")
    String webisite;
    @SerializedName("closed")
    String closed;
    @SerializedName("timezone")
    String timezone;
    @SerializedName("venue_addess")
    String venue_addess;
    @SerializedName("venue_name")
    String venue_name;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    /**
     * The field default_languaje reads the "default_language" key; only the annotation value ties
     * it to the JSON.
     */
    @SerializedName("default_language")
    String default_languaje;
    @SerializedName("url")
    String url;
    /**
     * Stored as raw text from "private_event"; nothing here parses it into a boolean.
     */
    @SerializedName("private_event")
    String isprivate;
    @SerializedName("category_id")
    String categoryId;
    @SerializedName("twitter_tag")
    String twitterTag;

    /**
     * Filled only when the JSON being parsed is a wrapper with a "data" array; for a single event
     * it stays null.
     */
    @SerializedName("data")
    ArrayList<Event> events;
    @SerializedName("languages")
    ArrayList<Languages> languages;

    /**
     * Takes every scalar field in declaration order and leaves events and languages null.
     */
    public Event(String id, String owner_id, String title, String description, String image, String start_time, String end_time, String webisite, String closed, String timezone, String venue_addess, String venue_name, String latitude, String longitude, String default_languaje, String url, String isprivate, String categoryId, String twitterTag) {
        this.id = id;
        this.owner_id = owner_id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.start_time = start_time;
        this.end_time = end_time;
        this.webisite = webisite;
        this.closed = closed;
        this.timezone = timezone;
        this.venue_addess = venue_addess;
        this.venue_name = venue_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.default_languaje = default_languaje;
        this.url = url;
        this.isprivate = isprivate;
        this.categoryId = categoryId;
        this.twitterTag = twitterTag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getClosed() {
        return closed;
    }

    public String getDefault_languaje() {
        return default_languaje;
    }

    public String getDescription() {
        return Utils.checkForNull(description);
    }

    public String getEnd_time() {
        return end_time;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getImage() {
        // A null image gives the media base URL, and a value containing "http" is used as is.
        // Anything else, such as "/img/1.jpg", is appended to that base.
        if (image == null) {
            return "https://media.example";
        }
        return image.contains("http") == true ? this.image : "https://media.example" + this.image;
    }

    public String getIsprivate() {
        return isprivate;
    }

    /**
     * Null when the JSON had no "languages" array.
     */
    public ArrayList<Languages> getLanguages() {
        return languages;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOwner_id() {
        return owner_id;
    }

    /**
     * Times are kept as the raw strings from the JSON; nothing here parses them or applies the
     * separate timezone field.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    public String getTwitterTag() {
        return twitterTag;
    }

    public String getUrl() {
        return url;
    }

    public String getVenue_addess() {
        return Utils.checkForNull(venue_addess);
    }

    public String getVenue_name() {
        return venue_name;
    }

    public String getWebisite() {
        return webisite;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setDefault_languaje(String default_languaje) {
        this.default_languaje = default_languaje;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    public void setLanguages(ArrayList<Languages> languages) {
        this.languages = languages;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwitterTag(String twitterTag) {
        this.twitterTag = twitterTag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVenue_addess(String venue_addess) {
        this.venue_addess = venue_addess;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public void setWebisite(String webisite) {
        this.webisite = webisite;
    }

    /* constructors */
    public Event() {
    }

    /* internal class*/
    public class ListEventDTO implements IListDTO {

        /**
         * Uses the same "data" key as the outer class's events field, so the wrapper and the outer
         * class read the same JSON shape.
         */
        @SerializedName("data")
        ArrayList<Event> events;

        /**
         * This is a non-static inner class, so constructing it needs an enclosing Event instance,
         * as in outerEvent.new ListEventDTO(list).
         */
        public ListEventDTO(ArrayList<Event> events) {
            this.events = events;
        }

        public ArrayList<Event> getEvents() {
            return events;
        }

        public void setEvents(ArrayList<Event> events) {
            this.events = events;
        }

        @Override
        public HashMap getHashOfObjects(Class cls) {
            return null;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            // Ignores the class argument and returns the stored list itself, so changes the caller
            // makes to it show in this DTO.
            return getEvents();
        }
    }
}
