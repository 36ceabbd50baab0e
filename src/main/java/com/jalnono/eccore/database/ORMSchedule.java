/*
 * Stores conference sessions and the user's liked sessions in a local SQLite database, behind a
 * singleton whose getInstance call must come first because it sets the static helper and request
 * object that every method reads. Write methods open the writable database, change rows inside a
 * transaction and close it again. Read methods open the database, walk a cursor into model objects
 * and close it, so no connection is held between calls. Session list queries are built as SQL text
 * from filter helpers that quote and escape caller values, and each joined row becomes a Session
 * carrying its Stream. Like rows carry a status: favourite listings skip status 2, and the
 * *StringToSincro reads pick out status 1 and status 2 rows separately.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.utilities.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class ORMSchedule extends ORMbase implements DatabaseOperation, IORM {

    /**
     * Replaced on every getInstance call; all other methods take their database from it, so
     * getInstance has to run before any of them.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Replaced on every getInstance call, like dbHelper; the count, by-id and single-value queries
     * delegate to it.
     */
    protected static DatabaseOperationRequest<Session> operationRequest;
    /**
     * Shared by all methods: each one assigns the database it just opened here and closes it
     * before returning.
     */
    private static SQLiteDatabase database;

    @Override
    public void create(SQLiteDatabase db) {
        // Every column is VARCHAR except se_registerCapacity, so booleans and times written by
        // insertSessionList are kept as text; the event id column name comes from StaticResources,
        // and getEntity and insertSessionList must use the same constant.
        String CREATE_SESSION_TABLE = "create table sessionTable ("
                + "se_id VARCHAR,"
                + StaticResources.B_SESSION_EVENT_ID + " VARCHAR,"
                + "se_eventday VARCHAR,"
                + "se_time VARCHAR,"
                + "se_opening VARCHAR,"
                + "se_description VARCHAR,"
                + "se_shortdesc VARCHAR,"
                + "se_room VARCHAR,"
                + "se_title VARCHAR,"
                + "se_sorder VARCHAR,"
                + "se_stream VARCHAR,"
                + "se_closing VARCHAR,"
                + "se_rate VARCHAR,"
                + "se_numspeakers VARCHAR,"
                + "se_translation VARCHAR,"
                + "se_isMeeting VARCHAR,"
                + "se_isOnline VARCHAR,"
                + "se_onlineImage VARCHAR,"
                + "se_closingTime VARCHAR,"
                + "se_openingTime VARCHAR,"
                + "se_urlVideo VARCHAR,"
                + "se_isRegistrable VARCHAR,"
                + "se_registerCapacity INTEGER,"
                + "se_userRegister VARCHAR"
                + ")";
        db.execSQL(CREATE_SESSION_TABLE);
    }

    @Override
    public boolean insert(Object entity) {
        return false;
    }

    @Override
    public boolean insertList(Object daos) {
        return false;
    }

    @Override
    public void printErrorLog(String error) {

    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String search_Word) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String statement) {
        return null;
    }

    @Override
    @SuppressLint("Range")
    public Object getEntity(Cursor c) {
        // Columns are looked up by name, so the table's column order does not matter, but the
        // argument order must match the Session constructor, which takes se_urlVideo before the
        // two time columns. Flags are true only for the text "1": se_isMeeting "0", a null
        // se_isRegistrable or a null se_userRegister all give false.
        return new Session(
                c.getString(c.getColumnIndex("se_id")),
                c.getString(c.getColumnIndex(StaticResources.B_SESSION_EVENT_ID)),
                c.getString(c.getColumnIndex("se_eventday")),
                c.getString(c.getColumnIndex("se_time")),
                c.getString(c.getColumnIndex("se_opening")),
                c.getString(c.getColumnIndex("se_description")),
                c.getString(c.getColumnIndex("se_shortdesc")),
                c.getString(c.getColumnIndex("se_room")),
                c.getString(c.getColumnIndex("se_title")),
                c.getString(c.getColumnIndex("se_sorder")),
                c.getString(c.getColumnIndex("se_stream")),
                c.getString(c.getColumnIndex("se_closing")),
                c.getString(c.getColumnIndex("se_rate")),
                c.getString(c.getColumnIndex("se_numspeakers")),
                c.getString(c.getColumnIndex("se_translation")),
                "1".equals(c.getString(c.getColumnIndex("se_isMeeting"))),
                c.getString(c.getColumnIndex("se_isOnline")),
                c.getString(c.getColumnIndex("se_onlineImage")),
                c.getString(c.getColumnIndex("se_urlVideo")),
                c.getString(c.getColumnIndex("se_closingTime")),
                c.getString(c.getColumnIndex("se_openingTime")),
                c.getString(c.getColumnIndex("se_isRegistrable"))!=null? Boolean.TRUE.equals(Boolean.valueOf(c.getString(c.getColumnIndex("se_isRegistrable")).equals("1"))):false,
                c.getInt(c.getColumnIndex("se_registerCapacity")),
                c.getString(c.getColumnIndex("se_userRegister")) != null
                        ? Boolean.TRUE.equals(Boolean.valueOf(c.getString(c.getColumnIndex("se_userRegister")).equals("1"))):false
        );
    }

    @Override
    public ContentValues getContentValues(Object object) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }

    @Override
    public boolean delete(Object entity) {
        return false;
    }

    @Override
    public boolean deleteById(Object table, long id) {
        // The long id is turned into text to match se_id, so id 42 deletes the row whose se_id is
        // "42"; the method returns false whatever the delete did.
        database = dbHelper.getWritableDatabase();
        database.delete(
                "sessionTable"
                , "se_id = ?"
                , new String[]{String.valueOf(id)}
        );
        if (database != null) database.close();
        return false;
    }

    public void deleteSessionLike(String likeSession_id) {
        // Removes the like row outright, whatever its status, unlike updateSessionLike, which
        // keeps the row and changes only selk_status.
        database = dbHelper.getWritableDatabase();
        database.delete(
                "sessionLikeTable"
                , "selk_id = ?"
                , new String[]{likeSession_id}
        );
        if (database != null) database.close();
    }

    @Override
    public boolean update(Object entity) {
        // Only se_userRegister is rewritten, for the row whose se_id equals the session's id;
        // every other column stays as insertSessionList stored it.
        Session event = (Session) entity;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            // A Boolean is bound as 1 or 0 and lands as the text "1" or "0" in this VARCHAR
            // column, which getEntity compares with "1".
            cv.put("se_userRegister", event.isUserRegister());

            String selection = "se_id=?";
            String[] selectionArgs = new String[]{event.getId()};
            database.update("sessionTable", cv, selection, selectionArgs);
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) database.close();
        }

        return true;
    }

    private ORMSchedule() {
    }

    /**
     * Each call opens a new DatabaseHandler and replaces the static helper and request object, but
     * always returns the same instance, so the most recent context's helper is used by every
     * caller.
     */
    public static ORMSchedule getInstance(Context context) {
        DatabaseHandler dbHand = new DatabaseHandler(context);
        dbHelper = dbHand.getDatabaseHelper();
        operationRequest = new DatabaseOperationRequest<>();
        return ourInstance;
    }

    /**
     * Created once when the class loads; getInstance is the only way callers reach it, since the
     * constructor is private.
     */
    private static ORMSchedule ourInstance = new ORMSchedule();


    //obtener cantidad de streams
    public int getCountScheduleCategories() {
        database = dbHelper.getReadableDatabase();
        // Counts the rows of streamTable, not sessionTable; the number comes back from the shared
        // request object.
        String query = "SELECT COUNT  (*)  FROM streamTable";
        return operationRequest.count(query, database);
    }

    public Session getSessionsbyId(String id) {
        database = dbHelper.getReadableDatabase();
        // The id goes through quote, so a null id becomes "se_id = NULL", which matches no row.
        String query = "SELECT   * FROM sessionTable WHERE se_id = " + quote(id);
        return operationRequest.getById(this, query, database);
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeQuotes(String value) {
        // Example: O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside a quoted
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    private static String quote(String value) {
        // Wraps an escaped value in single quotes, or yields the bare SQL NULL for null; "ab"
        // becomes 'ab'.
        return value == null ? "NULL" : "'" + escapeQuotes(value) + "'";
    }

    private static String quoteList(String values) {
        StringBuilder sb = new StringBuilder();
        // Splits on commas and trims each part: "3, 7" becomes '3','7', ready to sit inside IN
        // (...).
        for (String value : values.split(",")) {
            if (sb.length() > 0) sb.append(",");
            sb.append(quote(value.trim()));
        }
        return sb.toString();
    }

    private String getFilterByDate() {
        // Keeps sessions already open and not yet closed at this moment: with now at 1000 seconds
        // the text is se_closingTime > 1000 AND se_openingTime < 1000, comparing the times
        // insertSessionList stored from TimeHelper.
        long now_in_seconds = TimeHelper.getNowInSeconds();
        return "se_closingTime > " + now_in_seconds
                + "  AND se_openingTime < " + now_in_seconds;
    }

    private String getFilterByCategories(String categories) {
        // Starts with AND, so it has to follow another condition; an empty category list adds
        // nothing and leaves every stream in.
        return !categories.isEmpty() ? " AND  streamTable.st_id  IN  (" + quoteList(categories) + ")" : "";
    }

    private String getFilterBySearchWord(String search_Word) {
        // A prefix match: "key" keeps titles starting with key. Quotes are escaped, but % and _
        // inside the word keep their LIKE meaning. An empty word adds neither this test nor the
        // se_id exclusion of ids starting with MT.
        return !search_Word.isEmpty() ?
                " AND se_title LIKE '" + escapeQuotes(search_Word) + "%'"
                        + "  AND sessionTable.se_id NOT LIKE  'MT%'" : "";
    }

    private ArrayList<Session> getListByQuery(String query) {
        Cursor c = null;
        ArrayList<Session> list = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            c = database.rawQuery(query, null);
            // An empty result, or a cursor that cannot move to its first row, gives an empty list
            // rather than null.
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                do {
                    // The query selects * from sessionTable joined with streamTable, so one row
                    // holds both the session columns and the stream columns; ORMStream reads its
                    // own columns from the same cursor row.
                    Session session = (Session) this.getEntity(c);
                    Stream stream = (Stream) ORMStream.getInstance(context).getEntity(c);
                    session.setStream(stream);
                    list.add(session);
                } while (c.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                list = new ArrayList<>();
            }
        } catch (SQLiteException sqlEx) {
            // A failed open or a bad query is logged and reported as an empty list, so callers
            // cannot tell an error from no matches.
            list = new ArrayList<>();
            Utils.printMessage("Could not open 32 in database");
        } catch (SQLException ex) {
            list = new ArrayList<>();
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + ex.getMessage());
        } finally {
            // Closes the shared database that this method just opened.
            if (database != null) database.close();
            if (c != null) c.close();
        }
        return list;
    }

    public ArrayList<Session> getNowSessionsbyEventDayBySearchWordByStream(String search_word, String categories_ids) {
        ArrayList<Session> array;
        database = dbHelper.getReadableDatabase();
        String query = "SELECT DISTINCT * FROM ";

        query += "sessionTable";
        query += " LEFT JOIN streamTable";
        query += " ON sessionTable.se_stream=streamTable.st_id";
        // Combines the three filters in one bracket, with the date filter always first so the
        // AND-prefixed filters follow it; with no categories and no search word only sessions open
        // right now remain, across every event day.
        query += " WHERE (" + getFilterByDate() + getFilterByCategories(categories_ids) + getFilterBySearchWord(search_word) + ")";
        query += " ORDER BY sessionTable.se_time";
        array = getListByQuery(query);
        return array;
    }

    public ArrayList<Session> getSessionsbyEventDayBySearchWordByStream(
            String search_word, String event_day_id, String categories_ids) {
        ArrayList<Session> array;
        String query = "  SELECT ";
        query += "  DISTINCT * FROM ";
        query += "sessionTable";
        query += " LEFT JOIN streamTable";
        query += " ON sessionTable.se_stream=streamTable.st_id";
        query += "  WHERE (";
        // The day id is quoted, so a null day gives se_eventday = NULL and an empty result.
        query += "se_eventday = " + quote(event_day_id) + "  ";
        query += !categories_ids.equals("") ? "AND  streamTable.st_id IN (" + quoteList(categories_ids) + ")" : "";
        // Unlike the now-query, the title test and the MT exclusion always apply here: an empty
        // search word gives LIKE '%', which keeps every non-null title.
        query += " AND se_title LIKE '" + escapeQuotes(search_word) + "%'" + "  AND sessionTable.se_id NOT LIKE  'MT%'" + ")";
        query += " ORDER BY sessionTable.se_time";

        array = getListByQuery(query);
        return array;
    }

    public ArrayList<Session> getFavsSessionsbyEventDayBySearchWordByStream(
            String search_word, String event_day_id, String categories_ids) {
        ArrayList<Session> array;
        String query = "  SELECT   DISTINCT * FROM ";

        query += "sessionTable";
        query += " LEFT JOIN streamTable";
        query += " ON sessionTable.se_stream=streamTable.st_id";
        // join
        query += "  JOIN sessionLikeTable";
        query += " ON sessionLikeTable.selk_id = sessionTable.se_id";
        query += "  WHERE (";
        query += "se_eventday = " + quote(event_day_id) + "  ";
        query += !categories_ids.equals("") ? "AND  streamTable.st_id IN (" + quoteList(categories_ids) + ")" : "";
        query += " AND se_title LIKE '" + escapeQuotes(search_word) + "%'";
        // Liked rows with status 2 are left out, the same rule getMySessionsString and
        // isSessionFavourite use; this query has no MT exclusion and sorts by se_opening rather
        // than se_time.
        query += "  AND sessionLikeTable.selk_status!=2 )";
        query += " ORDER BY sessionTable.se_opening";
        array = getListByQuery(query);
        return array;
    }

    // ---------------------------------------------like session
    public void insertSessionLikeList(List<String> session_like_id, String status) {
        // When the list has entries, every like row except those whose id starts with "MT" is
        // deleted first, in the same transaction. A null or empty list deletes nothing. All new
        // rows share the same status.
        database = dbHelper.getWritableDatabase();
        ContentValues cv;

        try {
            // The delete and the inserts share one transaction, and setTransactionSuccessful runs
            // only after the last insert, so a failing insert rolls back the delete too.
            database.beginTransaction();
            if (session_like_id != null && session_like_id.size() > 0)
                database.execSQL("DELETE FROM sessionLikeTable WHERE selk_id NOT LIKE 'MT%'");
            // Inserting rows
            for (String session_like : session_like_id) {
                cv = new ContentValues();
                cv.put("selk_id", session_like);
                cv.put("selk_status", status);
                // Inserting Row
                database.insertOrThrow("sessionLikeTable", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);

        } finally {
            database.endTransaction();
            if (database != null) database.close();
        }
    }

    public void insertSessionLike(LikeSession likeSession, String status) {
        // Adds a single like row keyed by the session id of the LikeSession; nothing is deleted
        // first, and insertOrThrow raises on a rejected row, which the catch logs.
        database = dbHelper.getWritableDatabase();
        ContentValues cv;
        try {
            database.beginTransaction();
            cv = new ContentValues();
            cv.put("selk_id", likeSession.getEventSessionId());
            cv.put("selk_status", status);
            // Inserting Row
            database.insertOrThrow("sessionLikeTable", null, cv);

        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);

        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) database.close();
        }
    }

    public boolean updateSessionLike(String likeSession_id, String status) {
        // Changes only selk_status of the row whose selk_id matches; when no row matches, nothing
        // changes and the method still returns true.
        database = dbHelper.getWritableDatabase();
        ContentValues cv;

        try {
            database.beginTransaction();
            cv = new ContentValues();
            cv.put("selk_status", status);
            String selection = "selk_id=?";
            String[] selectionArgs = new String[]{likeSession_id};
            database.update("sessionLikeTable", cv, selection, selectionArgs);
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);

        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) database.close();
        }

        return true;
    }


    public void insertSessionList(ArrayList<Session> list, String eventsId, String serverTime) {
        // The delete is limited to this event id, so sessions of other events stay in the table.
        database = dbHelper.getWritableDatabase();
        // This event's rows written by insertSessionList carry se_isMeeting "0" and are replaced.
        // Rows with any other se_isMeeting value are kept. The delete runs in the transaction, so a
        // failed insert keeps the former rows, and a null or empty list deletes nothing.
        ContentValues cv;
        try {
            database.beginTransaction();
            if (list != null && list.size() > 0)
                database.delete("sessionTable", StaticResources.B_SESSION_EVENT_ID + " = ? AND se_isMeeting = \"0\"", new String[]{eventsId});
            // Inserting rows
            for (Session session : list) {
                cv = new ContentValues();
                cv.put("se_id", session.getId());
                cv.put(StaticResources.B_SESSION_EVENT_ID, eventsId);
                cv.put("se_eventday", session.getEvent_day_id());
                cv.put("se_time", session.getTime());
                cv.put("se_opening", session.getOpening());
                cv.put("se_description", session.getDescription());
                cv.put("se_shortdesc", session.getShort_description());
                cv.put("se_room", session.getRoom());
                cv.put("se_title", session.getTitle());
                cv.put("se_sorder", session.getOrder());
                cv.put("se_stream", session.getEvent_stream_id());
                cv.put("se_closing", session.getClosing());
                cv.put("se_rate", session.getRate());
                cv.put("se_numspeakers", session.getNumspeakers());
                cv.put("se_translation", session.getTranslationOf());
                // Stored as the text "0", which is exactly what the delete at the top matches, so
                // a later call for the same event replaces these rows.
                cv.put("se_isMeeting", false);
                // Booleans here are bound as 1 or 0 and kept as text by the VARCHAR columns;
                // getEntity reads se_isRegistrable and se_userRegister back by comparing with "1".
                cv.put("se_isOnline", session.isOnlineSession());
                cv.put("se_urlVideo", session.getVideoUrl());
                cv.put("se_onlineImage", session.getSessionImage());
                cv.put("se_isRegistrable", session.isRegistrable());
                cv.put("se_registerCapacity", session.getRegisterCapacity());
                cv.put("se_userRegister", session.isUserRegister());
                // Both times are worked out by TimeHelper from the session and serverTime, and
                // getFilterByDate compares them with the current time in seconds.
                cv.put("se_closingTime", TimeHelper.getEndTimeSession(session, serverTime));
                cv.put("se_openingTime", TimeHelper.getBeginTimeSession(session, serverTime));
                // Inserting Row
                database.insertOrThrow("sessionTable", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());

        } finally {
            database.endTransaction();
            if (database != null) database.close();
        }
    }

    public ArrayList<String> getMySessionsStringToSincro() {
        ArrayList<String> array = new ArrayList<>();
        Cursor cursor = null;

        try {
            database = dbHelper.getReadableDatabase();
            // Returns the selk_id of every like row with status 1; a failed query gives an empty
            // list.
            String query = "SELECT  selk_id FROM sessionLikeTable WHERE selk_status=1";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0)
                    do {
                        array.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                else {
                    System.out.println(" Cursor is null or empty");
                    array = new ArrayList<>();
                }
            } else {
                System.out.println(" Cursor is null or empty");
                array = new ArrayList<>();
            }

        } catch (SQLiteException sqlEx) {
            array = new ArrayList<>();
            Utils.printMessage("Could not open " + 14 + " in database");


        } catch (SQLException ex) {
            array = new ArrayList<>();
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + ex.getMessage());

        } finally {
            if (database != null) database.close();
            if (cursor != null) cursor.close();
        }
        return array;
    }

    public ArrayList<LikePostSession> getMySessionsPostStringToSincro() {
        ArrayList<LikePostSession> array = new ArrayList<>();
        Cursor cursor = null;
        // With no user stored in ORMUser the database is not read and an empty list is returned.
        if (ORMUser.getInstance(ORMbase.context).getUser() != null) {
            try {

                database = dbHelper.getReadableDatabase();
                String query = "SELECT  * FROM sessionLikeTable WHERE selk_status=1";
                cursor = database.rawQuery(query, null);

                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getCount() > 0)
                        do {
                            // Each LikePostSession is built from the first column of the selected
                            // row.
                            array.add(new LikePostSession(cursor.getString(0)));
                        } while (cursor.moveToNext());
                    else {
                        System.out.println(" Cursor is null or empty");
                        array = new ArrayList<>();
                    }
                } else {
                    System.out.println(" Cursor is null or empty");
                    array = new ArrayList<>();
                }

            } catch (SQLiteException sqlEx) {
                array = new ArrayList<>();
                Utils.printMessage("Could not open " + 8 + " in database");


            } catch (SQLException ex) {
                array = new ArrayList<>();
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + ex.getMessage());

            } finally {
                if (database != null) database.close();
                if (cursor != null) cursor.close();
            }
        }
        return array;
    }

    public ArrayList<LikePostSession> getMySessionDeleteStringToSincro() {
        ArrayList<LikePostSession> array = new ArrayList<>();
        Cursor cursor = null;
        // Same user check as the status 1 read: without a user the list stays empty.
        if (ORMUser.getInstance(ORMbase.context).getUser() != null) {
            try {

                database = dbHelper.getReadableDatabase();
                // Same as the status 1 read above, but for rows with status 2.
                String query = "SELECT  * FROM sessionLikeTable WHERE selk_status=2";
                cursor = database.rawQuery(query, null);

                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getCount() > 0)
                        do {
                            array.add(new LikePostSession(cursor.getString(0)));
                        } while (cursor.moveToNext());
                    else {
                        System.out.println(" Cursor is null or empty");
                        array = new ArrayList<>();
                    }
                } else {
                    System.out.println(" Cursor is null or empty");
                    array = new ArrayList<>();
                }

            } catch (SQLiteException sqlEx) {
                array = new ArrayList<>();
                Utils.printMessage("Could not open " + 11 + " in database");


            } catch (SQLException ex) {
                array = new ArrayList<>();
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + ex.getMessage());

            } finally {
                if (database != null) database.close();
                if (cursor != null) cursor.close();
            }
        }
        return array;
    }

    public ArrayList<String> getMySessionsString() {
        ArrayList<String> array = new ArrayList<>();
        Cursor cursor = null;

        try {
            database = dbHelper.getReadableDatabase();
            // Lists the ids of all like rows except those with status 2, matching the rule of
            // isSessionFavourite and the favourites query.
            String query = "SELECT  selk_id FROM sessionLikeTable WHERE selk_status != 2";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0)
                    do {
                        array.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                else {
                    System.out.println(" Cursor is null or empty");
                    array = new ArrayList<>();
                }
            } else {
                System.out.println(" Cursor is null or empty");
                array = new ArrayList<>();
            }

        } catch (SQLiteException sqlEx) {
            array = new ArrayList<>();
            Utils.printMessage("Could not open " + 17 + " in database");


        } catch (SQLException ex) {
            array = new ArrayList<>();
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + ex.getMessage());

        } finally {
            if (database != null) database.close();
            if (cursor != null) cursor.close();
        }
        return array;
    }

    public boolean isAnyFavoriteSessionPending() {

        Cursor cursor = null;
        boolean isAnyFavouritePending = false;
        try {
            database = dbHelper.getReadableDatabase();
            String query = "SELECT  * " +
                    " FROM sessionLikeTable WHERE selk_status!=0";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Any like row whose status is not 0 makes the result true; no rows, or a failed
                // query, leave it false.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                    }
                    isAnyFavouritePending = true;
                } else {
                    System.out.println(" Cursor is null or empty");

                }
            } else {
                System.out.println(" Cursor is null or empty");

            }

        } catch (SQLiteException sqlEx) {

            Utils.printMessage("Could not open " + "evnts" + " in database");


        } catch (SQLException ex) {

            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + ex.getMessage());

        } finally {
            if (database != null) database.close();
            if (cursor != null) cursor.close();
        }
        return isAnyFavouritePending;
    }

    public boolean isSessionFavourite(String session_id) {
        database = dbHelper.getReadableDatabase();
        // The id goes through quote; a null id gives selk_id=NULL, which matches no row.
        String query = "SELECT  selk_id " +
                " FROM sessionLikeTable WHERE (selk_id=" + quote(session_id) +
                " AND selk_status != 2)";
        // The session counts as a favourite when the shared request object returns a non-null
        // value for this query, that is when a matching row with status other than 2 is found.
        return operationRequest.execQueryObjectAsString(query, database) != null;
    }
}
