/*
 * Plain Gson-mapped record of one sponsor category, with a getter and setter for each field and no
 * derived values or checks.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor category (sponsorCatTable); sponsors refer to it by categoryId and the lists sort
 * the categories by order.
 */
public class SponsorCategory {

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("name")
    String name;
    /**
     * The JSON key translation_of lands in translateof, and its getter and setter keep that
     * spelling, unlike Sponsor's getTranslation_of.
     */
    @SerializedName("translation_of")
    String translateof;
    /**
     * An int, unlike the string order fields of Speaker and Tabs, so it compares numerically; a
     * missing key parses as 0 and ties with an explicit 0.
     */
    @SerializedName("order")
    int order;

    public SponsorCategory() {
    }

    public SponsorCategory(String id, String eventId, String name, String translateof, int order) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.translateof = translateof;
        this.order = order;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslateof() {
        return translateof;
    }

    public void setTranslateof(String translateof) {
        this.translateof = translateof;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
