/*
 * Keeps the starred attendee ids for an event in attendeesStarredTable and answers attendee list
 * queries that join attendeesTable, or the full-text table attendeesFTS, with that table and with
 * attendeeLikeTable. Callers get the shared instance through getInstance. It refreshes the static
 * database helper, the DatabaseOperationRequest and the event id read from preferences, so it has
 * to run before any query or insert. Server results arrive through the Volley listener, which
 * hands the DTO to insert. Every query is built by string concatenation, with values escaped
 * first, and getEntity turns each result row into an AttendeeStarred.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMAttendeeStarred extends ORMbase implements DatabaseOperation, IORM, IAttendeeRepository<Attendee> {

    /**
     * Single shared instance; the state it works with lives in the static fields below, which
     * every getInstance call overwrites.
     */
    private static ORMAttendeeStarred ourInstance = new ORMAttendeeStarred();

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;
    /**
     * Runs the inserts, updates and raw queries for this class; only getInstance assigns it, so
     * the Context constructor on its own leaves it unset.
     */
    protected static DatabaseOperationRequest<AttendeeStarred> attendeeOperation;

    /**
     * Each call rebuilds the helper and operation object and rereads eventId, so the instance
     * follows the latest context and the event id saved in preferences under eventId, which is
     * empty when unset.
     */
    public static ORMAttendeeStarred getInstance(Context context) {

        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        ORMbase.context = context;
        attendeeOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", ORMbase.context);
        return ourInstance;
    }

    public ORMAttendeeStarred() {
    }

    /**
     * Turns a value into an SQL literal: null gives the bare keyword NULL, so an = comparison with
     * it matches no row, and other text is single-quoted with inner quotes doubled, e.g. O'Neil
     * becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Two VARCHAR columns with no key or unique constraint, so storing the same attendee id
        // twice leaves two rows.
        db.execSQL("create table " + " attendeesStarredTable" + " (" + "str_id" + " VARCHAR," + StaticResources.B_ATTENDEES_STARRED_EVENT_ID + " VARCHAR)");

    }

    @Override
    public Integer countByEventByField(String value, String fieldName) {
        return null;
    }

    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // ORMAttendee's getEntity builds the attendee part from this same cursor row, which is why
        // the queries here select all attendee columns together with the star and like columns.
        Attendee attendee = (Attendee) ORMAttendee.getInstance(context).getEntity(cursor);
        // Queries that join attendeeLikeTable carry an atlk_id column;
        // getAttendeesStarredListInArray does not, so its rows take this branch and get an empty
        // like id. For unstarred attendees from a left join, str_id and the event column read as
        // null.
        if (cursor.getColumnIndex("atlk_id") == StaticResources.INVALD_INDEX)
            return new AttendeeStarred("", cursor.getString(cursor.getColumnIndex("str_id")), cursor.getString(cursor.getColumnIndex(StaticResources.B_ATTENDEES_STARRED_EVENT_ID)), attendee);
        else
            return new AttendeeStarred(cursor.getString(cursor.getColumnIndex("atlk_id")), cursor.getString(cursor.getColumnIndex("str_id")), cursor.getString(cursor.getColumnIndex(StaticResources.B_ATTENDEES_STARRED_EVENT_ID)), attendee);
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        // The argument is the starred attendee id itself, not an entity, and the event column
        // takes the instance eventId from preferences.
        String strId = (String) object;
        ContentValues values = new ContentValues();
        values.put(StaticResources.B_ATTENDEES_STARRED_EVENT_ID, eventId);
        values.put("str_id", strId);
        return values;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public boolean insert(Object object) {
        // Expects the Volley DTO, and any other type fails the cast; a null DTO writes nothing,
        // and true is returned either way.
        AttendeeStarred.ListAttendeesStarredDTO dto = (AttendeeStarred.ListAttendeesStarredDTO) object;
        if (dto != null) {
            cidatabase = dbHelper.getWritableDatabase();
            attendeeOperation.insertlist(dto.getAttendeesIds(), AttendeeStarred.class, cidatabase, "attendeesStarredTable", this, eventId);
        }
        return true;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    @Override
    public boolean update(Object object) {
        return true;
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object object, long id) {
        return false;
    }

    @Override
    public void printErrorLog(String Error) {

    }

    @Override
    public void saveList(ArrayList<Attendee> list, IRepositoryResponse listener) {

    }

    @Override
    public void getObjectById(String id, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse listener) {

    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String query) {
        return null;
    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventid, IRepositoryResponse listener) {

    }

    @Override
    public void getList(String eventid, IRepositoryResponse listener) {

    }

    /**
     * Builds the success callback for the starred-attendees request: the response is stored
     * through insert first, then the optional listener receives the same DTO with code 54.
     */
    public Response.Listener<AttendeeStarred.ListAttendeesStarredDTO> insertAttendeeListStarredSuccessListener(final VolleyResponseListener responseListener) {
        return new Response.Listener<AttendeeStarred.ListAttendeesStarredDTO>() {
            @Override
            public void onResponse(AttendeeStarred.ListAttendeesStarredDTO response) {
                insert(response);
                if (responseListener != null) {
                    responseListener.onResponse(response, 54);
                }
            }
        };
    }

    @Override
    public Boolean isUserAttendee(String userId, String event_id) {
        return null;
    }

    @Override
    public void getAttendeeInfoFromQR(String URL, IRepositoryResponse listener) {

    }

    public ArrayList<AttendeeStarred> getAttendeesStarredList(String eventId) {

        String sQuery;
        // The left joins keep every public-profile attendee of the given event, starred or not.
        // Unstarred rows have null star columns, and the like columns are null when no like row
        // matches the user id. Names sort case-insensitively, first name then last.
        sQuery = "SELECT DISTINCT *  FROM attendeesTable "
                + "left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesTable.at_id "
                + " left join attendeeLikeTable on  attendeesTable.at_user_id=attendeeLikeTable.atlk_id "
                + "  WHERE  (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + " AND at_public_profile = '1' )"
                + " ORDER by at_first_name COLLATE NOCASE ASC, at_last_name COLLATE NOCASE ASC";
        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, sQuery, cidatabase);

    }


    public ArrayList<AttendeeStarred> getStarredAttendees(String eventId) {
        // The star table is joined without ON and narrowed in WHERE by str_id = at_id, so only
        // starred attendees remain. Like rows with status 2 are left out of the join, which keeps
        // the attendee but with null like columns.
        String sQuery = "SELECT DISTINCT * FROM attendeesTable INNER JOIN attendeesStarredTable  LEFT JOIN attendeeLikeTable ON attendeesTable.at_user_id = attendeeLikeTable.atlk_id AND attendeeLikeTable.atlk_status!=2 "
                + "WHERE attendeesStarredTable.str_id=attendeesTable.at_id AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId)
                + " AND at_public_profile = '1' "
                + " ORDER by at_first_name COLLATE NOCASE ASC, at_last_name COLLATE NOCASE ASC";
        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, sQuery, cidatabase);
    }

    public void deleteStarredAttendees() {
        cidatabase = dbHelper.getWritableDatabase();
        // Removes the stars of every event, not only the current one.
        cidatabase.execSQL("DELETE FROM attendeesStarredTable");
    }

    @Override
    public void getAttendeeByUserId(String userId, IRepositoryResponse listener) {
        // Uses the instance eventId from preferences rather than a parameter, and answers
        // synchronously with code 0.
        final String sAttendeeId = getAttendeeId(userId, eventId);
        listener.onResponse(sAttendeeId, 0);
    }

    public String getAttendeeId(String id, String eventId) {
        String sQuery = "SELECT  at_id  FROM attendeesTable WHERE at_user_id = " + sqlLiteral(id) + " AND " + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId);
        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.execQueryObjectAsString(sQuery, cidatabase);
    }



    public ArrayList<AttendeeStarred> getAttendeesLisStarredBySearchWord(String searchWord, String eventId) {
        // An empty word falls back to the unfiltered event list; a null word throws at equals.
        if (searchWord.equals(""))
            return getAttendeesStarredList(eventId);

        // Single quotes are doubled so the word stays inside the MATCH literal
        String escapedWord = searchWord.replace("'", "''");

        // The first MATCH tests prefix terms on four columns, e.g. the word ann gives at_company:
        // ann* OR at_role: ann* OR at_first_name: ann* OR at_last_name: ann*. INTERSECT then keeps
        // only the rows that a second MATCH on the event id column also returns.
        String query = "SELECT  *  FROM " + "attendeesFTS" + " " + "attendeesFTS" + " left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesFTS.at_id" + " left join " + "attendeeLikeTable" + " on  " + "attendeesFTS" + "." + "at_user_id" + "=" + "attendeeLikeTable" + "." + "atlk_id" + " " +

                " WHERE " + "attendeesFTS" + " MATCH '" +
                "at_company" + ": " + escapedWord + "*" +
                " OR " + "at_role" + ": " + escapedWord + "*" +
                " OR " + "at_first_name" + ": " + escapedWord + "*" +
                " OR " + "at_last_name" + ": " + escapedWord + "*" +
                "'" + " INTERSECT " +
                "SELECT  *  FROM " + "attendeesFTS" + " " + "attendeesFTS" + " left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesFTS.at_id" + " left join " + "attendeeLikeTable" + " on  " + "attendeesFTS" + "." + "at_user_id" + "=" + "attendeeLikeTable" + "." + "atlk_id" + " " + " WHERE " + "attendeesFTS" + " MATCH '" +
                StaticResources.B_ATTENDEE_EVENT_ID + ": " + String.valueOf(eventId).replace("'", "''") +
                "'";

        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, query, cidatabase);


    }

    public ArrayList<AttendeeStarred> getAttendeeStarredMyFavsList(String eventId) {
        // The inner JOIN on attendeeLikeTable keeps only attendees of the given event that have a
        // like row for their user id whose status is not 2; the star join stays optional.
        String query = "SELECT DISTINCT * FROM attendeesTable left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesTable.at_id JOIN attendeeLikeTable ON attendeesTable.at_user_id = attendeeLikeTable.atlk_id AND attendeesTable." + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + " AND atlk_status != 2 ORDER by at_first_name COLLATE NOCASE ASC, at_last_name COLLATE NOCASE ASC";

        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, query, cidatabase);
    }


    public ArrayList<AttendeeStarred> getAttendeeStarredMyFavsListBySearchword(String eventId, String searchword) {

        // Double quotes are doubled so the word stays inside the LIKE literals
        String escapedWord = searchword.replace("\"", "\"\"");

        String sQuery;
        // Each of the four columns gets a prefix LIKE, e.g. jo gives at_first_name LIKE "jo%",
        // which matches John. LIKE ignores ASCII case, and a % or _ typed in the word acts as a
        // wildcard. The event filter appears both in the ON clause and in WHERE.
        sQuery = "SELECT DISTINCT * FROM attendeesTable left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesTable.at_id JOIN " +
                "attendeeLikeTable ON (attendeesTable.at_user_id = attendeeLikeTable.atlk_id AND attendeesTable." + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + ") " +
                "WHERE ( (at_company LIKE  \"" + escapedWord + "%\" OR at_role LIKE \"" + escapedWord + "%\" OR at_first_name LIKE  \"" + escapedWord + "%\" OR at_last_name LIKE  \"" + escapedWord + "%\")" +
                " AND attendeesTable." + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + " AND atlk_status != 2) " +
                " ORDER by at_first_name COLLATE NOCASE ASC, at_last_name COLLATE NOCASE ASC";
        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, sQuery, cidatabase);


    }

    public boolean updateAttendeeStarred(String strId, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        // getContentValues writes str_id back with the same id and sets the event column to the
        // instance eventId from preferences; true is returned whatever the update affected.
        ContentValues values = getContentValues(strId);
        String whereClause = "str_id=?";
        attendeeOperation.update(AttendeeStarred.class, cidatabase, "attendeesStarredTable", whereClause, new String[]{strId}, values);
        return true;
    }


    /**
     * Sets context, eventId and dbHelper but not attendeeOperation, so the query methods rely on
     * getInstance having run at least once.
     */
    public ORMAttendeeStarred(Context context) {
        ORMbase.context = context;
        eventId = Preferences.getString("eventId", "", ORMbase.context);
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
    }


    public ArrayList<AttendeeStarred> getAttendeesListStarredBySearchWordWithFilter(String searchWord, String eventId, ArrayList<String> arrayList) {
        String sQuery;

        // An empty word skips the full-text search and lists the given user ids in the instance
        // event; the eventId argument is used only on the search path.
        if (searchWord.equals(""))
            return getAttendeesStarredListInArray(arrayList);

        // Single quotes are doubled so the word stays inside the MATCH literal
        String escapedWord = searchWord.replace("'", "''");

        String query = "at_company" + ": " + escapedWord + "*" +
                " OR " + "at_role" + ": " + escapedWord + "*" +
                " OR " + "at_first_name" + ": " + escapedWord + "*" +
                " OR " + "at_last_name" + ": " + escapedWord + "*";

        ArrayList<String> ufArray = new ArrayList<>();

        // Each user id is quoted with sqlLiteral and the list's toString brackets are stripped,
        // e.g. ids 7 and 9 give '7', '9' for the IN clause.
        for (String user_id : arrayList) {
            ufArray.add(sqlLiteral(user_id));
        }
        String sArrayList = (ufArray.toString()
                .replace("[", ""))
                .replace("]", "");

        String sWhere = "AND (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + " AND " +
                "at_user_id" + " IN (" + sArrayList + " ))";


        // MATCH uses the four-column prefix query built above; the event and user-id filters
        // follow as ordinary SQL conditions, then names sort case-insensitively.
        sQuery = "SELECT  *  FROM " + "attendeesFTS" + " left join attendeesStarredTable " +
                "on  attendeesStarredTable.str_id=attendeesFTS.at_id left join " + "attendeeLikeTable" + " on  " + "attendeesFTS" + "." + "at_user_id" + "=" + "attendeeLikeTable" + "." + "atlk_id" + "  " +
                " WHERE " + "attendeesFTS" + " MATCH '" + query + "'" +
                sWhere + " ORDER BY " + "at_first_name" + " COLLATE NOCASE ASC, " + "at_last_name" + " COLLATE NOCASE ASC";

        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, sQuery, cidatabase);
    }


    public ArrayList<AttendeeStarred> getAttendeesStarredListInArray(ArrayList<String> arrayList) {


        String sQuery;
        ArrayList<String> quotedIds = new ArrayList<>();
        for (String userId : arrayList) {
            quotedIds.add(sqlLiteral(userId));
        }
        String sArrayList = (quotedIds.toString()
                .replace("[", ""))
                .replace("]", "");

        // There is no attendeeLikeTable join here, so getEntity gives these rows an empty like id;
        // the event filter uses the instance eventId from preferences.
        sQuery = "SELECT  *  FROM " + "attendeesTable" + " left join attendeesStarredTable on  attendeesStarredTable.str_id=attendeesTable.at_id" +
                " WHERE (" + StaticResources.B_ATTENDEE_EVENT_ID + " = " + sqlLiteral(eventId) + " AND "
                + "at_user_id" + " IN (" + sArrayList + " ))" + " ORDER by " +
                "at_first_name" + " COLLATE NOCASE ASC, " + "at_last_name" + " COLLATE NOCASE ASC";

        cidatabase = dbHelper.getWritableDatabase();
        return attendeeOperation.rawQuery(this, sQuery, cidatabase);
    }



}
