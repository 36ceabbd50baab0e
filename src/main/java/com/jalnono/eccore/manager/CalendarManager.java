/*
 * Static helper with a private constructor: addToCalendar builds the begin and end instants in the
 * event's time zone and turns the HTML text into plain strings. It then tries a direct
 * calendar-provider insert and falls back to an ACTION_INSERT intent when that is not possible or
 * fails. Only the direct path confirms success with an alert; the intent path alerts only when no
 * app can take it.
 */
package com.jalnono.eccore.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;

import androidx.core.content.ContextCompat;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Session;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Puts a session into the device calendar. With the calendar permissions the event is written
 * straight into the first calendar the device has; otherwise (or with no calendar) the calendar
 * app is opened with the event filled in, for the user to save.
 */
public class CalendarManager {

    private CalendarManager() {
    }

    public static void addToCalendar(Activity activity, Session session, String eventId, IUserRegistrationBack listener, Context context) {
        TimeZone timeZone = getEventTimeZone(context, eventId);

        Calendar begin = Calendar.getInstance(timeZone);
        // clear() zeroes the seconds and milliseconds, which a five-field set() would otherwise
        // keep from the current time, so two adds of one session give equal instants.
        begin.clear();
        // Calendar months are zero-based, hence getSessionMonthMinusOne: a session in month 3 is
        // set with 2.
        begin.set(session.getSessionYear(), session.getSessionMonthMinusOne(), session.getSessionDay(),
                session.getSessionOpenHour(), session.getSessionOpenMinutes());
        Calendar end = Calendar.getInstance(timeZone);
        end.clear();
        // End shares the session's day with begin; only the close hour and minutes differ.
        end.set(session.getSessionYear(), session.getSessionMonthMinusOne(), session.getSessionDay(),
                session.getSessionCloseHour(), session.getSessionCloseMinutes());

        String title = Utils.checkForNull(session.getTitle());
        // Descriptions and room names may hold HTML, and fromHtml reduces them to plain text for
        // the calendar fields.
        String description = Html.fromHtml(Utils.checkForNull(session.getDescription())).toString();
        String location = "";
        // Without a room, location stays the empty string, not null.
        if (session.getRoom() != null && !session.getRoom().equals("")) {
            location = Html.fromHtml(Utils.checkForNull(ORMRooms.getInstance(context).getRoomName(session.getRoom(), eventId))).toString();
        }

        // getCalendarId answers -1 without READ_CALENDAR, so the direct insert needs both the read
        // and the write permission.
        long calendarId = getCalendarId(context);
        if (calendarId >= 0 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.DTSTART, begin.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            try {
                Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                // A null URI means the provider stored nothing; control then drops to the intent
                // below.
                if (uri != null) {
                    Utils.showAlertFromActivity(context.getString(R.string.added_to_calendar), activity);
                    return;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider failure is only logged, and the intent path is used instead.
                Utils.printMessage(e.getMessage());
            }
        }

        // The intent carries no time-zone extra; the millisecond instants already come from the
        // event's zone, so they mark the same moments in any zone.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // Reached when no installed app handles ACTION_INSERT for events.
            Utils.showAlertFromActivity(context.getString(R.string.no_calendar_app), activity);
        }
    }

    /**
     * The session hours are the event's wall-clock hours; without a known zone the device's.
     */
    private static TimeZone getEventTimeZone(Context context, String eventId) {
        Event event = ORMEvents.getInstance(context).getEventById(eventId);
        if (event != null && event.getTimezone() != null && !event.getTimezone().equals("")) {
            // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a malformed
            // zone string gives GMT rather than the device zone.
            return TimeZone.getTimeZone(event.getTimezone());
        }
        return TimeZone.getDefault();
    }

    /**
     * First visible calendar of the device, or -1 when it cannot be read.
     */
    private static long getCalendarId(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Only visible calendars are asked for, with no sort order, so which one is first is
            // up to the provider.
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Utils.printMessage(e.getMessage());
        } finally {
            // Runs on every path, including the early return of the id, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
