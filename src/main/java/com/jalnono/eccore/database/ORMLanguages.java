/*
 * Keeps each event's languages in languagesTable and returns their codes. insertLanguages swaps an
 * event's rows for a new list inside one transaction, and getLanguagesFromEvent reads the codes
 * back in upper case. Both use the static helper that getInstance sets, so getInstance must be
 * called first.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.Languages;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The languages each event is offered in (Event "languages").
 */
public class ORMLanguages extends ORMbase {

    static final String CREATE_TABLE = "create table languagesTable (la_eventid VARCHAR,la_id VARCHAR,la_code VARCHAR,la_name VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static ORMLanguages ourInstance = new ORMLanguages();

    private ORMLanguages() {
    }

    public static ORMLanguages getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * Replaces the languages of the event. A null list (an answer that does not carry the
     * languages) keeps the stored ones.
     */
    public void insertLanguages(ArrayList<Languages> languages, String eventId) {
        // A null event id also returns without writing, so this method never stores rows under a
        // null key.
        if (languages == null || eventId == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. An SQLException from any insert
            // skips setTransactionSuccessful, so the old languages come back and no partial list
            // is stored. An empty list clears the event's languages.
            db.delete("languagesTable", "la_eventid = ?", new String[]{eventId});
            for (Languages language : languages) {
                ContentValues values = new ContentValues();
                values.put("la_eventid", eventId);
                values.put("la_id", language.getId());
                values.put("la_code", language.getCode());
                values.put("la_name", language.getName());
                db.insertOrThrow("languagesTable", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertLanguages: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The language codes of the event in upper case ("EN", "ES", "CN"); empty when none is stored.
     */
    public ArrayList<String> getLanguagesFromEvent(String eventId) {
        ArrayList<String> codes = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // la_code IS NOT NULL keeps null codes out, so toUpperCase below never gets a null.
            cursor = db.rawQuery("SELECT la_code FROM languagesTable WHERE la_eventid = ? AND la_code IS NOT NULL",
                    new String[]{eventId == null ? "" : eventId});
            while (cursor.moveToNext()) {
                // Locale.ROOT makes the case mapping the same on every device locale, so "en"
                // always becomes "EN".
                codes.add(cursor.getString(0).toUpperCase(Locale.ROOT));
            }
        } catch (SQLException e) {
            // On a query error, whatever codes were read so far are returned. The result may be
            // empty but is never null.
            Utils.printMessage("getLanguagesFromEvent: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return codes;
    }
}
