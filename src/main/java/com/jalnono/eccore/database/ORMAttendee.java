/*
 * Keeps a local SQLite copy of event attendees and of the user's liked attendees, and answers
 * lookup, listing, search and sync queries against it. Each attendee row is written both to
 * attendeesTable and to an fts3 table, attendeesFTS, that has the same columns. Exact lookups read
 * the plain table, and word searches MATCH against the FTS table. Queries are built as SQL strings
 * with values escaped by sqlValue, then run through the shared DatabaseOperationRequest, which is
 * passed this object so getEntity can turn rows into Attendee objects. getInstance must run first,
 * because it fills the static helper, the request runner and the eventId of the current event that
 * most queries filter on. Volley listener factories route server replies into the same insert and
 * update paths and stamp the attendee cache time.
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
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.UidClass;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMAttendee extends ORMbase implements DatabaseOperation, IORM, IAttendeeRepository<Attendee> {


    /**
     * Shared by every instance because it is static. getInstance and the Context constructor
     * replace it with a helper from a fresh DatabaseHandler each time they run.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Holds whichever database handle was opened last. Each method reassigns it before use, and
     * the like-table and cursor methods close it when they finish.
     */
    private static SQLiteDatabase cidatabase;
    /**
     * Built eagerly with the empty constructor, so its static state comes only from getInstance.
     */
    private static ORMAttendee ourInstance = new ORMAttendee();
    /**
     * Only getInstance assigns this. Until getInstance has run once, it stays null, even if the
     * Context constructor was used.
     */
    protected static DatabaseOperationRequest<Attendee> operationRequest;


    /**
     * Rebuilds the handler, the helper and the request runner on every call, and re-reads the
     * "eventId" preference (default ""). Calling it again after the current event changes makes
     * later queries use the new event.
     */
    public static ORMAttendee getInstance(Context c) {
        DatabaseHandler handler = new DatabaseHandler(c);
        dbHelper = handler.getDatabaseHelper();
        ORMbase.context = c;
        operationRequest = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", ORMbase.context);
        return ourInstance;
    }


    /**
     * Sets the same static context, eventId and dbHelper that the singleton reads. It does not
     * create operationRequest.
     */
    public ORMAttendee(Context context) {
        ORMbase.context = context;
        eventId = Preferences.getString("eventId", "", ORMbase.context);
        DatabaseHandler handler = new DatabaseHandler(ORMbase.context);
        dbHelper = handler.getDatabaseHelper();
    }

    public ORMAttendee() {
    }

    /**
     * Adds one like row keyed by the liked attendee's event attendee id, with the given status. A
     * failing insertOrThrow is caught and printed, so the caller gets no result telling it whether
     * the row was stored.
     */
    public void insertAttendeeLike(LikeAttendees l, String status) {
        cidatabase = dbHelper.getWritableDatabase();

        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("atlk_id", l.getEventAttendeeId());
            values.put("atlk_status", status);

            cidatabase.insertOrThrow("attendeeLikeTable", null, values);

        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }

    /**
     * Replaces the like table with the given list, all rows carrying the same status. The DELETE
     * and the inserts share one transaction. If any insert throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back, and the old rows survive. An empty list skips the DELETE
     * and leaves the table unchanged.
     */
    public void insertAttendeeLikeList(List<LikeAttendees> list, String status) {
        cidatabase = dbHelper.getReadableDatabase();

        try {
            cidatabase.beginTransaction();
            if (list != null && list.size() > 0) {
                cidatabase.execSQL("DELETE FROM attendeeLikeTable");
            }
            for (LikeAttendees l : list) {
                ContentValues values = new ContentValues();
                values.put("atlk_id", l.getEventAttendeeId());
                values.put("atlk_status", status);

                cidatabase.insertOrThrow("attendeeLikeTable", null, values);
            }
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }

    /**
     * Removes the like row outright rather than setting its status to 2. The id goes in as a bound
     * argument, so it needs no escaping.
     */
    public void deleteAttendeeLike(String id) {
        cidatabase = dbHelper.getWritableDatabase();

        String where = "atlk_id = ?";
        String[] whereargs = new String[]{
                id
        };

        cidatabase.delete("attendeeLikeTable", where, whereargs);
        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    @Override
    public Boolean isUserAttendee(String userId, String eventid) {
        // Null or empty ids return false before any database work, so callers can pass unset
        // preferences directly.
        if (userId == null || eventid == null) {
            return false;
        }
        if (userId.equals("") || eventid.equals("")) {
            return false;
        }
        // Counts rows for that user in that event. Any count above zero means the user is an
        // attendee, so duplicate rows still give true.
        String WHERE = " WHERE at_user_id = "
                + sqlValue(userId) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + "=" + sqlValue(eventid);
        cidatabase = dbHelper.getWritableDatabase();
        String countQuery = "SELECT COUNT  (*)  FROM attendeesTable" + WHERE;
        return (operationRequest.count(countQuery, cidatabase)) != 0;
    }

    // True when the user has no attendee row with a private profile in the event
    public boolean hasAttendeeRightForChat(String userId, String eventid) {
        // Looks for the at_id of a row whose at_public_profile is 0. A null result, meaning no
        // such row, grants the right. A returned value of "0" is also treated as granting it.
        String WHERE = " WHERE at_user_id = "
                + sqlValue(userId) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventid) + " AND at_public_profile = 0 ";
        cidatabase = dbHelper.getWritableDatabase();
        String countQuery = "SELECT  at_id  FROM attendeesTable" + WHERE;
        String fst = operationRequest.execQueryObjectAsString(countQuery, cidatabase);
        return fst == null || fst.equals("0");
    }

    public boolean isAttendeeFavourite(String id) {
        // A row counts as a favourite while its status is anything but 2. Status 2 rows are kept
        // only so getMyAttendeesDeleteStringToSincro can report them.
        String countQuery = "SELECT  atlk_id  FROM attendeeLikeTable WHERE (atlk_id=" + sqlValue(id) + " AND atlk_status != 2)";
        cidatabase = dbHelper.getReadableDatabase();
        String fst = operationRequest.execQueryObjectAsString(countQuery, cidatabase);
        return fst != null;
    }

    public int getAttendeeCount(String eventid) {
        // Counts every attendee row of the event, whether its profile is public or not.
        // getAttendeesList, by contrast, returns only public profiles.
        String WHERE = StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventid);
        cidatabase = dbHelper.getWritableDatabase();
        String countQuery = "SELECT COUNT  (*)  FROM attendeesTable WHERE " + WHERE;
        return operationRequest.count(countQuery, cidatabase);
    }

    public String getAttendeeId(String userId, String eventid) {
        // Returns the at_id of a row for the user in the given event, as text, straight from
        // execQueryObjectAsString.
        String WHERE = " WHERE at_user_id = "
                + sqlValue(userId) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventid);
        cidatabase = dbHelper.getWritableDatabase();
        String countQuery = "SELECT  at_id  FROM attendeesTable" + WHERE;
        return operationRequest.execQueryObjectAsString(countQuery, cidatabase);
    }


    @Override
    public boolean insert(Object object) {
        ArrayList<Attendee> lista = ((Attendee.ListAttendeesDTO) object).getAttendees();
        cidatabase = dbHelper.getWritableDatabase();
        operationRequest.insertlistAndFTS(lista, Attendee.class, cidatabase, "attendeesTable", "attendeesFTS", this, eventId);
        return true;
    }

    public void insertAttendeesList(List<Attendee> a) {
        // Copies into an ArrayList because insertlistAndFTS takes one. After that it follows the
        // same path as insert.
        ArrayList<Attendee> lista = new ArrayList<>(a);
        cidatabase = dbHelper.getWritableDatabase();
        operationRequest.insertlistAndFTS(lista, Attendee.class, cidatabase, "attendeesTable", "attendeesFTS", this, eventId);
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    /**
     * @param id QR code or attendee ID
     * @return Return attendee of the current event with that QR code or attendee ID
     */
    public Attendee getAttendeeInfoFromQR(String id) {
        // Quotes are doubled by hand because the id is placed inside hand-written single-quoted
        // literals below, for example O'Neil becomes 'O''Neil'. A null id is written into the SQL
        // as the text null.
        if (id != null) {
            id = id.replace("'", "''");
        }
        // One value is tried as both the QR code and the attendee id. The event is always the
        // current eventId field, never a parameter.
        String WHERE = " WHERE (at_qr_code = '" + id + "' OR at_id = '" + id + "') AND "
                + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId);
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }

    @Override
    public void getAttendeeInfoFromQR(String qr, IRepositoryResponse listener) {
        listener.onResponse(getAttendeeInfoFromQR(qr), 0);
    }

    /**
     * @param id User ID
     * @return Return attendee from userId
     */
    public Attendee getAttendeeInfo(String id) {
        // No event filter is applied here, so rows from every event stored locally can match the
        // user id. getAttendeeInfoFromEvent restricts the same lookup to the current event.
        String WHERE = " WHERE at_user_id = " + sqlValue(id);
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }

    /**
     * @param id Attendee ID
     * @return Return attendee from attendee ID in the given event
     */
    public Attendee getAttendeeInfoFromAttendeeId(String id, String eventId) {
        // Builds the same query as getAttendeeById, matching at_id within the given event rather
        // than the current one.
        String WHERE = " WHERE at_id = " + sqlValue(id) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId);
        ;
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }

    /**
     * @param id User ID
     * @return Return attendee form userId
     */
    public Attendee getAttendeeInfoFromUserId(String id, String eventId) {
        // Same lookup as getAttendeeInfoFromEvent, except that the event comes from the parameter
        // instead of the eventId field.
        String WHERE = " WHERE at_user_id = " + sqlValue(id) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId);
        ;
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }


    /**
     * @param id Attendee ID
     * @return Return attendee form AttendeeID
     */
    public Attendee getAttendeeById(String id, String eventId) {
        // Matches the attendee id within the given event. If the event is null, sqlValue writes
        // NULL, the "= NULL" test is never true, and no row matches.
        String WHERE = " WHERE at_id = " + sqlValue(id) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId);
        ;
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }

    /**
     * The returned listener first saves the server's Attendee through update and only then
     * notifies, so the listener already sees the stored copy. The listener is optional.
     */
    public Response.Listener<Attendee> updateAttendeeSuccessListener(final VolleyResponseListener responseListener) {

        return new Response.Listener<Attendee>() {
            @Override
            public void onResponse(Attendee response) {
                updateAttendee(response);
                if (responseListener != null) {
                    responseListener.onResponse(response, 0);
                }
            }

        };
    }

    /**
     * Always returns true, because the result of update is not checked.
     */
    public boolean updateAttendee(Attendee attendee) {
        update(attendee);
        return true;
    }

    /**
     * The uid parameter is a user id, used to find that user's attendee in the current event. The
     * listener copies the server-assigned uid from UidClass onto that attendee, saves it, and
     * reports the updated attendee with code 0.
     */
    public Response.Listener<UidClass> updateAttendeeWithFirebaseTokenSuccessListener(final String uid, final VolleyResponseListener responseListener) {

        return new Response.Listener<UidClass>() {
            @Override
            public void onResponse(UidClass uidclass) {
                Attendee myAttendee = getAttendeeInfoFromEvent(uid);
                myAttendee.setUid(uidclass.getUid());
                updateAttendee(myAttendee);
                if (responseListener != null) {
                    responseListener.onResponse(myAttendee, 0);
                }
            }

        };
    }

    public Attendee getAttendeeInfoFromEvent(String id) {
        // Finds a user's attendee row, limited to the event held in the eventId field.
        String WHERE = " WHERE at_user_id = " + sqlValue(id) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId);
        cidatabase = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * " + " FROM attendeesTable" + WHERE;
        return (Attendee) operationRequest.rawQueryObject(this, selectQuery, cidatabase);
    }

    @Override
    public void getAttendeeByUserId(String userId, IRepositoryResponse listener) {
        // Passes the listener the attendee id string from getAttendeeId, not an Attendee object,
        // looked up in the current event.
        listener.onResponse(getAttendeeId(userId, eventId), 0);
    }

    public Response.Listener<Attendee.ListAttendeesDTO> attendeeListSuccessListener(final VolleyResponseListener responseListener) {

        // This listener only records the C_ATTENDEES cache time for the current event and forwards
        // the response. It does not store the list; insertAttendeeListSuccessListener is the
        // variant that does.
        return new Response.Listener<Attendee.ListAttendeesDTO>() {
            @Override
            public void onResponse(Attendee.ListAttendeesDTO response) {
                ORMCache.getInstance(context).inserTimestampActual("C_ATTENDEES", eventId);
                if (responseListener != null) {
                    responseListener.onResponse(response, 0);
                }
            }

        };
    }

    public Response.Listener<Attendee.ListAttendeesDTO> insertAndMyAttendeeSuccessListener(final VolleyResponseListener responseListener, final String userId) {

        return new Response.Listener<Attendee.ListAttendeesDTO>() {
            @Override
            public void onResponse(Attendee.ListAttendeesDTO response) {
                // Scans for the attendee whose user id equals userId and stops at the first match.
                // That entry refreshes the stored user through ORMUser.
                ArrayList<Attendee> lista = response.getAttendees();
                boolean found = false;
                // Update the stored user with the attendee entry that belongs to him
                for (int i = 0; !found && i < lista.size(); i++) {
                    if (lista.get(i).getUser_id().equals(userId)) {
                        ORMUser.getInstance(context).updateUserInfo(lista.get(i));
                        found = true;
                    }
                }
                // The whole list is stored whether or not the user was found. The result code
                // tells the listener which case happened: TRUE with 40 when found, FALSE with 41
                // otherwise.
                insert(response);
                if (found) {
                    insert(response);
                    if (responseListener != null) {
                        responseListener.onResponse(Boolean.TRUE, 40);
                    }
                } else {
                    if (responseListener != null) {
                        responseListener.onResponse(Boolean.FALSE, 41);
                    }
                }
                // The cache time is recorded after the listener has been notified, on both
                // branches.
                ORMCache.getInstance(context).inserTimestampActual("C_ATTENDEES", eventId);
            }

        };
    }

    public Response.Listener<Attendee.ListAttendeesDTO> insertAttendeeListSuccessListener(final VolleyResponseListener responseListener) {

        return new Response.Listener<Attendee.ListAttendeesDTO>() {
            @Override
            public void onResponse(Attendee.ListAttendeesDTO response) {
                // Stores the list before stamping the cache and notifying, so listeners reading
                // the database see the new rows.
                insert(response);
                ORMCache.getInstance(context).inserTimestampActual("C_ATTENDEES", eventId);
                if (responseListener != null) {
                    responseListener.onResponse(response, 0);
                }
            }

        };
    }

    /**
     * Returns true when at least one like row has status 1, which is the status
     * getMyAttendeesPostStringToSincro collects for posting. An empty table, or a SQLite error
     * that is caught and logged, yields false.
     */
    public boolean isAnyFavoriteAttendeePending() {
        boolean response = false;
        Cursor cursor = null;
        try {

            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT  atlk_id  FROM attendeeLikeTable WHERE atlk_status=1", null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                }
                while (cursor.moveToNext());
                response = true;

            } else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException e) {
            Utils.printMessage("Could not open evnts in database");
        } catch (SQLException e) {

            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {

            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return response;
    }

    /**
     * Changes only the status of the like row whose atlk_id equals at_id. The id is bound as an
     * argument rather than concatenated into the SQL.
     */
    public void updateAttendeeLike(String at_id, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        ContentValues updatedFollower = new ContentValues();
        updatedFollower.put("atlk_status", status);
        String where = "atlk_id=?";
        operationRequest.update(Attendee.class, cidatabase, "attendeeLikeTable", where, new String[]{at_id}, updatedFollower);
    }

    @Override
    public boolean update(Object o) {
        cidatabase = dbHelper.getWritableDatabase();
        Attendee attendee = ((Attendee) o);
        String where = "at_id=?";
        operationRequest.update(Attendee.class, cidatabase, "attendeesTable", where, new String[]{attendee.getId()}, getContentValues(o));
        return true;
    }

    @Override
    public void printErrorLog(String error) {

    }

    @Override
    public ContentValues getContentValues(Object o) {
        Attendee newAttendee = (Attendee) o;
        ContentValues listValuesUpdate = new ContentValues();

        listValuesUpdate.put(StaticResources.B_ATTENDEE_EVENT_ID, eventId);
        listValuesUpdate.put("at_first_name", newAttendee.getFirst_name());
        listValuesUpdate.put("at_last_name", newAttendee.getLast_name());
        listValuesUpdate.put("at_role", newAttendee.getRole());
        listValuesUpdate.put("at_company", newAttendee.getCompany());
        listValuesUpdate.put("at_photo_url", newAttendee.getPhoto_url());
        listValuesUpdate.put("at_email", newAttendee.getEmail());
        listValuesUpdate.put("at_user_id", newAttendee.getUser_id());
        listValuesUpdate.put("at_id", newAttendee.getId());
        listValuesUpdate.put("at_updated", newAttendee.getUpdated());
        listValuesUpdate.put("at_qr_code", newAttendee.getQr_code());
        listValuesUpdate.put("at_motto", newAttendee.getMotto());
        listValuesUpdate.put("at_longbio", newAttendee.getLong_bio());
        listValuesUpdate.put("at_public_profile", newAttendee.getPublic_account());
        listValuesUpdate.put("at_linkedin_url", newAttendee.getLinkedin());
        listValuesUpdate.put("at_facebook_url", newAttendee.getAttendeeFacebook());
        listValuesUpdate.put("at_twitter_user", newAttendee.getAttendeeTwitter());
        listValuesUpdate.put("at_confirmed", Integer.valueOf(newAttendee.getConfirmed()));
        listValuesUpdate.put("at_ticket_id", newAttendee.getTicket_id());
        listValuesUpdate.put("at_category_id", newAttendee.getCategory_id());
        listValuesUpdate.put("at_uid", newAttendee.getUid());
        listValuesUpdate.put("at_website", newAttendee.getWebsite());
        return listValuesUpdate;
    }

    @Override
    public Object[] getValuesAsArray(Object o) {
        return null;
    }

    /**
     * Returns only rows whose at_public_profile is the text '1', sorted case-insensitively by
     * first name and then by last name. For example, "anna" sorts before "Bert".
     */
    public ArrayList<Attendee> getAttendeesList(String eventId) {
        String WHERE = " WHERE (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " +
                sqlValue(eventId) + " AND at_public_profile = '1' ) ORDER by at_first_name COLLATE NOCASE ASC" + ", " +
                "at_last_name COLLATE NOCASE ASC";
        String selectQuery = "SELECT  *  FROM attendeesTable" + WHERE;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    /**
     * Lists everyone in the event except the row whose at_id is selfid, including private
     * profiles, with the same name sort as getAttendeesList.
     */
    public ArrayList<Attendee> getAttendeesChatList(String eventId, String selfid) {
        String WHERE = " WHERE (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " +
                sqlValue(eventId) + " AND at_id != " + sqlValue(selfid) + ") ORDER by at_first_name COLLATE NOCASE ASC" + ", " +
                "at_last_name COLLATE NOCASE ASC";
        String selectQuery = "SELECT  *  FROM attendeesTable" + WHERE;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    public ArrayList<Attendee> getAttendeesListFTSBySearchWord(String searchWord, String eventid) {
        // searchWord must not be null, because equals is called on it. An empty word falls back to
        // the public, sorted list of the event.
        if (searchWord.equals("")) {
            return getAttendeesList(eventid);
        }
        // Doubling quotes keeps the word inside the single-quoted MATCH string built below. For
        // example, o'ne becomes o''ne.
        searchWord = searchWord.replace("'", "''");
        // Builds a prefix match on four columns. For example, "ann" produces 'at_company: ann* OR
        // at_role: ann* OR at_first_name: ann* OR at_last_name: ann*', so "Annette" and "Annex
        // Ltd" both match.
        String WHERE = " WHERE attendeesFTS MATCH "
                + "'" + "at_company: " + searchWord + "*" + " OR "
                + "at_role: " + searchWord + "*" + " OR "
                + "at_first_name: " + searchWord + "*" + " OR "
                + "at_last_name: " + searchWord + "*" + "'";
        // INTERSECT keeps only rows also found by a MATCH on the event column, which limits hits
        // to that event. Unlike the empty-word path, this path does not filter on public profile
        // and sets no ORDER BY.
        String WHERE2 = " " + "INTERSECT "
                + "SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH "
                + sqlValue(StaticResources.B_ATTENDEE_EVENT_ID + ": " + eventid);
        String selectQuery = "SELECT  *  FROM attendeesFTS" + WHERE + WHERE2;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    public ArrayList<Attendee> getAttendeesListFTSBySearchWordWithFilter(String searchWord, String eventid, ArrayList<String> arratAttendee) {
        // With an empty word, the result is the listed user ids in the current eventId event, not
        // the eventid argument.
        if (searchWord.equals("")) {
            return getAttendeesListInArray(arratAttendee);
        }
        searchWord = searchWord.replace("'", "''");
        String WHERE = " WHERE attendeesFTS MATCH "
                + "'" + "at_company: " + searchWord + "*" + " OR "
                + "at_role: " + searchWord + "*" + " OR "
                + "at_first_name: " + searchWord + "*" + " OR "
                + "at_last_name: " + searchWord + "*" + "'";
        String WHERE2 = " " + "INTERSECT "
                + "SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH "
                + sqlValue(StaticResources.B_ATTENDEE_EVENT_ID + ": " + eventid);

        String arratAttendeeString = sqlValueList(arratAttendee);
        // A third INTERSECT with attendeesTable narrows the hits to the given user ids. It works
        // because create gives both tables the same column list, so SELECT * returns matching rows
        // in both.
        String WHERE3 = " " + "INTERSECT "
                + "SELECT  *  FROM attendeesTable WHERE (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventid) + " AND at_user_id IN (" + arratAttendeeString + " ))";

        String selectQuery = "SELECT  *  FROM attendeesFTS" + WHERE + WHERE2 + WHERE3;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    public ArrayList<Attendee> getAttendeesChatListFTSBySearchWord(String searchWord, String eventid, int friend, String selfid) {
        // An empty word returns the chat list. As in the other searches, searchWord must be
        // non-null.
        if (searchWord.equals("")) {
            return getAttendeesChatList(eventid, selfid);
        }
        searchWord = searchWord.replace("'", "''");
        String WHERE = " WHERE attendeesFTS MATCH "
                + "'" + "at_company: " + searchWord + "*" + " OR "
                + "at_role: " + searchWord + "*" + " OR "
                + "at_first_name: " + searchWord + "*" + " OR "
                + "at_last_name: " + searchWord + "*" + "'";
        // The at_id test is added after the event MATCH inside the second SELECT, so the caller's
        // own row drops out of the intersected set.
        String WHERE2 = " " + "INTERSECT "
                + "SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH "
                + sqlValue(StaticResources.B_ATTENDEE_EVENT_ID + ": " + eventid) + " AND at_id != " + sqlValue(selfid);
        String selectQuery = "SELECT  *  FROM attendeesFTS" + WHERE + WHERE2;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    public ArrayList<Attendee> getAttendeesListInArray(ArrayList<String> userIds) {
        // Joins the escaped ids into an IN list, for example ["a", "b'c"] becomes 'a', 'b''c'. The
        // event is the current eventId field, and no sort order is set.
        String arratAttendeeString = sqlValueList(userIds);
        String WHERE = " WHERE (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " +
                sqlValue(eventId) + " AND at_user_id IN (" + arratAttendeeString + " ))";

        String selectQuery = "SELECT  *  FROM attendeesTable" + WHERE;
        cidatabase = dbHelper.getWritableDatabase();
        return operationRequest.rawQuery(this, selectQuery, cidatabase);
    }

    public ArrayList<Attendee> getMyFavsAttendeesList(String eventId) {
        // Opens the database through getReadableDatabase, unlike the attendee lookups above, which
        // call getWritableDatabase.
        cidatabase = dbHelper.getReadableDatabase();
        // Joins each attendee's at_user_id to atlk_id, drops status 2 likes, and sorts by name.
        // DISTINCT over all columns of both tables collapses rows that repeat the same attendee
        // and like.
        String query = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.at_user_id = attendeeLikeTable.atlk_id AND attendeesTable."
                + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId)
                + " AND atlk_status != 2 ORDER by at_first_name COLLATE NOCASE ASC" + ", " +
                "at_last_name COLLATE NOCASE ASC";
        return operationRequest.getList(this, query, cidatabase);
    }




    public ArrayList<Attendee> getMyFavsAttendeesListBySearchWord(String eventId, String query) {
        // Quotes are doubled because the word goes into hand-quoted LIKE patterns.
        if (query != null) {
            query = query.replace("'", "''");
        }
        // Uses LIKE prefixes instead of FTS, because favourites need the join with the like table.
        // For example, "jo" matches "Jonas". SQLite's LIKE ignores ASCII case.
        String WHERE = "at_company LIKE '" + query + "%' OR " +
                "at_role LIKE '" + query + "%' OR " +
                "at_first_name LIKE '" + query + "%' OR " +
                "at_last_name LIKE '" + query + "%'";

        WHERE = " WHERE ( " + WHERE + ")";
        cidatabase = dbHelper.getReadableDatabase();
        // The search condition is placed after the JOIN's ON clause as a WHERE, and the status
        // test is added after it. No ORDER BY is set, unlike getMyFavsAttendeesList.
        String query2 = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.at_user_id = attendeeLikeTable.atlk_id AND attendeesTable."
                + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlValue(eventId) + WHERE + " AND atlk_status != 2";
        return operationRequest.getList(this, query2, cidatabase);
    }

    /**
     * Collects the atlk_id of every status 1 like. An empty table or a caught database error both
     * return an empty list, never null.
     */
    public ArrayList<String> getMyAttendeeStringToSincro() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;


        try {
            cidatabase = dbHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery("SELECT  atlk_id FROM attendeeLikeTable WHERE atlk_status=1", null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    list.add(cursor.getString(0));
                }
                while (cursor.moveToNext());


            } else {
                System.out.println(" Cursor is null or empty");
                list = new ArrayList<>();
            }

        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 15 in database");
            list = new ArrayList<>();
        } catch (SQLException e) {

            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            list = new ArrayList<>();
        } finally {

            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    /**
     * Collects every like id except those with status 2, that is, the favourites still in place.
     * Errors give an empty list.
     */
    public ArrayList<String> getMyAttendeeString() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;


        try {
            cidatabase = dbHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery("SELECT  atlk_id FROM attendeeLikeTable WHERE atlk_status != 2", null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    list.add(cursor.getString(0));
                }
                while (cursor.moveToNext());


            } else {
                System.out.println(" Cursor is null or empty");
                list = new ArrayList<>();
            }

        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 13 in database");
            list = new ArrayList<>();
        } catch (SQLException e) {

            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            list = new ArrayList<>();
        } finally {

            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns an empty list without opening the database when no user is stored. Otherwise each
     * status 2 row becomes a LikeAttendees pairing the row's first column with the stored user's
     * id.
     */
    public ArrayList<LikeAttendees> getMyAttendeesDeleteStringToSincro() {
        ArrayList<LikeAttendees> list = new ArrayList<>();
        Cursor cursor = null;
        User me = ORMUser.getInstance(context).getUser();

        if (me != null) {
            try {
                cidatabase = dbHelper.getReadableDatabase();

                cursor = cidatabase.rawQuery("SELECT  * FROM attendeeLikeTable WHERE atlk_status=2", null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // Column 0 is read by position because the query selects *. This relies on
                        // the like table's first column being the liked id.
                        list.add(new LikeAttendees(cursor.getString(0), me.getId()));
                    }
                    while (cursor.moveToNext());

                } else {
                    System.out.println(" Cursor is null or empty");
                    list = new ArrayList<>();
                }

            } catch (SQLiteException e) {
                Utils.printMessage("Could not open 12 in database");
                list = new ArrayList<>();
            } catch (SQLException e) {

                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + e.getMessage());
                list = new ArrayList<>();
            } finally {

                if (cidatabase != null) {
                    cidatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * Mirrors the delete variant but collects status 1 rows. These are likes still to be sent,
     * paired with the current user's id.
     */
    public ArrayList<LikeAttendees> getMyAttendeesPostStringToSincro() {
        ArrayList<LikeAttendees> list = new ArrayList<>();
        Cursor cursor = null;
        User me = ORMUser.getInstance(context).getUser();
        if (me != null) {
            try {
                cidatabase = dbHelper.getReadableDatabase();

                cursor = cidatabase.rawQuery("SELECT  * FROM attendeeLikeTable WHERE atlk_status=1", null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        list.add(new LikeAttendees(cursor.getString(0), me.getId()));
                    }
                    while (cursor.moveToNext());

                } else {
                    System.out.println(" Cursor is null or empty");
                    list = new ArrayList<>();
                }

            } catch (SQLiteException e) {
                Utils.printMessage("Could not open 4 in database");
                list = new ArrayList<>();
            } catch (SQLException e) {

                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + e.getMessage());
                list = new ArrayList<>();
            } finally {

                if (cidatabase != null) {
                    cidatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    @Override
    public void saveList(ArrayList<Attendee> arrayList, IRepositoryResponse response) {

    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String id) {
        return null;
    }

    /**
     * Range is suppressed because getColumnIndex can return -1. Reading every column by name lets
     * the same method map rows from attendeesTable, attendeesFTS and the favourites join, whatever
     * order the columns come in.
     */
    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor c) {
        // at_confirmed is read as an int, and every other column is read as a string. This matches
        // the values written in getContentValues.
        Attendee o = new Attendee(
                c.getString(c.getColumnIndex(StaticResources.B_ATTENDEE_EVENT_ID)),
                c.getString(c.getColumnIndex("at_first_name")),
                c.getString(c.getColumnIndex("at_last_name")),
                c.getString(c.getColumnIndex("at_role")),
                c.getString(c.getColumnIndex("at_company")),
                c.getString(c.getColumnIndex("at_photo_url")),
                c.getString(c.getColumnIndex("at_email")),
                c.getString(c.getColumnIndex("at_user_id")),
                c.getString(c.getColumnIndex("at_id")),
                c.getString(c.getColumnIndex("at_updated")),
                c.getString(c.getColumnIndex("at_qr_code")),
                c.getString(c.getColumnIndex("at_motto")),
                c.getString(c.getColumnIndex("at_longbio")),
                c.getString(c.getColumnIndex("at_public_profile")),
                c.getString(c.getColumnIndex("at_linkedin_url")),
                c.getString(c.getColumnIndex("at_twitter_user")),
                c.getString(c.getColumnIndex("at_facebook_url")),
                c.getString(c.getColumnIndex("at_ticket_id")),
                c.getString(c.getColumnIndex("at_category_id")),
                c.getInt(c.getColumnIndex("at_confirmed")),
                c.getString(c.getColumnIndex("at_uid")),
                c.getString(c.getColumnIndex("at_website"))
        );
        return o;

    }

    @Override
    public ArrayList<Object> getListExecSQL(String query) {
        return null;
    }

    @Override
    public void getList(String id, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchwordAndEventid(String str, String id, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchword(String str, IRepositoryResponse listener) {
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object o, long id) {
        return false;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The closing parenthesis is part of this string, so each statement below only prefixes
        // it. at_uid is declared INTEGER, yet getEntity reads it back as a string.
        String attributes = StaticResources.B_ATTENDEE_EVENT_ID + " VARCHAR," +
                "at_first_name VARCHAR," +
                "at_last_name VARCHAR," +
                "at_role VARCHAR," +
                "at_company VARCHAR," +
                "at_photo_url VARCHAR," +
                "at_email VARCHAR," +
                "at_user_id VARCHAR," +
                "at_id VARCHAR," +
                "at_updated VARCHAR," +
                "at_qr_code VARCHAR," +
                "at_motto VARCHAR," +
                "at_longbio VARCHAR," +
                "at_public_profile VARCHAR," +
                "at_linkedin_url VARCHAR," +
                "at_twitter_user VARCHAR," +
                "at_facebook_url VARCHAR," +
                "at_googleplus_url VARCHAR," +
                "at_ticket_id VARCHAR," +
                "at_category_id VARCHAR," +
                "at_confirmed INTEGER," +
                "at_uid INTEGER," +
                "at_website VARCHAR" + ")";
        db.execSQL("create table attendeesTable (" + attributes);
        // The fts3 table reuses the exact column list, so a row has the same columns in both
        // tables. That keeps SELECT * compatible between them for the INTERSECT queries, and
        // getEntity works on either table.
        db.execSQL("CREATE VIRTUAL TABLE attendeesFTS USING fts3 (" + attributes);
    }

    @Override
    public void getObjectById(String id, IRepositoryResponse response) {

    }

    /**
     * Turns a value into a SQL literal. Null becomes the keyword NULL, which never satisfies an
     * "=" test. Anything else becomes a quoted, escaped string, for example O'Brien becomes
     * 'O''Brien'.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Joins escaped literals with ", " for use inside IN (...). An empty list gives an empty
     * string, and a null element becomes NULL.
     */
    private static String sqlValueList(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(sqlValue(value));
        }
        return sb.toString();
    }

}
