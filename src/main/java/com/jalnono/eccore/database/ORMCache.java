package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.ecstaticresources.AppConfig;

/**
 * When each kind of data (key such as "C_SESSIONS", "C_LIKES_ATTENDEES") was last fetched for an
 * event, so a list is asked for again only once its period has passed. What the user changes
 * himself and may change elsewhere too (likes, notes, one-to-one meetings) is refreshed after
 * AppConfig.TIMEREFRESH; the event's content after AppConfig.TIMEREFRESHLONG.
 */
public class ORMCache extends ORMbase {

    static final String TABLE = "cacheTable";
    static final String CREATE_TABLE = "create table " + TABLE + " (ca_key VARCHAR,ca_eventid VARCHAR,ca_timestamp INTEGER)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Object> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMCache ourInstance = new ORMCache();

    private ORMCache() {
    }

    public static ORMCache getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * True when the data of key was never fetched for the event, or its period has passed.
     */
    public boolean doRefreshTable(String key, String eventId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String last = databaseOperation.execQueryObjectAsString(
                "SELECT ca_timestamp FROM " + TABLE + " WHERE ca_key = ? AND ca_eventid = ?",
                new String[]{key, nonNull(eventId)}, db);
        if (last == null) {
            return true;
        }
        try {
            return System.currentTimeMillis() - Long.parseLong(last) > getPeriod(key);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Records now as the time the data of key was fetched for the event.
     */
    public void inserTimestampActual(String key, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ca_key", key);
        values.put("ca_eventid", nonNull(eventId));
        values.put("ca_timestamp", System.currentTimeMillis());
        db.beginTransaction();
        try {
            db.delete(TABLE, "ca_key = ? AND ca_eventid = ?", new String[]{key, nonNull(eventId)});
            db.insertOrThrow(TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("inserTimestampActual: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Forgets when the data of key was fetched for the event, so the next doRefreshTable is true.
     */
    public void deleteCache(String key, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, "ca_key = ? AND ca_eventid = ?", new String[]{key, nonNull(eventId)});
    }

    private static long getPeriod(String key) {
        if (key.startsWith("C_LIKES_") || key.equals("C_NOTES") || key.equals("C_ONE")) {
            return AppConfig.TIMEREFRESH;
        }
        return AppConfig.TIMEREFRESHLONG;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
