/*
 * Holds the version rule in appVersionTable. getInstance must run first: it sets the shared static
 * helper that both the write and the read use. The write replaces any stored row inside a
 * transaction. The read takes the first row and maps it through getEntity via
 * DatabaseOperationRequest.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.VersionRequiredInfo;

/**
 * The app version the app configuration requires (required version, message and store link),
 * kept in a single row. IsValidAppVersionUseCase compares it with the installed version.
 */
public class ORMAppVersion extends ORMbase implements IORM {

    static final String TABLE = "appVersionTable";
    static final String CREATE_TABLE = "create table " + TABLE + " (av_required VARCHAR,av_message VARCHAR,av_link VARCHAR)";

    /**
     * Static and replaced on each getInstance call; until the first call it is null, so the
     * methods below would throw NullPointerException.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<VersionRequiredInfo> databaseOperation = new DatabaseOperationRequest<>();
    /**
     * Created once; every getInstance call returns this same object.
     */
    private static ORMAppVersion ourInstance = new ORMAppVersion();

    private ORMAppVersion() {
    }

    public static ORMAppVersion getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * Replaces the stored rule; null (the configuration requires no version) removes it.
     */
    public void insertVersionRequiredInfo(VersionRequiredInfo info) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting every row before the insert keeps the table at one row at most; a failed
            // insert rolls this delete back, so the old rule survives.
            db.delete(TABLE, null, null);
            if (info != null) {
                ContentValues values = new ContentValues();
                values.put("av_required", info.getRequired());
                values.put("av_message", info.getMessage());
                values.put("av_link", info.getLink());
                db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertVersionRequiredInfo: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored rule, or null when none is stored.
     */
    public VersionRequiredInfo getVersionRequiredInfo() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.getById(this, "SELECT * FROM " + TABLE + " LIMIT 1", db);
    }

    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // Columns are looked up by name, so their order in CREATE_TABLE does not matter, but each
        // name must match it exactly.
        return new VersionRequiredInfo(cursor.getString(cursor.getColumnIndex("av_required")),
                cursor.getString(cursor.getColumnIndex("av_message")),
                cursor.getString(cursor.getColumnIndex("av_link")));
    }
}
