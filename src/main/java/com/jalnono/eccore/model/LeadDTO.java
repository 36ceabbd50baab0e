/*
 * Payload for saving a lead with no setters, so its values are fixed at construction. Every
 * constructor funnels into the six-argument one, float rates are turned into text by
 * String.valueOf, and shareMyContact defaults to false.
 */
package com.jalnono.eccore.model;

public final class LeadDTO{

    private String eventId;
    private String userId;
    private String attendeeId;
    private String note;
    private String rate;
    private boolean shareMyContact;


    /**
     * A float rate is formatted by String.valueOf, so 4f is stored as 4.0 and 4.5f as 4.5.
     */
    public LeadDTO(String eventId, String userId, String attendeeId, String note, float rate) {
        this(eventId, userId, attendeeId, note, String.valueOf(rate),false);
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public String getEventId(){
        return this.eventId;
    }

    public String getNote() {
        return note;
    }

    public String getRate() {
        // rate is already a String, so String.valueOf returns the text null rather than null when
        // rate is null.
        return String.valueOf(rate);
    }

    public boolean getShareMyContact(){
        return shareMyContact;
    }

    public String getUserId() {
        return userId;
    }

    public LeadDTO(String eventId, String userId, String attendeeId, String note, String rate) {
        this(eventId, userId, attendeeId, note, rate,false);
    }

    public LeadDTO(String eventId, String userId, String attendeeId, String note, float rate, boolean shareMyContact) {
        this(eventId, userId, attendeeId, note, String.valueOf(rate), shareMyContact);
    }

    public LeadDTO(String eventId, String userId, String attendeeId, String note, String rate, boolean shareMyContact) {
        this.eventId = eventId;
        this.userId = userId;
        this.attendeeId = attendeeId;
        this.note = note;
        this.rate = rate;
        this.shareMyContact = shareMyContact;
    }


}
