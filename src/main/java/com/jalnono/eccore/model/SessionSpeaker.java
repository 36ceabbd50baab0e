/*
 * Carries one session of a speaker, either parsed by Gson from that speaker's session list or
 * rebuilt through the long constructor from stored columns. It is a plain holder: each getter
 * returns its field exactly as stored, with no defaults and no date or hour parsing, unlike
 * Session. Three fields, registrable, registerCapacity and userRegister, are primitives, so after
 * Gson parsing a missing key leaves false or 0, while every other missing key leaves null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A session of one speaker, as listed by events/{e}/speakers/{sp}/sessions and stored in
 * sessionponentTable (joined with sessionTable for the seat fields).
 */
public class SessionSpeaker implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("event_day_id")
    String event_day_id;
    /**
     * Raw text; unlike Session, nothing here turns it into a date.
     */
    @SerializedName("time")
    String time;
    @SerializedName("description")
    String description;
    /**
     * Stored and returned as the server sends it, with no parsing.
     */
    @SerializedName("session_color")
    String session_color;
    @SerializedName("session_image")
    String sessionImage;
    @SerializedName("short_description")
    String short_description;
    @SerializedName("room")
    String room;
    @SerializedName("title")
    String title;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    @SerializedName("type")
    String type;
    /**
     * Text, kept apart from the integer registerCapacity below.
     */
    @SerializedName("max_attendees")
    String max_attendees;
    /**
     * The SerializedName must match the key the server sends; the field name can change, the
     * annotation string cannot.
     */
    @SerializedName("languaje")
    String languaje;
    @SerializedName("translation_complete")
    String translation_complete;
    @SerializedName("event_stream_id")
    String event_stream_id;
    @SerializedName("register_per_session")
    String register_per_session;
    @SerializedName("speakers_alias")
    String speakers_alias;
    /**
     * "private" is a Java keyword, so the field takes another name and the annotation maps the
     * key.
     */
    @SerializedName("private")
    String privates;
    /**
     * The speaker this entry was listed for, so a session shared by several speakers appears once
     * per speaker.
     */
    @SerializedName("speaker_id")
    String speakerId;
    @SerializedName("event_id")
    String eventId;
    /**
     * Raw and possibly null; Session.isOnlineSession substitutes "0" for null, this class does
     * not.
     */
    @SerializedName("is_online")
    String isOnline;
    @SerializedName("video_url")
    String videoUrl;
    /**
     * Mapped from "is_registrable", while Session reads "registrable", so copying between the two
     * classes has to go through the getters.
     */
    @SerializedName("is_registrable")
    boolean registrable;
    @SerializedName("register_capacity")
    int registerCapacity;
    @SerializedName("user_register")
    boolean userRegister;

    /**
     * Used by Gson; primitive fields keep their defaults.
     */
    public SessionSpeaker() {
    }

    public SessionSpeaker(String id, String event_day_id, String time, String description, String session_color,
                          String sessionImage, String short_description, String room, String title, String opening,
                          String closing, String type, String max_attendees, String languaje,
                          String translation_complete, String event_stream_id, String register_per_session,
                          String speakers_alias, String privates, String speakerId, String eventId, String isOnline,
                          String videoUrl, boolean registrable, int registerCapacity, boolean userRegister) {
        // Every argument is stored as given, in the declaration order of the parameters; a change
        // to that order must be matched by every caller.
        this.id = id;
        this.event_day_id = event_day_id;
        this.time = time;
        this.description = description;
        this.session_color = session_color;
        this.sessionImage = sessionImage;
        this.short_description = short_description;
        this.room = room;
        this.title = title;
        this.opening = opening;
        this.closing = closing;
        this.type = type;
        this.max_attendees = max_attendees;
        this.languaje = languaje;
        this.translation_complete = translation_complete;
        this.event_stream_id = event_stream_id;
        this.register_per_session = register_per_session;
        this.speakers_alias = speakers_alias;
        this.privates = privates;
        this.speakerId = speakerId;
        this.eventId = eventId;
        this.isOnline = isOnline;
        this.videoUrl = videoUrl;
        this.registrable = registrable;
        this.registerCapacity = registerCapacity;
        this.userRegister = userRegister;
    }

    public String getId() {
        return id;
    }

    public String getEvent_day_id() {
        return event_day_id;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getSession_color() {
        return session_color;
    }

    public String getSessionImage() {
        return sessionImage;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getRoom() {
        return room;
    }

    public String getTitle() {
        return title;
    }

    public String getOpening() {
        return opening;
    }

    public String getClosing() {
        return closing;
    }

    /**
     * Returns the server's type field, not a constant as Session.getType does.
     */
    public String getType() {
        return type;
    }

    public String getMax_attendees() {
        return max_attendees;
    }

    public String getLanguaje() {
        return languaje;
    }

    public String getTranslation_complete() {
        return translation_complete;
    }

    public String getEvent_stream_id() {
        return event_stream_id;
    }

    public String getRegister_per_session() {
        return register_per_session;
    }

    public String getSpeakers_alias() {
        return speakers_alias;
    }

    public String getPrivates() {
        return privates;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * May return null, so comparing with "1".equals(value) avoids a NullPointerException.
     */
    public String isOnlineSession() {
        return isOnline;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isRegistrable() {
        return registrable;
    }

    /**
     * 0 when the key was absent from the parsed JSON.
     */
    public int getRegisterCapacity() {
        return registerCapacity;
    }

    public boolean isUserRegister() {
        return userRegister;
    }
}
