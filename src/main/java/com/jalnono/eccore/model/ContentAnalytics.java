/*
 * Carries one analytics action as a mutable bean: the full constructor sets eleven fields and
 * leaves clientUuid and instance null until their setters run. Firebase maps it through the public
 * getters and setters, so a field without a matching pair is not written or read back, and the
 * no-argument constructor must stay for reading.
 */
package com.jalnono.eccore.model;

/**
 * One content action for the analytics (e.g. "open_exhibitor"), written with Firebase setValue
 * under analytics/actions, so the bean property names are its keys. The client uuid and the
 * instance id are filled in when it is registered.
 */
public class ContentAnalytics {

    private String action;
    /**
     * Ids here are ints, so string ids from other models must be parsed before building one; an
     * unset id stays 0.
     */
    private int attendeeId;
    private AdditionalAnalyticsData additionalData;
    private int eventId;
    private int contentId;
    private String contentType;
    private String language;
    /**
     * A long because millisecond timestamps exceed the int range.
     */
    private long timestamp;
    private String platform;
    /**
     * A nested bean, written as a child object, so UserAgent needs its own getters for its values
     * to appear.
     */
    private UserAgent userAgent;
    private int userId;
    private String clientUuid;
    private String instance;

    /**
     * Firebase uses this when reading a record back; every reference field starts null and every
     * number 0.
     */
    public ContentAnalytics() {
    }

    /**
     * contentId is the id of the item of contentType (the exhibitor id for "exhibitor");
     * timestamp is in milliseconds.
     */
    public ContentAnalytics(String action, int attendeeId, AdditionalAnalyticsData additionalData, int eventId,
                            int contentId, String contentType, String language, long timestamp, String platform,
                            UserAgent userAgent, int userId) {
        // Positional parameters: attendeeId, eventId, contentId and userId are all ints and
        // several others are Strings, so swapping two of the same type compiles and stores wrong
        // values.
        this.action = action;
        this.attendeeId = attendeeId;
        this.additionalData = additionalData;
        this.eventId = eventId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.language = language;
        this.timestamp = timestamp;
        this.platform = platform;
        this.userAgent = userAgent;
        this.userId = userId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(int attendeeId) {
        this.attendeeId = attendeeId;
    }

    public AdditionalAnalyticsData getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdditionalAnalyticsData additionalData) {
        this.additionalData = additionalData;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    /**
     * Returns the instance field, not a shared object; through the bean name it is written under
     * the key "instance".
     */
    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }
}
