package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda's streams (tracks) of each event. Sessions point to them through se_stream, and
 * ORMSchedule reads them on the same row as the session (sessionTable LEFT JOIN streamTable), so
 * getEntity reads the columns by name.
 */
public class ORMStream extends ORMbase implements IORM {

    static final String CREATE_TABLE = "create table streamTable (st_id VARCHAR,st_name VARCHAR,st_color VARCHAR,st_eventid VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Stream> databaseOperation = new DatabaseOperationRequest<>();
    private static String mEventId;
    private static ORMStream ourInstance = new ORMStream();

    private ORMStream() {
    }

    /**
     * The event of getStreamsByEventId is the stored "eventId" preference at this call.
     */
    public static ORMStream getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        mEventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    /**
     * The stream on the cursor's row, or null when the row has no stream (no st_id column, or a
     * session without stream in a LEFT JOIN).
     */
    @Override
    public Object getEntity(Cursor cursor) {
        int id = cursor.getColumnIndex("st_id");
        if (id < 0 || cursor.isNull(id)) {
            return null;
        }
        return new Stream(cursor.getString(id),
                cursor.getString(cursor.getColumnIndex("st_name")),
                cursor.getString(cursor.getColumnIndex("st_color")),
                cursor.getString(cursor.getColumnIndex("st_eventid")));
    }

    /**
     * The stream with this id, or null.
     */
    public Object getById(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.getById(this, "SELECT * FROM streamTable WHERE st_id = ?", new String[]{id == null ? "" : id}, db);
    }

    /**
     * The streams of the current event, by name.
     */
    public ArrayList<Stream> getStreamsByEventId() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.getList(this, "SELECT * FROM streamTable WHERE st_eventid = ? ORDER BY st_name COLLATE NOCASE",
                new String[]{mEventId == null ? "" : mEventId}, db);
    }

    /**
     * Replaces the streams of the event with the list (answer of events/{id}/streams).
     */
    public void insertStreamList(List<Stream> streams, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("streamTable", "st_eventid = ?", new String[]{eventId});
            if (streams != null) {
                for (Stream stream : streams) {
                    ContentValues values = new ContentValues();
                    values.put("st_id", stream.getId());
                    values.put("st_name", stream.getName());
                    values.put("st_color", stream.getColor());
                    values.put("st_eventid", eventId);
                    db.insertOrThrow("streamTable", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertStreamList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
