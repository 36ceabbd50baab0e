/*
 * Stores floor maps in mapsTable and reads them per event through DatabaseOperationRequest, which
 * builds each Maps with getEntity. insertMapsList deletes the rows of every event in the list and
 * then inserts all the maps, inside one transaction. A list covering several events therefore
 * replaces each of them whole. getInstance must run first to set the static helper.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Floor maps of the events (answer of apps/{app}/maps/{eventId}), kept for offline use.
 */
public class ORMMaps extends ORMbase implements IORM {

    static final String CREATE_TABLE = "create table mapsTable (ma_id VARCHAR,ma_image VARCHAR,ma_eventid VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Maps> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMMaps ourInstance = new ORMMaps();

    private ORMMaps() {
    }

    public static ORMMaps getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        // Columns are found by name, so the column order of SELECT * does not matter.
        return new Maps(cursor.getString(cursor.getColumnIndex("ma_id")),
                cursor.getString(cursor.getColumnIndex("ma_image")),
                cursor.getString(cursor.getColumnIndex("ma_eventid")));
    }

    /**
     * The maps stored for the event.
     */
    public ArrayList<Maps> getMapsByEventId(String eventId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null event id queries for "", which matches maps that insertMapsList stored without an
        // event id.
        return databaseOperation.getList(this, "SELECT * FROM mapsTable WHERE ma_eventid = ?",
                new String[]{eventId == null ? "" : eventId}, db);
    }

    /**
     * Replaces the stored maps of every event that the list holds.
     */
    public void insertMapsList(List<Maps> maps) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null list commits an empty transaction and changes nothing. An empty list also
            // changes nothing, since it names no event.
            if (maps != null) {
                // Every delete runs before any insert. Deleting inside the insert loop would
                // remove maps of the same event that were just inserted. Example: with two maps of
                // event "E", this loop deletes E's rows twice, then the next loop inserts both
                // maps.
                for (Maps map : maps) {
                    db.delete("mapsTable", "ma_eventid = ?", new String[]{map.getEvent_id() == null ? "" : map.getEvent_id()});
                }
                for (Maps map : maps) {
                    ContentValues values = new ContentValues();
                    values.put("ma_id", map.getId());
                    values.put("ma_image", map.getImage());
                    values.put("ma_eventid", map.getEvent_id() == null ? "" : map.getEvent_id());
                    db.insertOrThrow("mapsTable", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // An SQLException rolls back the deletes and the inserts together, so the previous
            // maps stay.
            Utils.printMessage("insertMapsList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
