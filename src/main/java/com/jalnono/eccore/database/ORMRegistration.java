/*
 * Stores each attendee's registration answers in registrationTable and returns them as
 * Registration objects. insertRegistrationList deletes the attendee's rows and inserts the new
 * list in one transaction. getRegistrationList selects them in insertion order through
 * DatabaseOperationRequest, which builds each row with getEntity. getInstance must run first,
 * since it sets the static helper both methods use.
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
import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;
import java.util.List;

/**
 * The registration answers of each attendee (registrationTable), as the last answer of the server
 * gave them: the user's own (private questionnaire) and other attendees' (public questionnaire).
 */
public class ORMRegistration extends ORMbase implements IORM {

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Registration> databaseOperation = new DatabaseOperationRequest<>();
    private static ORMRegistration ourInstance = new ORMRegistration();

    private ORMRegistration() {
    }

    public static ORMRegistration getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * The annotation silences lint's warning that getColumnIndex may return -1. All five columns
     * are read by name.
     */
    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        return new Registration(cursor.getString(cursor.getColumnIndex("re_id")),
                cursor.getString(cursor.getColumnIndex("re_question")),
                cursor.getString(cursor.getColumnIndex("re_type")),
                cursor.getString(cursor.getColumnIndex("re_language")),
                cursor.getString(cursor.getColumnIndex("re_response")));
    }

    /**
     * The answers stored for the attendee, in the server's order; empty when there is none.
     */
    public List<Registration> getRegistrationList(String attendeeId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // ORDER BY rowid gives insertion order, which is the order of the list given to
        // insertRegistrationList. A null attendee id queries for "".
        return databaseOperation.getList(this, "SELECT * FROM registrationTable WHERE re_attendeId = ? ORDER BY rowid",
                new String[]{attendeeId == null ? "" : attendeeId}, db);
    }

    /**
     * Replaces the answers stored for the attendee with the list (a null list only clears them).
     */
    public void insertRegistrationList(ArrayList<Registration> list, String attendeeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete runs inside the transaction before the inserts. A failed insert therefore
            // rolls back to the previous answers instead of leaving a partial list.
            db.delete("registrationTable", "re_attendeId = ?", new String[]{attendeeId == null ? "" : attendeeId});
            if (list != null) {
                for (Registration registration : list) {
                    ContentValues values = new ContentValues();
                    values.put("re_id", registration.getId());
                    values.put("re_question", registration.getQuestion());
                    values.put("re_type", registration.getType());
                    values.put("re_language", registration.getLanguage());
                    values.put("re_response", registration.getResponse());
                    // Every row is keyed by the attendee through re_attendeId, the column that
                    // both the delete and getRegistrationList filter on.
                    values.put("re_attendeId", attendeeId);
                    db.insertOrThrow("registrationTable", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The error is only logged and the caller is not told. After the rollback, the stored
            // answers stay as they were before the call.
            Utils.printMessage("insertRegistrationList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
