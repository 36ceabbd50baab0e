/*
 * Keeps one feed-status row per event in statusTable; insertFeedStatus writes it as an
 * update-or-insert inside a transaction. The event column's name comes from
 * StaticResources.B_SATUS_EVENTID. getInstance must run first to set the static helper.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;

/**
 * Per-event flags kept in statusTable: whether the event's feed has news ("true"/"false").
 */
public class ORMStatus extends ORMbase {

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static ORMStatus ourInstance = new ORMStatus();

    private ORMStatus() {
    }

    public static ORMStatus getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * Stores the feed flag of the event, replacing the one stored before.
     */
    public void insertFeedStatus(String eventId, String status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A null event id is stored and matched as "", so repeated calls with null update the same
        // row.
        values.put(StaticResources.B_SATUS_EVENTID, eventId == null ? "" : eventId);
        values.put("st_feedStatus", status);
        db.beginTransaction();
        try {
            // update returns the number of rows changed, and a row is inserted only when none
            // exists for the event, so each event keeps a single row. Example: the first call for
            // "E" updates 0 rows and inserts one; the second call updates 1.
            if (db.update("statusTable", values, StaticResources.B_SATUS_EVENTID + " = ?", new String[]{eventId == null ? "" : eventId}) == 0) {
                db.insertOrThrow("statusTable", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // On an SQLException the transaction rolls back and the previous flag stays.
            Utils.printMessage("insertFeedStatus: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
