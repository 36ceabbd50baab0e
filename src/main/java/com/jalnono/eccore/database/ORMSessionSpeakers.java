/*
 * Keeps the local copy of session-speaker links in SQLite. insertSpeakerSessionList replaces one
 * speaker's rows in sessionponentTable, and insertSpeakersSessionsList replaces one session's rows
 * in speakersessionTable. getSessionBySpeaker reads a speaker's sessions back, joined with
 * sessionTable, by handing the query and this mapper to the shared request helper. getInstance
 * must run first, because it sets the static helper and request objects that the database methods
 * use. The write methods close the database when they finish, so each call opens a fresh handle
 * from the helper; the other interface overrides do no database work.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.eccore.model.Speaker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains the methods to interact with
 * the Session speaker database table
 */
public class ORMSessionSpeakers extends ORMbase implements DatabaseOperation,
        IORM {
    // database helper
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Shared by all methods and reassigned on each call; the write methods close it at the end, so
     * no method can rely on a handle left open by an earlier one.
     */
    private static SQLiteDatabase sqliteDatabase;
    // context
    private Context context;
    // singleton instance
    private static ORMSessionSpeakers ourInstance = new ORMSessionSpeakers();
    // request helper for sessionSpeaker queries
    protected static DatabaseOperationRequest<SessionSpeaker> sessionSpeakerRequest;

    /**
     * empty constructor
     */
    private ORMSessionSpeakers() {
    }

    /**
     * This fuction return the instance for sessionSpeaker table
     *
     * @param context Context of Application
     * @return ORMSessionSpeakers
     */
    public static ORMSessionSpeakers getInstance(Context context) {
        // Each call replaces the static helper and request object of the single shared instance,
        // so the most recent context wins; it must be called before any database method, since
        // those read dbHelper directly.
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        sessionSpeakerRequest = new DatabaseOperationRequest<>();
        return ourInstance;
    }

    /**
     * This function insert a list of sessionSpeaker on database
     *
     * @param entities Entity list of sessionSpeaker
     */
    public void insertSpeakerSessionList(
            ArrayList<SessionSpeaker> entities, final String eid, String speakerId) {
        // Replaces all rows of one speaker: the delete below clears that speaker's rows, then each
        // entity is inserted with speakerId and eid taken from the arguments.
        sqliteDatabase = dbHelper.getWritableDatabase();
        ArrayList<SessionSpeaker> ssArray = entities;
        // A null list is treated as empty, so the call then only deletes the speaker's existing
        // rows.
        if (ssArray == null) {
            ssArray = new ArrayList<SessionSpeaker>();
        }
        // Runs before the transaction begins, so this delete is committed on its own, apart from
        // the batch of inserts.
        sqliteDatabase.delete("sessionponentTable", "ss_speaker_id = ?", new String[]{speakerId});
        try {
            sqliteDatabase.beginTransaction();
            Iterator<SessionSpeaker> i = ssArray.iterator();
            while (i.hasNext()) {
                ContentValues values = new ContentValues();
                SessionSpeaker ss = i.next();
                values.put("ss_id", ss.getId());
                values.put("ss_eventday",
                        ss.getEvent_day_id());
                values.put("ss_time", ss.getTime());
                values.put("ss_description",
                        ss.getDescription());
                values.put("ss_color",
                        ss.getSession_color());
                values.put("ss_image",
                        ss.getSessionImage());
                values.put("ss_room", ss.getRoom());
                values.put("ss_title", ss.getTitle());
                values.put("ss_opening",
                        ss.getOpening());
                values.put("ss_closing",
                        ss.getClosing());
                values.put("ss_type", ss.getType());
                values.put("ss_max_attendee",
                        ss.getMax_attendees());
                values.put("ss_language",
                        ss.getLanguaje());
                values.put("ss_translation",
                        ss.getTranslation_complete());
                values.put("ss_streamId",
                        ss.getEvent_stream_id());
                values.put("ss_register_session",
                        ss.getRegister_per_session());
                values.put("ss_speaker_alias",
                        ss.getSpeakers_alias());
                values.put("ss_session_private",
                        ss.getPrivates());
                // Every row is stamped with the argument values; for speakerId "7" and eid "3",
                // all inserted rows get ss_speaker_id 7 and event id 3, whatever the entities
                // hold.
                values.put("ss_speaker_id", speakerId);
                values.put(StaticResources.B_SESSIONSPEAKER_SESSION_EVENTID, eid);
                values.put("ss_urlVideo", ss.getVideoUrl());
                values.put("ss_isOnline", ss.isOnlineSession());
                // insertOrThrow raises on a constraint error instead of returning -1, so the catch
                // below logs it and the loop stops at that entity.
                sqliteDatabase.insertOrThrow("sessionponentTable", null, values);
            }
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            // Ending the transaction writes the batched inserts together, and the database is then
            // closed, so the next call reopens it through dbHelper.
            sqliteDatabase.setTransactionSuccessful();
            sqliteDatabase.endTransaction();
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
        }

    }

    /**
     * Replaces the speakers linked to one session, one sp_ row per speaker tagged with sessionId;
     * the old rows are deleted only when the list has at least one speaker, so an empty list
     * leaves the stored speakers untouched.
     */
    public void insertSpeakersSessionsList(List<Speaker> speakers, String eventId, String sessionId) {

        sqliteDatabase = dbHelper.getWritableDatabase();
        if (speakers != null && speakers.size() > 0) {
            sqliteDatabase.delete("speakersessionTable", "sps_sessionId" + " = ?", new String[]{sessionId});
        }

        try {
            sqliteDatabase.beginTransaction();
            for (Speaker ss : speakers) {
                ContentValues values = new ContentValues();

                values.put("sp_company", ss.getCompany());
                values.put("sp_email", ss.getEmail());
                values.put("sp_first_name", ss.getFirst_name());
                values.put("sp_id", ss.getId());
                values.put("sp_language", ss.getLanguaje());
                values.put("sp_last_name", ss.getLast_name());
                values.put("sp_porder", ss.getOrder());
                values.put("sp_photo_url", ss.getPhoto_url());
                values.put("sp_role", ss.getRole());
                values.put("sp_description", ss.getDescription());
                values.put("sps_sessionId", sessionId);


                sqliteDatabase.insertOrThrow("speakersessionTable", null, values);
            }
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            sqliteDatabase.setTransactionSuccessful();
            sqliteDatabase.endTransaction();
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
        }


    }


    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    /**
     * This function return the entity of session speaker table
     *
     * @param cursor Cursor to get the database
     * @return Object
     */
    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // Reads every column by name, so it needs a cursor that has both the ss_ columns and the
        // se_ columns of sessionTable, as the join in getSessionBySpeaker yields. The two
        // registration flags are true only when the stored text is exactly "1"; "0", "true" or any
        // other text gives false, and a NULL makes the equals call throw NullPointerException.
        return new SessionSpeaker(
                cursor.getString(cursor.getColumnIndex("ss_id")),
                cursor.getString(cursor.getColumnIndex("ss_eventday")),
                cursor.getString(cursor.getColumnIndex("ss_time")),
                cursor.getString(cursor.getColumnIndex("ss_description")),
                cursor.getString(cursor.getColumnIndex("ss_color")),
                cursor.getString(cursor.getColumnIndex("ss_image")),
                cursor.getString(cursor.getColumnIndex("ss_short_description")),
                cursor.getString(cursor.getColumnIndex("ss_room")),
                cursor.getString(cursor.getColumnIndex("ss_title")),
                cursor.getString(cursor.getColumnIndex("ss_opening")),
                cursor.getString(cursor.getColumnIndex("ss_closing")),
                cursor.getString(cursor.getColumnIndex("ss_type")),
                cursor.getString(cursor.getColumnIndex("ss_max_attendee")),
                cursor.getString(cursor.getColumnIndex("ss_language")),
                cursor.getString(cursor.getColumnIndex("ss_translation")),
                cursor.getString(cursor.getColumnIndex("ss_streamId")),
                cursor.getString(cursor.getColumnIndex("ss_register_session")),
                cursor.getString(cursor.getColumnIndex("ss_speaker_alias")),
                cursor.getString(cursor.getColumnIndex("ss_session_private")),
                cursor.getString(cursor.getColumnIndex("ss_speaker_id")),
                cursor.getString(cursor.getColumnIndex(StaticResources.B_SESSIONSPEAKER_SESSION_EVENTID)),
                cursor.getString(cursor.getColumnIndex("ss_isOnline")),
                cursor.getString(cursor.getColumnIndex("ss_urlVideo")),
                Boolean.TRUE.equals(cursor.getString(cursor.getColumnIndex("se_isRegistrable")).equals("1")),
                cursor.getInt(cursor.getColumnIndex("se_registerCapacity")),
                Boolean.TRUE.equals(cursor.getString(cursor.getColumnIndex("se_userRegister")).equals("1"))


        );
    }

    /**
     * This override and the others below, apart from getSessionBySpeaker, touch no table; each
     * returns false, null, an empty array or nothing.
     */
    @Override
    public boolean insert(Object table) {
        return false;
    }

    @Override
    public void create(SQLiteDatabase db) {
    }

    @Override
    public boolean insertList(Object table) {
        return false;
    }

    @Override
    public Integer countByEventByField(String eventId, String field) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    /**
     * This function return the array list of SessionSpeaker table
     *
     * @param speakerId Provide speaker ID
     * @param eventId   Provide eventId
     * @return ArrayList of SessionSpeaker
     */
    public ArrayList<SessionSpeaker> getSessionBySpeaker(String eventId,
                                                         String speakerId) {
        // The inner join keeps only link rows whose ss_id matches an se_id in sessionTable, so a
        // linked session with no sessionTable row is not returned; SELECT * brings both tables'
        // columns for getEntity. sqlEscapeString quotes speakerId, so O'Neil becomes 'O''Neil'.
        String query = "SELECT  * " + " FROM " + "sessionponentTable" + " JOIN " + "sessionTable" + " ON ( " +
                "sessionTable" + "." + "se_id" + " = " +
                "sessionponentTable" + "." + "ss_id" + " ) " +
                " WHERE " + "ss_speaker_id" + " = " + DatabaseUtils.sqlEscapeString(speakerId);
        // Opened readable and not closed here; the list is built by the shared request helper from
        // this query.
        sqliteDatabase = dbHelper.getReadableDatabase();
        return sessionSpeakerRequest.getList(this, query, sqliteDatabase);
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public void printErrorLog(String method) {

    }

    @Override
    public boolean delete(Object deleteSessionSpeaker) {
        return false;
    }

    @Override
    public boolean update(Object updateEntity) {
        return false;
    }

    @Override
    public ContentValues getContentValues(Object insertentity) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object sessionSpeaker) {
        return new Object[0];
    }

    @Override
    public boolean deleteById(Object entity, long id) {
        return false;
    }

    @Override
    public Object getById(String searchword) {
        return null;
    }
}
