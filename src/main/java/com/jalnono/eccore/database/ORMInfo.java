package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;

/**
 * The event the app is showing, kept in the single row of the table info.
 */
public class ORMInfo extends ORMbase {

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Object> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMInfo ourInstance = new ORMInfo();

    private ORMInfo() {
    }

    /**
     * A null context keeps the helper of the previous call.
     */
    public static ORMInfo getInstance(Context context) {
        if (context != null) {
            ORMbase.context = context;
            dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        }
        return ourInstance;
    }

    /**
     * The current event id, "" when no event is chosen (or no context was ever given).
     */
    public String getCurrentEvent() {
        if (dbHelper == null) {
            return "";
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String eventId = databaseOperation.execQueryObjectAsString("SELECT eventid FROM info LIMIT 1", db);
        return eventId == null ? "" : eventId;
    }

    /**
     * Same as getCurrentEvent.
     */
    @Override
    public String getEventId() {
        return getCurrentEvent();
    }

    /**
     * Makes eventId the current event; "" (or null) clears it.
     */
    public void insertCurrentEvent(String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventid", eventId == null ? "" : eventId);
        db.beginTransaction();
        try {
            if (db.update("info", values, null, null) == 0) {
                db.insertOrThrow("info", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertCurrentEvent: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
