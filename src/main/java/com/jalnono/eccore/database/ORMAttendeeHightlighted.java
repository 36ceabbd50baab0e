package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.AttendeeHightLighted;

import java.util.ArrayList;
import java.util.List;

/**
 * The matchmaking cards (highlighted attendees) of each event and what the user did with them.
 * A card arrives with status "1" (recommended); skipping it sets STATUS_SKIPPED. The next request
 * for cards sends the ids already recommended ("reviewed") and the number skipped ("skip").
 */
public class ORMAttendeeHightlighted extends ORMbase implements IORM {

    public static final String STATUS_RECOMMENDED = "1";
    public static final String STATUS_SKIPPED = "2";

    static final String CREATE_TABLE = "create table attendeeHighlightedTable (ah_eventid VARCHAR,ah_id VARCHAR,"
            + "ah_user_id VARCHAR,ah_first_name VARCHAR,ah_last_name VARCHAR,ah_company VARCHAR,ah_role VARCHAR,"
            + "ah_photo_url VARCHAR,ah_order VARCHAR,ah_status VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<AttendeeHightLighted> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMAttendeeHightlighted ourInstance = new ORMAttendeeHightlighted();

    private ORMAttendeeHightlighted() {
    }

    public static ORMAttendeeHightlighted getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        return new AttendeeHightLighted(cursor.getString(cursor.getColumnIndex("ah_status")),
                cursor.getString(cursor.getColumnIndex("ah_id")),
                cursor.getString(cursor.getColumnIndex("ah_user_id")),
                cursor.getString(cursor.getColumnIndex("ah_first_name")),
                cursor.getString(cursor.getColumnIndex("ah_last_name")),
                cursor.getString(cursor.getColumnIndex("ah_company")),
                cursor.getString(cursor.getColumnIndex("ah_role")),
                cursor.getString(cursor.getColumnIndex("ah_photo_url")),
                cursor.getString(cursor.getColumnIndex("ah_order")));
    }

    /**
     * The recommended (not skipped) cards of the event, in the server's order.
     */
    public ArrayList<AttendeeHightLighted> getAttendeesHighList(String eventId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.getList(this, "SELECT * FROM attendeeHighlightedTable WHERE ah_eventid = ? AND ah_status = ?"
                + " ORDER BY CAST(ah_order AS INTEGER)", new String[]{eventId == null ? "" : eventId, STATUS_RECOMMENDED}, db);
    }

    /**
     * Adds the cards of an answer to the event's cards; a card already stored keeps its status.
     */
    public void insertAttendeesHighList(List<AttendeeHightLighted> list, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (AttendeeHightLighted attendee : list) {
                if (databaseOperation.count("SELECT COUNT (*) FROM attendeeHighlightedTable WHERE ah_eventid = ? AND ah_id = ?",
                        new String[]{eventId, attendee.getId()}, db) > 0) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("ah_eventid", eventId);
                values.put("ah_id", attendee.getId());
                values.put("ah_user_id", attendee.getUser_id());
                values.put("ah_first_name", attendee.getFirst_name());
                values.put("ah_last_name", attendee.getLast_name());
                values.put("ah_company", attendee.getCompany());
                values.put("ah_role", attendee.getRole());
                values.put("ah_photo_url", attendee.getPhoto_url());
                values.put("ah_order", attendee.getOrder());
                // every card arrives recommended, whatever the server says of its follow state
                values.put("ah_status", STATUS_RECOMMENDED);
                db.insertOrThrow("attendeeHighlightedTable", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertAttendeesHighList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the status of a card (STATUS_RECOMMENDED or STATUS_SKIPPED).
     */
    public void updateAttendeeStatus(String attendeeId, String status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ah_status", status);
        db.update("attendeeHighlightedTable", values, "ah_id = ?", new String[]{attendeeId});
    }

    /**
     * How many cards the user skipped.
     */
    public int getAttendeesSkippedCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.count("SELECT COUNT (*) FROM attendeeHighlightedTable WHERE ah_status = ?",
                new String[]{STATUS_SKIPPED}, db);
    }

    /**
     * The ids of the cards already recommended, comma separated ("12,15"); null when there is none.
     */
    public String getAttendeesRecommendedAsString() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.execQueryObjectAsString("SELECT group_concat(ah_id, ',') FROM attendeeHighlightedTable WHERE ah_status = ?",
                new String[]{STATUS_RECOMMENDED}, db);
    }
}
