/*
 * Holds one agenda row, either parsed by Gson from the sessions list or rebuilt through the long
 * constructor, and derives display values from its raw strings. Date parts come from
 * getDayCalendar, which reads time into a UTC Calendar. Hour parts come from getHourAndMinutes,
 * which tries parseHour on opening or closing and falls back to the hour of time.
 * getFormattedOpeningCLose checks hasHour before calling formatHour, so formatHour only ever sees
 * values that parse. The nested ListSessionDTO wraps the "data" array so generic list loaders can
 * reach it through IListDTO.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One agenda session (or a one-to-one meeting stored in the same table). time is the start as
 * Unix seconds of the event's wall clock read as UTC, like the day values of Days, so its
 * calendar fields are taken in UTC; opening and closing are the wall-clock hours "HH:mm".
 * TimeHelper turns these fields into real instants with the event's time zone.
 */
public class Session implements Serializable, SessionDTO {

    /**
     * Returned by getType for every instance, meeting rows included.
     */
    private static final String TYPE_SESSION = "session";

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("event_day_id")
    String event_day_id;
    /**
     * Kept as text and parsed on every read by getTimeSeconds, so a bad value shows up only as an
     * empty date or as fallback hours.
     */
    @SerializedName("time")
    String time;
    /**
     * Either "HH:mm" or Unix seconds as text; parseHour accepts both forms.
     */
    @SerializedName("opening")
    String opening;
    @SerializedName("description")
    String description;
    @SerializedName("short_description")
    String short_description;
    /**
     * Room id; the room name comes from roomTable.
     */
    @SerializedName("room")
    String room;
    @SerializedName("title")
    String title;
    /**
     * Kept as the text the server sends; nothing in this class parses it.
     */
    @SerializedName("order")
    String order;
    @SerializedName("event_stream_id")
    String event_stream_id;
    @SerializedName("closing")
    String closing;
    @SerializedName("rate")
    String rate;
    @SerializedName("num_speakers")
    String numspeakers;
    @SerializedName("translation_of")
    String translationOf;
    /**
     * Only rows written by ORMMeeting are meetings; the server list has none.
     */
    boolean meeting;
    /**
     * "1" for a session held online (video link in videoUrl).
     */
    @SerializedName("is_online")
    String isOnline;
    @SerializedName("session_image")
    String sessionImage;
    @SerializedName("video_url")
    String videoUrl;
    /**
     * Real start and end as Unix seconds, worked out when stored (se_openingTime/se_closingTime).
     */
    String closingTime;
    /**
     * Neither time field has a SerializedName, so Gson fills them only from keys spelled exactly
     * like the fields; the constructor or the setters set them otherwise.
     */
    String openingTime;
    @SerializedName("registrable")
    boolean registrable;
    /**
     * A primitive, so Gson leaves 0 when the key is absent, just as the booleans stay false.
     */
    @SerializedName("register_capacity")
    int registerCapacity;
    @SerializedName("user_register")
    boolean userRegister;
    /**
     * Not a constructor argument, so a Session rebuilt with the long constructor has a null stream
     * until setStream is called.
     */
    @SerializedName("stream")
    Stream stream;

    /**
     * Used by Gson; the primitive fields keep their default values.
     */
    public Session() {
    }

    /**
     * Argument order as read by ORMSchedule.getEntity.
     */
    public Session(String id, String eventId, String event_day_id, String time, String opening, String description,
                   String short_description, String room, String title, String order, String event_stream_id,
                   String closing, String rate, String numspeakers, String translationOf, boolean meeting,
                   String isOnline, String sessionImage, String videoUrl, String closingTime, String openingTime,
                   boolean registrable, int registerCapacity, boolean userRegister) {
        // Arguments are stored as given, with no defaulting; the substitutions for null happen in
        // the getters.
        this.id = id;
        this.eventId = eventId;
        this.event_day_id = event_day_id;
        this.time = time;
        this.opening = opening;
        this.description = description;
        this.short_description = short_description;
        this.room = room;
        this.title = title;
        this.order = order;
        this.event_stream_id = event_stream_id;
        this.closing = closing;
        this.rate = rate;
        this.numspeakers = numspeakers;
        this.translationOf = translationOf;
        this.meeting = meeting;
        this.isOnline = isOnline;
        this.sessionImage = sessionImage;
        this.videoUrl = videoUrl;
        this.closingTime = closingTime;
        this.openingTime = openingTime;
        this.registrable = registrable;
        this.registerCapacity = registerCapacity;
        this.userRegister = userRegister;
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

    public String getEvent_day_id() {
        return event_day_id;
    }

    public void setEvent_day_id(String event_day_id) {
        this.event_day_id = event_day_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getEvent_stream_id() {
        return event_stream_id;
    }

    public void setEvent_stream_id(String event_stream_id) {
        this.event_stream_id = event_stream_id;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Number of speakers as text; null reads as "0" (callers compare it with "0" and "1").
     */
    public String getNumspeakers() {
        // An empty string also reads as "0".
        if (numspeakers == null || numspeakers.equals(""))
            return "0";
        return numspeakers;
    }

    public void setNumspeakers(String numspeakers) {
        this.numspeakers = numspeakers;
    }

    public String getTranslationOf() {
        return translationOf;
    }

    public void setTranslationOf(String translationOf) {
        this.translationOf = translationOf;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
    }

    /**
     * "1" when the session is online; null reads as "0" (callers call equals("1") on it).
     */
    public String isOnlineSession() {
        // Only null is replaced; an empty string is returned as is.
        if (isOnline == null)
            return "0";
        return isOnline;
    }

    public void setOnlineSession(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getSessionImage() {
        return sessionImage;
    }

    public void setSessionImage(String sessionImage) {
        this.sessionImage = sessionImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public boolean isRegistrable() {
        return registrable;
    }

    public void setRegistrable(boolean registrable) {
        this.registrable = registrable;
    }

    public int getRegisterCapacity() {
        return registerCapacity;
    }

    public void setRegisterCapacity(int registerCapacity) {
        this.registerCapacity = registerCapacity;
    }

    public boolean isUserRegister() {
        return userRegister;
    }

    public void setUserRegister(boolean userRegister) {
        this.userRegister = userRegister;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    /**
     * Resource type of a session for notes, likes and shares.
     */
    public String getType() {
        // A constant, whatever the data; SessionSpeaker.getType instead returns the server's type
        // field.
        return TYPE_SESSION;
    }

    /* date parts, read from time in UTC (see the class comment) */

    public int getSessionYear() {
        // When time is missing or not numeric, the calendar stays at the current instant, so this
        // returns the current year.
        return getDayCalendar().get(Calendar.YEAR);
    }

    /**
     * Calendar months start at 0, so this is ready for Calendar.set.
     */
    public int getSessionMonthMinusOne() {
        // For example 0 for January and 11 for December.
        return getDayCalendar().get(Calendar.MONTH);
    }

    public int getSessionDay() {
        return getDayCalendar().get(Calendar.DAY_OF_MONTH);
    }

    public int getSessionOpenHour() {
        // For opening "09:30" this gives 9; an opening that does not parse falls back to the hour
        // of time.
        return getHourAndMinutes(opening)[0];
    }

    public int getSessionOpenMinutes() {
        return getHourAndMinutes(opening)[1];
    }

    /**
     * Without a closing hour the session is taken to end when it opens.
     */
    public int getSessionCloseHour() {
        // For example, with closing "" and opening "10:15" this gives 10.
        return getHourAndMinutes(closing != null && !closing.equals("") ? closing : opening)[0];
    }

    public int getSessionCloseMinutes() {
        return getHourAndMinutes(closing != null && !closing.equals("") ? closing : opening)[1];
    }

    /**
     * The session day, e.g. "Jun 5, 2024" in the device language; "" when time is missing or
     * not a number.
     */
    public String getFormattedDate() {
        // Null when time is blank or not a number.
        Long seconds = getTimeSeconds();
        if (seconds == null)
            return "";
        // The zone is set to UTC because time holds the wall clock read as UTC; in the device
        // zone, a midnight value on a device west of UTC would show the previous day.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(seconds * 1000));
    }

    /**
     * "09:00 - 10:30"; English gets a 12-hour clock ("09:00 AM - 10:30 AM"). Only the opening
     * hour when there is no closing one, and "" when there is no opening hour.
     */
    public String getFormattedOpeningCLose(String isoLanguage) {
        // hasHour rejects null, blank and unparsable openings, so formatHour is never reached with
        // them.
        if (!hasHour(opening))
            return "";
        String formatted = formatHour(opening, isoLanguage);
        // A closing that does not parse is dropped, leaving only the opening hour.
        if (hasHour(closing))
            formatted += " - " + formatHour(closing, isoLanguage);
        return formatted;
    }

    private Long getTimeSeconds() {
        // The value is trimmed before the blank check, so "  " counts as missing.
        if (time == null || time.trim().equals(""))
            return null;
        try {
            // For example " 3600 " gives 3600; "abc" throws and yields null below.
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Calendar getDayCalendar() {
        // If no seconds are available, the calendar keeps the current instant, which the date
        // getters and the hour fallback then read.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Long seconds = getTimeSeconds();
        if (seconds != null)
            calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    private boolean hasHour(String hour) {
        // The parseHour check is the precondition formatHour relies on, since formatHour indexes
        // the parsed array without a null check.
        return hour != null && !hour.trim().equals("") && parseHour(hour) != null;
    }

    /**
     * Accepts "HH:mm" (seconds ignored) or Unix seconds; falls back to the hour of time.
     */
    private int[] getHourAndMinutes(String hour) {
        int[] parsed = parseHour(hour);
        if (parsed != null)
            return parsed;
        // Fallback when the value does not parse: for time "34200" this gives 9 and 30.
        Calendar calendar = getDayCalendar();
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    private int[] parseHour(String hour) {
        if (hour == null)
            return null;
        String value = hour.trim();
        try {
            // "09:30:00" gives 9 and 30. "9:" splits into a single part, throws
            // ArrayIndexOutOfBoundsException and yields null.
            if (value.contains(":")) {
                String[] parts = value.split(":");
                return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
            }
            // A value without a colon is read as Unix seconds in UTC, so "34200" gives 9:30; an
            // empty value skips this and returns null at the end.
            if (!value.equals("")) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTimeInMillis(Long.parseLong(value) * 1000);
                return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Malformed numbers and missing minute parts both end here as "no hour".
            return null;
        }
        return null;
    }

    private String formatHour(String hour, String isoLanguage) {
        int[] parsed = parseHour(hour);
        // Callers must have passed hasHour, otherwise parsed is null.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear resets all fields to the epoch, so only hour and minute are set and nothing from
        // the current time leaks in.
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, parsed[0]);
        calendar.set(Calendar.MINUTE, parsed[1]);
        SimpleDateFormat df;
        // Any tag starting with "en" in any case, such as "EN-us", gets the 12-hour pattern:
        // "14:05" becomes "02:05 PM", while other languages show "14:05".
        if (isoLanguage != null && isoLanguage.toLowerCase(Locale.ROOT).startsWith("en"))
            df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        else
            df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The same UTC zone as the calendar, so the hour shown is exactly the hour set.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(calendar.getTime());
    }

    /* list response of events/{id}/sessions, entries under "data" */
    public static class ListSessionDTO implements IListDTO, Serializable {

        /**
         * Entries come from the "data" array; without that key the list stays null.
         */
        @SerializedName("data")
        ArrayList<Session> sessions;

        public ListSessionDTO() {
        }

        public ListSessionDTO(ArrayList<Session> sessions) {
            this.sessions = sessions;
        }

        /**
         * May be null when the response had no "data" key.
         */
        public ArrayList<Session> getSessions() {
            return sessions;
        }

        public void setSessions(ArrayList<Session> sessions) {
            this.sessions = sessions;
        }

        @Override
        public ArrayList getListOfObjects(Class entity) {
            // The class argument is ignored; the list of sessions is returned whatever is asked.
            return getSessions();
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
