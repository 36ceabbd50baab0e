/*
 * Stores leads, each with an attendee id, rate, note, event id and user id, in leadsTable. It
 * reads them back joined with attendeesTable, by event or by a name search. A list is saved for an
 * event by deleting that event's rows and inserting the new ones, stamping each row with the
 * static eventId. insertLeadsList swaps that eventId for the call. The IRepository methods forward
 * to these queries and answer through the callback with code 0. The static helper, context and
 * request object come from getInstance or the context constructor.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMLeads<T> extends ORMbase implements DatabaseOperation, IORM, IRepository<T> {
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Created eagerly. getInstance resets the static fields and returns it, but does not reload
     * eventId.
     */
    private static ORMLeads ourInstance = new ORMLeads<>();
    private static Context mContext;
    private static SQLiteDatabase cidatabase;
    private static DatabaseOperationRequest<Lead> databaseOperation;

    public ORMLeads() {
    }

    /**
     * Unlike getInstance, this constructor also reloads eventId from preferences, and since the
     * fields are static it changes them for the singleton too.
     */
    public ORMLeads(Context context) {
        eventId = Preferences.getString("eventId", "", context);
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        databaseOperation = new DatabaseOperationRequest<>();
        dbHelper = databaseHandler.getDatabaseHelper();
        mContext = context;
    }

    public static ORMLeads getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        mContext = context;
        databaseOperation = new DatabaseOperationRequest<>();
        return ourInstance;
    }


    @Override
    public void create(SQLiteDatabase db) {
        // Column order matters because getEntity reads by position.
        db.execSQL("create table leadsTable (lds_id VARCHAR PRIMARY KEY,lds_attendeeId VARCHAR,lds_rate VARCHAR,lds_note VARCHAR," + StaticResources.B_LEADS_EVENTID + " VARCHAR,lds_userId VARCHAR)");
    }

    @Override
    public Integer countByEventByField(String columnName, String searchWord) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public void printErrorLog(String s) {
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchWord) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object objectValue) {
        Lead tempContent = (Lead) objectValue;
        ContentValues contentValues = new ContentValues();
        contentValues.put("lds_id", tempContent.getId());
        contentValues.put("lds_attendeeId", tempContent.getAttendeeId());
        contentValues.put("lds_rate", tempContent.getRate());
        contentValues.put("lds_note", tempContent.getNote());
        // The event id comes from the shared field, not from the lead, so callers must set that
        // field first, as insertLeadsList does.
        contentValues.put(StaticResources.B_LEADS_EVENTID, eventId);
        contentValues.put("lds_userId", tempContent.getUserId());
        return contentValues;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        // Positions follow the create order: 0 lds_id, 5 lds_userId, 1 attendeeId, 2 rate, 3 note.
        // In the joins leadsTable comes first, so its six columns still occupy 0 to 5 ahead of
        // attendeesTable's.
        return new Lead(cursor.getString(0), cursor.getString(5),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3));
    }

    /**
     * Keeps leads of the given event whose attendee row belongs to the same event. The parameter
     * shadows the static eventId field.
     */
    public ArrayList<Lead> getLeadByUserIdEventId(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT  *  FROM leadsTable INNER JOIN attendeesTable ON leadsTable.lds_attendeeId  =  attendeesTable.at_id AND attendeesTable."+ StaticResources.B_ATTENDEE_EVENT_ID+" = " + sqlLiteral(eventId) + " AND leadsTable."+ StaticResources.B_LEADS_EVENTID+" = " + sqlLiteral(eventId);
        return databaseOperation.getList(this, selectQuery, cidatabase);
    }

    public Lead getLeadByAttendeeIdEvetnId(String attendeeId, String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        // Selects by the pair of event id and attendee id, both quoted through sqlLiteral.
        String selectQuery = "SELECT  *  FROM leadsTable WHERE (" + StaticResources.B_LEADS_EVENTID + " = " + sqlLiteral(eventId) + " AND lds_attendeeId = " + sqlLiteral(attendeeId) + ")";
        return databaseOperation.getById(this, selectQuery, cidatabase);
    }

    public ArrayList<Lead> getLeadBySearchWordAndEventId(String eventId, String searchWord) {

        cidatabase = dbHelper.getReadableDatabase();
        // double quotes inside the search word would end the quoted LIKE literal
        String escapedWord = searchWord.replace("\"", "\"\"");
        // Matches the word anywhere in the first or last name, so "an" finds "Anna" and "Jordan".
        // A percent sign or underscore typed in the word keeps its LIKE wildcard meaning.
        String selectQuery = "SELECT  *  FROM leadsTable INNER JOIN attendeesTable ON leadsTable.lds_attendeeId = attendeesTable.at_id AND leadsTable."+ StaticResources.B_LEADS_EVENTID+" = attendeesTable."+ StaticResources.B_ATTENDEE_EVENT_ID+" AND leadsTable."+ StaticResources.B_LEADS_EVENTID+" = " + sqlLiteral(eventId) + " AND + ( attendeesTable.at_first_name LIKE \"%" + escapedWord + "%\"   OR attendeesTable.at_last_name LIKE \"%" + escapedWord + "%\" )";
        return databaseOperation.getList(this, selectQuery, cidatabase);

    }

    public ArrayList<Lead> getLeadBySearchWord(String searchWord) {
        cidatabase = dbHelper.getReadableDatabase();
        // double quotes inside the search word would end the quoted LIKE literal
        String escapedWord = searchWord.replace("\"", "\"\"");
        // Same name match as above over every event, still pairing each lead with the attendee row
        // of its own event.
        String selectQuery = "SELECT  *  FROM leadsTable INNER JOIN attendeesTable ON leadsTable.lds_attendeeId = attendeesTable.at_id AND leadsTable."+ StaticResources.B_LEADS_EVENTID+" = attendeesTable."+ StaticResources.B_ATTENDEE_EVENT_ID+" AND  ( attendeesTable.at_first_name LIKE \"%" + escapedWord + "%\"   OR attendeesTable.at_last_name LIKE \"%" + escapedWord + "%\" )";
        return databaseOperation.getList(this, selectQuery, cidatabase);
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sqlQuery) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object objectValue) {
        return null;
    }

    @Override
    public boolean insert(Object objectValue) {

        return false;
    }

    @Override
    public boolean insertList(Object list) {
        return false;
    }


    @Override
    public boolean update(Object objectValue) {
        return false;
    }

    @Override
    public boolean delete(Object objectValue) {
        return false;
    }

    @Override
    public boolean deleteById(Object objectValue, long objectId) {
        return false;
    }

    public void insertLeadsList(List<Lead> listLeads, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        // This delete for the event is handed to insertlist together with the new rows.
        String updateTableSQL = "DELETE FROM leadsTable WHERE " + StaticResources.B_LEADS_EVENTID + "=" + sqlLiteral(eventId);
        // The swap makes getContentValues stamp rows with the given event. The finally block
        // restores the old value even if the insert throws.
        String previousEventId = this.eventId;
        this.eventId = eventId;
        try {
            databaseOperation.insertlist(listLeads, Lead.class, cidatabase, "leadsTable", updateTableSQL, this);
        } finally {
            this.eventId = previousEventId;
        }
    }

    /**
     * Yields the bare NULL keyword for null; otherwise the value is single-quoted with inner
     * quotes doubled, so O'Brien becomes 'O''Brien'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    public void saveList(ArrayList retrievedList, IRepositoryResponse response) {
        // Saves under the current static eventId.
        insertLeadsList(retrievedList, eventId);
    }

    @Override
    public void getObjectById(String s, IRepositoryResponse iRepositoryResponse) {

    }

    @Override
    public void getList(String searchWord, IRepositoryResponse iRepositoryResponse) {
        // The argument is used as the event id, not as a search word.
        iRepositoryResponse.onResponse(getLeadByUserIdEventId(searchWord), 0);
    }

    @Override
    public void getListBySearchword(String searchWord, IRepositoryResponse iRepositoryResponse) {
        iRepositoryResponse.onResponse(getLeadBySearchWord(searchWord), 0);
    }

    @Override
    public void getListBySearchwordAndEventid(String searchWord, String eventId, IRepositoryResponse iRepositoryResponse) {
        // The arguments are swapped into the order getLeadBySearchWordAndEventId expects.
        iRepositoryResponse.onResponse(getLeadBySearchWordAndEventId(eventId, searchWord), 0);
    }

}
