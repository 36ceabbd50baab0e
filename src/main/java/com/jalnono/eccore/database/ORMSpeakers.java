/*
 * Keeps conference speakers and favourite-speaker marks in a local SQLite database through a
 * singleton whose working state lives in static fields: the context, the database helper, the
 * operation helper and the event id. Each getInstance call refreshes all of them, so it must run
 * before any other method. create builds the speaker, speaker-session, full-text and session
 * tables. getContentValues and getEntity map a Speaker to and from a ponentsTable row, and this
 * object is passed to DatabaseOperationRequest for bulk inserts and list queries. speakerLikeTable
 * holds speaker ids with a status code: rows with status 1 are gathered for posting, rows with 2
 * for deleting, and 2 also counts as not favourite.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LikeSpeakers;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMSpeakers extends ORMbase implements DatabaseOperation, IORM {

    /**
     * Built eagerly and never replaced; the private constructor gives it no per-instance state,
     * because every method works on the static fields set by getInstance.
     */
    private static ORMSpeakers ourInstance = new ORMSpeakers();
    /**
     * Replaced by a fresh DatabaseOperationRequest on every getInstance call, so no state in it
     * survives between calls.
     */
    private static DatabaseOperationRequest<Speaker> databaseOperation;

    private ORMSpeakers() {
    }

    /**
     * Returns the same instance every time but overwrites the shared static context, helper,
     * operation object and event id first, so a call from another screen or after an event change
     * switches the event for every later method.
     */
    public static ORMSpeakers getInstance(Context mContext) {
        context = mContext;
        databaseHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        // This snapshot is what getContentValues stamps on inserted rows and what getSpeakerList,
        // getSpeakerListBySearchWord and insertList filter or tag by; it changes only on the next
        // getInstance call.
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    @Override
    public void create(SQLiteDatabase mDatabase) {
        // Every column is VARCHAR and there is no primary key or unique constraint, so inserting a
        // speaker whose sp_id is already stored adds a second row unless the old one is deleted
        // first.
        mDatabase.execSQL("create table ponentsTable ("
                + "sp_first_name VARCHAR,"
                + "sp_last_name VARCHAR,"
                + "sp_role VARCHAR,"
                + "sp_company VARCHAR,"
                + "sp_photo_url VARCHAR,"
                + "sp_email VARCHAR,"
                + "sp_id VARCHAR,"
                + "sp_type VARCHAR,"
                + StaticResources.B_SPEAKERS_EVENT_ID + " VARCHAR,"
                + "sp_language VARCHAR,"
                + "sp_translation_of VARCHAR,"
                + "sp_porder VARCHAR,"
                + "sp_numsession VARCHAR,"
                + "sp_description VARCHAR,"
                + "sp_rate VARCHAR,"
                + "sp_link VARCHAR,"
                + "sp_fullname VARCHAR,"
                + "sp_facebook_url VARCHAR,"
                + "sp_youtube_url VARCHAR,"
                + "sp_instagram_url VARCHAR,"
                + "sp_twitter_url VARCHAR,"
                + "sp_linkedin_url VARCHAR"
                + ")");


        // Holds the base speaker columns plus sps_sessionId, which links a speaker to a session;
        // getSpeakerSessionList reads it by that column.
        mDatabase.execSQL("create table speakersessionTable ("
                + "sp_first_name VARCHAR,"
                + "sp_last_name VARCHAR,"
                + "sp_role VARCHAR,"
                + "sp_company VARCHAR,"
                + "sp_photo_url VARCHAR,"
                + "sp_email VARCHAR,"
                + "sp_id VARCHAR,"
                + "sp_type VARCHAR,"
                + StaticResources.B_SPEAKERS_EVENT_ID + " VARCHAR,"
                + "sp_language VARCHAR,"
                + "sp_translation_of VARCHAR,"
                + "sp_porder VARCHAR,"
                + "sp_numsession VARCHAR,"
                + "sp_description VARCHAR,"
                + "sps_sessionId VARCHAR"
                + ")");

        // An FTS3 virtual table with the same base columns; FTS3 ignores the declared column types
        // and stores text. Nothing in this class writes to it or queries it.
        mDatabase.execSQL("CREATE VIRTUAL TABLE ponentsFTS USING fts3" + " (" +
                        "sp_first_name VARCHAR,"
                        + "sp_last_name VARCHAR,"
                        + "sp_role VARCHAR,"
                        + "sp_company VARCHAR,"
                        + "sp_photo_url VARCHAR,"
                        + "sp_email VARCHAR,"
                        + "sp_id VARCHAR,"
                        + "sp_type VARCHAR,"
                        + StaticResources.B_SPEAKERS_EVENT_ID + " VARCHAR,"
                        + "sp_language VARCHAR,"
                        + "sp_translation_of VARCHAR,"
                        + "sp_porder VARCHAR,"
                        + "sp_numsession VARCHAR,"
                        + "sp_description VARCHAR"
                        + ")"
        );

        // Session rows tied to a speaker through ss_speaker_id and to an event through the event
        // id column named in StaticResources.
        mDatabase.execSQL("create table sessionponentTable ("
                + "ss_id VARCHAR,"
                + "ss_eventday VARCHAR,"
                + "ss_time VARCHAR,"
                + "ss_description VARCHAR,"
                + "ss_color VARCHAR,"
                + "ss_image VARCHAR,"
                + "ss_short_description VARCHAR,"
                + "ss_room VARCHAR,"
                + "ss_title VARCHAR,"
                + "ss_opening VARCHAR,"
                + "ss_closing VARCHAR,"
                + "ss_type VARCHAR,"
                + "ss_max_attendee VARCHAR,"
                + "ss_language VARCHAR,"
                + "ss_translation VARCHAR,"
                + "ss_streamId VARCHAR,"
                + "ss_register_session VARCHAR,"
                + "ss_speaker_alias VARCHAR,"
                + "ss_session_private VARCHAR,"
                + "ss_speaker_id VARCHAR,"
                + StaticResources.B_SESSIONSPEAKER_SESSION_EVENTID + " VARCHAR,"
                + "ss_isOnline VARCHAR,"
                + "ss_urlVideo VARCHAR,"
                + "ss_isRegistrable VARCHAR,"
                + "ss_registerCapacity VARCHAR," +
                "ss_userRegister VARCHAR"
                + ")");

    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String eventId, String searchword) {
        return null;
    }

    @Override
    public Object getById(String Id) {
        return null;
    }

    @Override
    public Object getBySearchword(String Searchword) {
        return null;
    }

    /**
     * Casts without checking, so any argument that is not a Speaker throws ClassCastException. The
     * keys must match the ponentsTable column names in create, or the insert fails on an unknown
     * column.
     */
    @Override
    public ContentValues getContentValues(Object object) {
        Speaker speaker = ((Speaker) object);
        ContentValues speakerContentValue = new ContentValues();
        speakerContentValue.put("sp_first_name", speaker.getFirst_name());
        speakerContentValue.put("sp_last_name", speaker.getLast_name());
        speakerContentValue.put("sp_role", speaker.getRole());
        speakerContentValue.put("sp_company", speaker.getCompany());
        speakerContentValue.put("sp_photo_url", speaker.getPhoto_url());
        speakerContentValue.put("sp_email", speaker.getEmail());
        speakerContentValue.put("sp_id", speaker.getId());
        speakerContentValue.put("sp_type", speaker.getType());
        speakerContentValue.put("sp_language", speaker.getLanguaje());
        speakerContentValue.put("sp_translation_of", speaker.getTranslation_of());
        speakerContentValue.put("sp_porder", speaker.getOrder());
        speakerContentValue.put("sp_numsession", speaker.getNum_sessions());
        speakerContentValue.put("sp_description", speaker.getDescription());
        speakerContentValue.put("sp_rate", speaker.getRate());
        speakerContentValue.put("sp_link", speaker.getLink());
        // sp_fullname takes the searchable name, which the search methods match with a contains
        // pattern rather than the prefix pattern used for the other columns.
        speakerContentValue.put("sp_fullname", speaker.getSearchableName());
        // The event id comes from the singleton field, not from the Speaker, so a row is tagged
        // with whichever event the last getInstance call read.
        speakerContentValue.put(StaticResources.B_SPEAKERS_EVENT_ID, eventId);

        speakerContentValue.put("sp_facebook_url", speaker.getFacebook_url());
        speakerContentValue.put("sp_linkedin_url", speaker.getLinkedin_url());
        speakerContentValue.put("sp_youtube_url", speaker.getYoutube_url());
        speakerContentValue.put("sp_instagram_url", speaker.getInstagram_url());
        speakerContentValue.put("sp_twitter_url", speaker.getTwitter_url());

        return speakerContentValue;
    }

    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // Reads columns by name, so it works on any cursor that includes all twenty columns,
        // including the joined rows of the favourites queries. Arguments follow the constructor's
        // order, which differs from the put order in getContentValues for the social URLs. sp_type
        // and the event id are not read back.
        return new Speaker(
                cursor.getString(cursor.getColumnIndex("sp_first_name")),
                cursor.getString(cursor.getColumnIndex("sp_last_name")),
                cursor.getString(cursor.getColumnIndex("sp_role")),
                cursor.getString(cursor.getColumnIndex("sp_company")),
                cursor.getString(cursor.getColumnIndex("sp_photo_url")),
                cursor.getString(cursor.getColumnIndex("sp_email")),
                cursor.getString(cursor.getColumnIndex("sp_id")),
                cursor.getString(cursor.getColumnIndex("sp_language")),
                cursor.getString(cursor.getColumnIndex("sp_translation_of")),
                cursor.getString(cursor.getColumnIndex("sp_porder")),
                cursor.getString(cursor.getColumnIndex("sp_numsession")),
                cursor.getString(cursor.getColumnIndex("sp_description")),
                cursor.getString(cursor.getColumnIndex("sp_rate")),
                cursor.getString(cursor.getColumnIndex("sp_link")),
                cursor.getString(cursor.getColumnIndex("sp_fullname")),
                cursor.getString(cursor.getColumnIndex("sp_facebook_url")),
                cursor.getString(cursor.getColumnIndex("sp_youtube_url")),
                cursor.getString(cursor.getColumnIndex("sp_instagram_url")),
                cursor.getString(cursor.getColumnIndex("sp_twitter_url")),
                cursor.getString(cursor.getColumnIndex("sp_linkedin_url")));

    }

    @Override
    public ArrayList<Object> getListExecSQL(String rawQuery) {
        return null;
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean insertList(Object object) {
        // Accepts only a Speaker.ListSpeakerDTO; any other object throws ClassCastException before
        // the database is opened.
        ArrayList<Speaker> speakers = ((Speaker.ListSpeakerDTO) object).getSpeakers();

        sqliteDatabase = databaseHelper.getWritableDatabase();
        // Passes the singleton event id and this object to the shared insertlist routine, which
        // receives getContentValues through it.
        databaseOperation.insertlist(speakers, Speaker.class, sqliteDatabase, "ponentsTable", this, eventId);
        // The export runs after the insert call returns, so it copies the database as it stands
        // after this write.
        Utils.exportDatabase(context);

        // Returns true whenever no exception escapes; the result of insertlist is not checked.
        return true;
    }

    @Override
    public boolean update(Object object) {
        return false;
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object object, long questionId) {
        return false;
    }

    @Override
    public void printErrorLog(String errorName) {
    }

    /**
     * The eventId parameter only scopes the DELETE statement; the inserted rows are still tagged
     * by getContentValues with the event id captured by getInstance.
     */
    public void insertSpeakersList(final List<Speaker> speakerList, String eventId) {
        sqliteDatabase = databaseHelper.getWritableDatabase();
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so an
        // id like ev'1 becomes 'ev''1'. The statement is handed to insertlist, which decides when
        // it runs.
        String query = "DELETE FROM ponentsTable WHERE " + StaticResources.B_SPEAKERS_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId);
        databaseOperation.insertlist(speakerList, Speaker.class, sqliteDatabase,
                "ponentsTable", query, this);
    }

    public ArrayList<Speaker> getSpeakerList() {
        // Returns only rows tagged with the current singleton event id; speakers stored under
        // other events stay in the table but are not returned.
        String rawQuery = "SELECT  *  FROM ponentsTable WHERE " + StaticResources.B_SPEAKERS_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId);
        sqliteDatabase = databaseHelper.getWritableDatabase();
        return databaseOperation.getList(this, rawQuery, sqliteDatabase);
    }

    public ArrayList<Speaker> getSpeakerListBySearchWord(String searchWord, int fts) {
        if (searchWord != null) {
            // Doubling single quotes keeps the term inside the literal; for example O'Neil becomes
            // O''Neil and still matches. The % and _ characters are not escaped, so a term
            // containing them works as a LIKE wildcard.
            searchWord = searchWord.replace("'", "''");
        }

        // Company, role, first name and last name must start with the term, while the full name
        // may contain it anywhere; for the term an, a row with last name Anders or full name Joan
        // Smith matches. SQLite's LIKE ignores case for ASCII letters by default.
        String searchSearchWord = " WHERE ( (sp_company LIKE '" + searchWord + "%'" +
                " OR sp_role LIKE '" + searchWord + "%'" +
                " OR sp_first_name LIKE '" + searchWord + "%' OR sp_last_name LIKE '" + searchWord + "%'" +
                " OR sp_fullname LIKE '%" + searchWord + "%'" +
                ") AND (ponentsTable." + StaticResources.B_SPEAKERS_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId) + "))";
        // DISTINCT with SELECT * drops only rows that are identical in every column, such as a
        // speaker inserted twice with the same data.
        String query = "SELECT DISTINCT * FROM " +
                "ponentsTable" +
                searchSearchWord;

        sqliteDatabase = databaseHelper.getWritableDatabase();
        return databaseOperation.getList(this, query, sqliteDatabase);
    }


    /**
     * The returned listener runs when Volley delivers a parsed speaker list and chains storage,
     * cache bookkeeping and the caller's callback.
     */
    public Response.Listener<Speaker.ListSpeakerDTO> insertSpeakerListSuccessListener(final VolleyResponseListener listener) {
        return new Response.Listener<Speaker.ListSpeakerDTO>() {
            @Override
            public void onResponse(Speaker.ListSpeakerDTO response) {
                // Stores the list before the timestamp and callback, so a caller that reloads from
                // the database in onResponse sees the new rows.
                insertList(response);
                ORMCache ormCache = ORMCache.getInstance(context);
                // Records the refresh time under the C_SPEAKERS key for the current event id.
                ormCache.inserTimestampActual("C_SPEAKERS", eventId);
                // The second argument is the fixed code 1 passed to the caller's listener along
                // with the response.
                listener.onResponse(response, 1);
            }
        };
    }


    public boolean updateSpeakerLikes(String ponentId, String speakerLikeStatus) {
        ContentValues contentValues = new ContentValues();
        // Only spklk_status changes; the row is matched by spklk_id, bound as a selection argument
        // rather than joined into the SQL text.
        contentValues.put("spklk_status", speakerLikeStatus);
        sqliteDatabase = databaseHelper.getWritableDatabase();

        String[] whereArgs = {ponentId};
        String whereClause = "spklk_id=?";

        databaseOperation.update(Speaker.class,
                sqliteDatabase,
                "speakerLikeTable",
                whereClause,
                whereArgs, contentValues);
        // Returns false whatever the update does.
        return false;
    }

    public boolean updateRate(String rate, String ponentId) {
        ContentValues contentValues = new ContentValues();
        // Changes the rate on every ponentsTable row with this sp_id, whatever event each row
        // belongs to.
        contentValues.put("sp_rate", rate);
        sqliteDatabase = databaseHelper.getWritableDatabase();
        String[] whereArgs = {ponentId};
        String whereClause = "sp_id=?";

        databaseOperation.update(Speaker.class,
                sqliteDatabase,
                "ponentsTable",
                whereClause,
                whereArgs, contentValues);
        return false;
    }

    public ArrayList<Speaker> getSpeakerSessionList(String sessionId) {
        ArrayList<Speaker> speakersList = new ArrayList<Speaker>();
        Cursor cursor = null;
        try {
            sqliteDatabase = databaseHelper.getReadableDatabase();
            // Reads the session table directly instead of going through DatabaseOperationRequest,
            // because getEntity needs columns this table does not have.
            String rawQuery = "SELECT  *  FROM speakersessionTable WHERE sps_sessionId = ?";

            cursor = sqliteDatabase.rawQuery(rawQuery, new String[]{sessionId});

            // moveToFirst already fails on an empty result, so the getCount test adds nothing; an
            // empty result goes to the else branch.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                // speakersessionTable holds only the base speaker columns, so getEntity (which
                // reads the full ponentsTable row) is not used here.
                do {
                    // The eight trailing nulls fill the rate, link, full name and five social URL
                    // parameters, which speakersessionTable does not store.
                    speakersList.add(new Speaker(cursor.getString(cursor.getColumnIndex("sp_first_name")), cursor.getString(cursor.getColumnIndex("sp_last_name")),
                            cursor.getString(cursor.getColumnIndex("sp_role")), cursor.getString(cursor.getColumnIndex("sp_company")),
                            cursor.getString(cursor.getColumnIndex("sp_photo_url")), cursor.getString(cursor.getColumnIndex("sp_email")),
                            cursor.getString(cursor.getColumnIndex("sp_id")), cursor.getString(cursor.getColumnIndex("sp_language")),
                            cursor.getString(cursor.getColumnIndex("sp_translation_of")), cursor.getString(cursor.getColumnIndex("sp_porder")),
                            cursor.getString(cursor.getColumnIndex("sp_numsession")), cursor.getString(cursor.getColumnIndex("sp_description")),
                            null, null, null, null, null, null, null, null));
                } while (cursor.moveToNext());

            } else {
                System.out.println(" Cursor is null or empty");
                // No rows and a database error both return null rather than an empty list, so
                // callers must check for null.
                speakersList = null;
            }

        } catch (SQLiteException sqLiteException) {
            Utils.printMessage("Could not open 45 in database");
            speakersList = null;
        } catch (SQLException sqlException) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + sqlException.getMessage());
            speakersList = null;
        } finally {
            // The database is closed before the cursor.
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return speakersList;
    }

    public void insertSpeakersLikeList(List<String> speakerLikeFavorites, String status) {

        sqliteDatabase = databaseHelper.getWritableDatabase();


        try {
            // The delete and all inserts share one transaction. If any insert throws, the
            // transaction is not marked successful and endTransaction rolls everything back,
            // including the delete.
            sqliteDatabase.beginTransaction();
            // The whole table is cleared only when the new list has entries, so an empty list
            // leaves the existing marks untouched and commits nothing.
            if (speakerLikeFavorites != null && speakerLikeFavorites.size() > 0) {
                String deleteQuery = "DELETE FROM speakerLikeTable";
                sqliteDatabase.execSQL(deleteQuery);
            }
            // A null list skips the delete and then throws here; the exception is caught and the
            // transaction rolls back.
            for (final String speakerLikeFavorite : speakerLikeFavorites) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("spklk_id", speakerLikeFavorite);
                // Every id receives the same status.
                contentValues.put("spklk_status", status);
                sqliteDatabase.insertOrThrow("speakerLikeTable", null, contentValues);
            }
            // Reached only after every insert has succeeded; this is what lets endTransaction
            // commit instead of rolling back.
            sqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            Utils.printMessage(ex.getMessage());
            System.out.println(ex);
        } finally {
            sqliteDatabase.endTransaction();
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
        }
    }

    public void insertSpeakerLike(String id, String status) {

        sqliteDatabase = databaseHelper.getWritableDatabase();

        try {
            // There is no delete first, so calling this twice for the same id adds two rows.
            sqliteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("spklk_id", id);
            contentValues.put("spklk_status", status);

            sqliteDatabase.insertOrThrow("speakerLikeTable", null, contentValues);
        } catch (Exception ex) {
            Utils.printMessage(ex.getMessage());
            System.out.println(ex);
        } finally {
            // Marking success in finally commits whatever the transaction holds. Because the
            // insert is the only statement, that is either the new row or nothing.
            sqliteDatabase.setTransactionSuccessful();
            sqliteDatabase.endTransaction();
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
        }
    }

    public void deleteSpeakersLike(String id) {
        sqliteDatabase = databaseHelper.getWritableDatabase();
        String whereClause = "spklk_id = ?";

        // Removes every row for this id, whatever its status.
        sqliteDatabase.delete("speakerLikeTable", whereClause, new String[]{id});

        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
    }

    public boolean isAnyFavoriteSpeakerPending() {
        // In SQL a NULL status makes the comparison NULL, so rows with no status do not count as
        // pending; only rows whose status is a value other than 0 do.
        String query = "SELECT  *  FROM speakerLikeTable WHERE spklk_status != 0";
        return isFavourite(query);
    }

    public boolean isSpeakerFavourite(String ponentId) {
        // Unlike the != 2 test used elsewhere, the IS NULL branch counts a row with no status as a
        // favourite. Status 1 gives true, status 2 gives false, and no row gives false.
        String query = "SELECT  spklk_id  FROM speakerLikeTable WHERE spklk_id=? AND (spklk_status != 2 OR spklk_status IS NULL )";
        return isFavourite(query, new String[]{ponentId});
    }

    // True when the query returns at least one row
    private Boolean isFavourite(String query) {
        return isFavourite(query, null);
    }

    /**
     * Reports only whether the query returned a row. The empty do-while walks the cursor without
     * reading anything, so the outcome is settled by moveToFirst.
     */
    private Boolean isFavourite(String query, String[] selectionArgs) {
        boolean isFav;

        Cursor cursor = null;
        try {
            sqliteDatabase = databaseHelper.getReadableDatabase();
            cursor = sqliteDatabase.rawQuery(query, selectionArgs);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                } while (cursor.moveToNext());
                isFav = true;
            } else {
                isFav = false;
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException sqLiteException) {
            // A failure to open or run the query reports false, the same as not favourite.
            isFav = false;
            Utils.printMessage("Could not open events in database");
        } catch (SQLException sqlException) {
            isFav = false;
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + sqlException.getMessage());
        } finally {
            // The database is closed before the cursor, as in the other readers.
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isFav;
    }

    public boolean isSpeakerFavouriteForAddOfflineAndOnline(String ponentId) {
        // Matches a row for the id in any status, including 2, so it tells whether a mark of any
        // kind exists for the speaker.
        String query = "SELECT  spklk_id  FROM speakerLikeTable WHERE spklk_id=?";
        return isFavourite(query, new String[]{ponentId});
    }


    public ArrayList<String> getFavsSpeakersAsString() {
        ArrayList<String> ponentList;

        // Rows with a NULL status are left out here, because NULL != 2 is not true, even though
        // isSpeakerFavourite counts them.
        String rawQuery = "SELECT  spklk_id FROM speakerLikeTable WHERE spklk_status != 2";
        Cursor cursor = null;
        try {
            // Every path, including errors and empty results, returns a list, possibly empty,
            // never null.
            ponentList = new ArrayList<String>();
            sqliteDatabase = databaseHelper.getReadableDatabase();
            cursor = sqliteDatabase.rawQuery(rawQuery, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    ponentList.add(cursor.getString(0));
                } while (cursor.moveToNext());

            } else {
                System.out.println(" Cursor is null or empty");
                ponentList = new ArrayList<String>();
            }

        } catch (SQLiteException sqLiteException) {
            Utils.printMessage("Could not open 2 in database");
            ponentList = new ArrayList<String>();
        } catch (SQLException sqlException) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + sqlException.getMessage());
            ponentList = new ArrayList<String>();
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return ponentList;
    }

    public ArrayList<LikeSpeakers> getMySpeakersPostStringToSincro() {

        ArrayList<LikeSpeakers> list = new ArrayList<LikeSpeakers>();
        String rawQuery;
        Cursor cursor = null;

        // With no stored user the query is skipped and an empty list is returned.
        User sincroUser = Preferences.getUser(context);

        if (sincroUser != null) {
            try {
                // These are the status 1 rows that getMyFavsSpeakerList shows and that this method
                // collects for posting.
                rawQuery = "SELECT  * FROM speakerLikeTable WHERE spklk_status=1";
                sqliteDatabase = databaseHelper.getReadableDatabase();
                cursor = sqliteDatabase.rawQuery(rawQuery, null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // Column 0 of SELECT * is taken as the speaker id, so this depends on
                        // spklk_id being the first column of speakerLikeTable. Each entry pairs
                        // that id with the stored user's id.
                        list.add(new LikeSpeakers(cursor.getString(0), sincroUser.getId()));
                    } while (cursor.moveToNext());

                } else {
                    System.out.println(" Cursor is null or empty");
                    list = new ArrayList<LikeSpeakers>();
                }

            } catch (SQLiteException sqLiteException) {
                Utils.printMessage("Could not open 6 in database");
                list = new ArrayList<LikeSpeakers>();
            } catch (SQLException sqlException) {
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + sqlException.getMessage());
                list = new ArrayList<LikeSpeakers>();
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        }


        return list;
    }

    public ArrayList<LikeSpeakers> getMyPonentsDeleteStringToSincro() {

        ArrayList<LikeSpeakers> list = new ArrayList<LikeSpeakers>();
        String rawQuery;
        Cursor cursor = null;

        User sincroUser = Preferences.getUser(context);

        if (sincroUser != null) {
            try {
                // Same as the posting collector but for status 2, the rows the favourite checks
                // treat as removed.
                rawQuery = "SELECT  * FROM speakerLikeTable WHERE spklk_status=2";
                sqliteDatabase = databaseHelper.getReadableDatabase();
                cursor = sqliteDatabase.rawQuery(rawQuery, null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        list.add(new LikeSpeakers(cursor.getString(0), sincroUser.getId()));
                    } while (cursor.moveToNext());

                } else {
                    System.out.println(" Cursor is null or empty");
                    list = new ArrayList<LikeSpeakers>();
                }

            } catch (SQLiteException sqLiteException) {
                Utils.printMessage("Could not open 9 in database");
                list = new ArrayList<LikeSpeakers>();
            } catch (SQLException sqlException) {
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + sqlException.getMessage());
                list = new ArrayList<LikeSpeakers>();
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        }


        return list;
    }


    public ArrayList<Speaker> getMyFavsSpeakerList(String eventId) {
        sqliteDatabase = databaseHelper.getReadableDatabase();
        // An inner join, so speakers without a like row are dropped, and the event and status
        // conditions in ON filter exactly as they would in WHERE. Rows with a NULL status drop out
        // because NULL != 2 is not true. getEntity ignores the extra speakerLikeTable columns.
        String query = "SELECT * FROM ponentsTable JOIN "
                + "speakerLikeTable ON ponentsTable.sp_id = "
                + "speakerLikeTable.spklk_id"
                + " AND ponentsTable." + StaticResources.B_SPEAKERS_EVENT_ID
                + " = " + DatabaseUtils.sqlEscapeString(eventId) + " AND spklk_status != 2";


        return databaseOperation.getList(this, query, sqliteDatabase);
    }

    public ArrayList<Speaker> getMyFavsSpeakersListBySearchWord(String eventId, String searchWord) {
        if (searchWord != null) {
            searchWord = searchWord.replace("'", "''");
        }
        // A prefix match on four columns only; sp_fullname is not searched here, unlike
        // getSpeakerListBySearchWord, so a term from the middle of a name finds nothing.
        String searchSearchWord = " WHERE ( sp_company LIKE '" + searchWord + "%'" +
                " OR sp_role LIKE '" + searchWord + "%'" +
                " OR sp_first_name LIKE '" + searchWord + "%'"
                + " OR sp_last_name LIKE '" + searchWord + "%'" +
                ")";

        // The term has its quotes doubled but is still joined into the SQL text, while the event
        // id goes through sqlEscapeString; DISTINCT drops only joined rows identical in every
        // column.
        String query = "SELECT DISTINCT * FROM " +
                "ponentsTable JOIN speakerLikeTable"
                + " ON ponentsTable.sp_id"
                + " = speakerLikeTable.spklk_id AND ponentsTable." + StaticResources.B_SPEAKERS_EVENT_ID
                + " = " + DatabaseUtils.sqlEscapeString(eventId)
                + " AND speakerLikeTable.spklk_status"
                + " != 2"
                + searchSearchWord  + " ";

        sqliteDatabase = databaseHelper.getReadableDatabase();
        return databaseOperation.getList(this, query, sqliteDatabase);
    }
}
