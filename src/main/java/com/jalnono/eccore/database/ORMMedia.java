/*
 * Keeps the files of each item in mediaTable, keyed by type, item id and event. insertMediaList
 * replaces one item's files in a transaction. getMediaFromResource reads them back for the event
 * that getEventId returns, building each Files with getEntity. getInstance sets the static helper
 * and the shared ORMbase context that both methods use.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Files;

import java.util.ArrayList;

/**
 * The files attached to each sponsor (type 0), speaker (1), session (2) and exhibitor (3), as
 * FilesService fetched them last.
 */
public class ORMMedia extends ORMbase implements IORM {

    /**
     * md_type is an INT column holding the type codes 0 to 3.
     */
    static final String CREATE_TABLE = "create table mediaTable (md_id VARCHAR,md_resource_id VARCHAR,md_type INT," +
            "md_event_id VARCHAR,md_title VARCHAR,md_url VARCHAR,md_mime VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Files> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMMedia ourInstance = new ORMMedia();

    private ORMMedia() {
    }

    public static ORMMedia getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        // Only id, title, url and mime go into the Files; the item, type and event columns serve
        // only to select rows.
        return new Files(cursor.getString(cursor.getColumnIndex("md_id")),
                cursor.getString(cursor.getColumnIndex("md_title")),
                cursor.getString(cursor.getColumnIndex("md_url")),
                cursor.getString(cursor.getColumnIndex("md_mime")));
    }

    /**
     * The files of one item of the current event, in the order the server sent them.
     *
     * @param type 0 sponsor - 1 speaker - 2 sessions - 3 exhibitors
     */
    public ArrayList<Files> getMediaFromResource(int type, String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The event is not a parameter but whatever getEventId returns at this call. Files
        // inserted under another event id are therefore not found.
        String event = getEventId();
        // The type is bound as text, and SQLite's integer affinity on md_type compares it as a
        // number. ORDER BY rowid returns rows in insertion order, which is the order of the list
        // given to insertMediaList.
        ArrayList<Files> files = databaseOperation.getList(this,
                "SELECT * FROM mediaTable WHERE md_type = ? AND md_resource_id = ? AND md_event_id = ? ORDER BY rowid",
                new String[]{String.valueOf(type), id == null ? "" : id, event == null ? "" : event}, db);
        // A null from getList becomes an empty list, so callers never get null.
        return files == null ? new ArrayList<Files>() : files;
    }

    /**
     * Replaces the files of the item with the list.
     */
    public void insertMediaList(ArrayList<Files> files, String itemId, int type, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("mediaTable", "md_type = ? AND md_resource_id = ? AND md_event_id = ?",
                    new String[]{String.valueOf(type), itemId, eventId});
            // A null list only clears the item's files; the delete still commits.
            if (files != null) {
                for (Files file : files) {
                    ContentValues values = new ContentValues();
                    values.put("md_id", file.getId());
                    values.put("md_resource_id", itemId);
                    values.put("md_type", type);
                    values.put("md_event_id", eventId);
                    values.put("md_title", file.getTitle());
                    // The stored URL is whatever getUrl returns for a null argument.
                    values.put("md_url", file.getUrl(null));
                    values.put("md_mime", file.getMime());
                    db.insertOrThrow("mediaTable", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // On an SQLException the delete is rolled back too, so the item keeps its previous
            // files.
            Utils.printMessage("insertMediaList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
