/*
 * Holds one event's settings as Gson maps them from the app configuration, with style, privileges
 * and surveys nested as their own objects. Flags such as privacy, multilanguage and hasbanners
 * stay Strings; only privacy has a helper here that turns its text into a boolean.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Configuration of one event of the app (an entry of ConfigApp "events", one row of
 * configTable): privacy, menu, languages, colours, privileges and surveys.
 */
public class EventConfig {

    /**
     * "true" for a private event, whose content needs a logged attendee.
     */
    @SerializedName("private")
    String isprivate;
    /**
     * Nested objects stay null when the configuration omits them, so callers check before reading
     * colours, privileges or surveys.
     */
    @SerializedName("style")
    EventStyle style;
    /**
     * Package-visible: ConfigApp reads it directly.
     */
    @SerializedName("event_id")
    String eventId;
    /**
     * The Java name menuurl differs from the JSON key urlmenu; only the SerializedName value
     * decides the mapping.
     */
    @SerializedName("urlmenu")
    String menuurl;
    @SerializedName("jsonmenu")
    String jsonmenu;
    @SerializedName("multilanguage")
    String multilanguage;
    @SerializedName("defaultlanguage")
    String defaultlanguage;
    @SerializedName("privileges")
    EventPrivileges privileges;
    /**
     * Kept as text; nothing in this class turns it into a boolean, so each reader compares the
     * string itself.
     */
    @SerializedName("hasbanners")
    String hasbanners;
    @SerializedName("surveys")
    EventSurveys surveys;

    public EventConfig() {
    }

    /**
     * Ten parameters in field order, seven of them Strings, so swapping two compiles and fills the
     * wrong fields.
     */
    public EventConfig(String isprivate, EventStyle style, String eventId, String menuurl, String jsonmenu,
                       String multilanguage, String defaultlanguage, EventPrivileges privileges,
                       String hasbanners, EventSurveys surveys) {
        this.isprivate = isprivate;
        this.style = style;
        this.eventId = eventId;
        this.menuurl = menuurl;
        this.jsonmenu = jsonmenu;
        this.multilanguage = multilanguage;
        this.defaultlanguage = defaultlanguage;
        this.privileges = privileges;
        this.hasbanners = hasbanners;
        this.surveys = surveys;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    /**
     * Same rule as CheckIsPrivateEvent: the stored text "true" (or the flag "1") marks a private
     * event; null or anything else is public.
     */
    public boolean isEventPrivate() {
        // Only "true" ignores case: "TRUE" and "1" give true, while "0", "yes" and "false" give
        // false. A null value gives false without an exception because the literal is the receiver
        // of each call.
        return "true".equalsIgnoreCase(isprivate) || "1".equals(isprivate);
    }

    public EventStyle getStyle() {
        return style;
    }

    public void setStyle(EventStyle style) {
        this.style = style;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public void setMenuurl(String menuurl) {
        this.menuurl = menuurl;
    }

    public String getJsonmenu() {
        return jsonmenu;
    }

    public void setJsonmenu(String jsonmenu) {
        this.jsonmenu = jsonmenu;
    }

    public String getMultilanguage() {
        return multilanguage;
    }

    public void setMultilanguage(String multilanguage) {
        this.multilanguage = multilanguage;
    }

    public String getDefaultlanguage() {
        return defaultlanguage;
    }

    public void setDefaultlanguage(String defaultlanguage) {
        this.defaultlanguage = defaultlanguage;
    }

    public EventPrivileges getPrivileges() {
        return privileges;
    }

    public void setPrivileges(EventPrivileges privileges) {
        this.privileges = privileges;
    }

    public String getHasbanners() {
        return hasbanners;
    }

    public void setHasbanners(String hasbanners) {
        this.hasbanners = hasbanners;
    }

    public EventSurveys getSurveys() {
        return surveys;
    }

    public void setSurveys(EventSurveys surveys) {
        this.surveys = surveys;
    }
}
