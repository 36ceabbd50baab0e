/*
 * Holds one event day as Gson-mapped strings: an id, opening and closing values, the owning event
 * id and the day itself, which the formatter treats as epoch milliseconds.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Days {
    @SerializedName("id")
    String id;
    @SerializedName("opening")
    String opening;

    public String getClosing() {
        return closing;
    }

    @SerializedName("closing")
    String closing;

    public String getDay() {
        return day;
    }

    @SerializedName("event_id")
    String event_id;

    public String getEvent_id() {
        return event_id;
    }

    @SerializedName("day")
    String day;


    public String getId() {
        return id;
    }

    public String getOpening() {
        return opening;
    }


    public void setClosing(String closing) {
        this.closing = closing;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    /**
     * A null or empty day gives an empty string. Otherwise the text is parsed as milliseconds and
     * formatted with the "EEE MMM dd yyyy" pattern (weekday, month, day, year) in the device's
     * default locale and time zone, so the same value can show a different day on another device.
     * Non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public String getFormattedDayMMMDD() {
        DateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy");
        String dateString = "";
        if (getDay() != null && !getDay().equals("")) {
            Long timeInMiliseconds = Long.parseLong(getDay());
            dateString = formatter.format(new Date(timeInMiliseconds));
        }
        return dateString;
    }


    /* constructor*/
    public Days(String id, String opening, String closing, String event_id, String day) {
        this.id = id;
        this.opening = opening;
        this.closing = closing;
        this.event_id = event_id;
        this.day = day;
    }

    public Days() {

    }
}
