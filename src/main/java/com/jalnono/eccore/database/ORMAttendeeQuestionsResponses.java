package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What each attendee (by user id) answered to the event's filter questions: one row per option
 * chosen. The attendee filter keeps the users who chose, for every filtered question, at least one
 * of the options picked for it.
 */
public class ORMAttendeeQuestionsResponses extends ORMbase {

    static final String CREATE_TABLE = "create table attendeeQuestionResponsesTable (aqr_user_id VARCHAR,aqr_option VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static ORMAttendeeQuestionsResponses ourInstance = new ORMAttendeeQuestionsResponses();

    private ORMAttendeeQuestionsResponses() {
    }

    public static ORMAttendeeQuestionsResponses getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    /**
     * Replaces the options stored for a user.
     */
    public void insertResponses(String userId, List<String> options) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("attendeeQuestionResponsesTable", "aqr_user_id = ?", new String[]{userId});
            for (String option : options) {
                ContentValues values = new ContentValues();
                values.put("aqr_user_id", userId);
                values.put("aqr_option", option);
                db.insert("attendeeQuestionResponsesTable", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * filterMap: question id -> options picked for it. Returns the user ids that match every
     * question with at least one option; a question with no option picked does not filter.
     */
    public ArrayList<String> getAttendeeResponsesByFiltering(HashMap<String, ArrayList<String>> filterMap) {
        ArrayList<String> result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            StringBuilder in = new StringBuilder();
            for (int i = 0; i < entry.getValue().size(); i++) in.append(i == 0 ? "?" : ",?");
            ArrayList<String> users = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT DISTINCT aqr_user_id FROM attendeeQuestionResponsesTable WHERE aqr_option IN (" + in + ")",
                    entry.getValue().toArray(new String[0]));
            try {
                while (cursor.moveToNext()) users.add(cursor.getString(0));
            } finally {
                cursor.close();
            }
            if (result == null) result = users;
            else result.retainAll(users);
        }
        return result == null ? new ArrayList<String>() : result;
    }
}
