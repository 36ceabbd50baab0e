/*
 * Caches per-event registration settings in the SQLite table eventRegistrationTable: matchmaking,
 * form completed, enabled on login and tinder style. Data arrives through the Volley listener from
 * insertUserEventRegistrationListSuccessListener, which replaces the whole table with the received
 * list and then notifies the caller. Reads come back either directly or through an
 * IRepositoryResponse callback. getInstance sets the shared context, dbHelper, databaseOperation
 * and eventId, and must run before any method that uses them. getEntity reads the five columns by
 * name, and getContentValues writes the same five.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IEventRegistrationRepository;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventRegistrationConfiguration;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMEventRegistrationConfiguration extends ORMbase implements DatabaseOperation, IORM, IEventRegistrationRepository<User> {

    private static ORMEventRegistrationConfiguration ourInstance = new ORMEventRegistrationConfiguration();
    private static SQLiteDatabase cidatabase;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<EventRegistrationConfiguration> databaseOperation;

    /**
     * Sets the shared context inherited from ORMbase, which getEventConfiguration later uses to
     * build its helper.
     */
    public ORMEventRegistrationConfiguration(Context contextObj){
        context = contextObj;
    }

    public static ORMEventRegistrationConfiguration getInstance(Context c) {
        context = c;
        // These statics are replaced on every call, so the last Context passed in serves every
        // user of the singleton.
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        // The success listener passes this eventId on when it saves a response.
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    public ORMEventRegistrationConfiguration() {

    }

    @Override
    public void create(SQLiteDatabase cidatabase) {
        // The flag columns are declared VARCHAR; getEntity reads them with getInt and treats any
        // value above zero as true.
        cidatabase.execSQL("create table eventRegistrationTable (er_eventId VARCHAR,re_isMatchmaking VARCHAR,re_isformCompleted VARCHAR,re_isEnable VARCHAR,re_hasTinderStyle VARCHAR)");
    }

    private ArrayList<EventRegistrationConfiguration> getList() {
        String query = "SELECT  *  FROM ponentsTable WHERE " + StaticResources.B_SPEAKERS_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId);
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.getList(this, query, cidatabase);
    }


    public EventRegistrationConfiguration getRegistrationConfiguration(String id) {
        String query = "SELECT  *  FROM eventRegistrationTable WHERE er_eventId = " + DatabaseUtils.sqlEscapeString(id);
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.getById(this, query, cidatabase);
    }

    private void insertEventRegistrationConfiguration(EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO listEvenRegistrationCongiftDTOs, String eventId) {

        ArrayList<EventRegistrationConfiguration> theList = listEvenRegistrationCongiftDTOs.getEventsConfiguration();
        cidatabase = dbHelper.getWritableDatabase();
        cidatabase = dbHelper.getWritableDatabase();
        // The delete statement clears the whole table, not one event, so only the received list
        // remains afterwards; the eventId argument plays no part in the query.
        databaseOperation.insertlist(theList, EventRegistrationConfiguration.class, cidatabase,
                "eventRegistrationTable", "delete from eventRegistrationTable", this, true);
        // Utils.exportDatabase is called after every save, with the shared context.
        Utils.exportDatabase(context);
    }

    public int getCountRegistrationConfiguration(String eventId) {
        String query = "SELECT COUNT (*) FROM  eventRegistrationTable where er_eventId = " + DatabaseUtils.sqlEscapeString(eventId);

        cidatabase = dbHelper.getWritableDatabase();
        // Counts the rows stored for one event id; the value is escaped the same way as in the
        // other queries.
        return databaseOperation.count(query, cidatabase);

    }

    @Override
    public EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO getEventRegistrationConfigurationList(IRepositoryResponse listener) {
        cidatabase = dbHelper.getWritableDatabase();
        // The listener is not used; the result comes back synchronously as a DTO holding every row
        // of the table.
        return new EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO(databaseOperation.getList(this, "SELECT * FROM eventRegistrationTable", cidatabase));
    }

    //-----OVERRIDE METHODS---------------------
    @Override
    public void getObjectById(String id, IRepositoryResponse listener) {

    }

    @Override
    public void getList(String filter, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse listener) {

    }

    @Override
    public void getEventConfiguration(String eventId, IRepositoryResponse listener) {

        String query = "SELECT  *  FROM eventRegistrationTable WHERE er_eventId = " + DatabaseUtils.sqlEscapeString(eventId);
        // Rebuilds the helper from the shared context before querying. The row found is passed to
        // onResponse with the code 1123; any exception's message goes to onError instead.
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        cidatabase = dbHelper.getWritableDatabase();
        try{

            cidatabase = dbHelper.getWritableDatabase();
            EventRegistrationConfiguration output = databaseOperation.getById(this, query, cidatabase);
            listener.onResponse(output, 1123);
        }catch (Exception ex){
            listener.onError(ex.getMessage());
        }
    }

    @Override
    public void saveList(ArrayList<User> objects, IRepositoryResponse listener) {

    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String eventId, String table) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    @Override
    public boolean insert(Object obj) {
        return false;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object objects, long idDelete) {
        return false;
    }

    @Override
    public boolean delete(Object obj) {
        return false;
    }

    @Override
    public Object getEntity(Cursor cur) {
        EventRegistrationConfiguration attr = null;

            // Each flag is true when its stored value reads as an integer above zero, so 1 gives
            // true and 0 gives false.
            attr = new EventRegistrationConfiguration(cur.getInt(cur.getColumnIndex("re_isMatchmaking")) > 0,
                    cur.getString(cur.getColumnIndex("er_eventId")),
                    cur.getInt(cur.getColumnIndex("re_isformCompleted")) > 0,
                    cur.getInt(cur.getColumnIndex("re_isEnable")) > 0,
                    cur.getInt(cur.getColumnIndex("re_hasTinderStyle")) > 0);
        return attr;
    }

    @Override
    public void printErrorLog(String s) {

    }

    @Override
    public ContentValues getContentValues(Object o) {
        EventRegistrationConfiguration itemObj = (EventRegistrationConfiguration) o;
        ContentValues contentValues = new ContentValues();

            // er_eventId is filled from getId, the same column that getRegistrationConfiguration
            // and getEventConfiguration filter on.
            contentValues.put("er_eventId", itemObj.getId());
            contentValues.put("re_isMatchmaking", itemObj.getMatchmaking());
            contentValues.put("re_isformCompleted", itemObj.getRegistration_form_completed());
            contentValues.put("re_isEnable", itemObj.getEnableRegistrationFormOnAppLogin());
            contentValues.put("re_hasTinderStyle", itemObj.getTinderStyle());
        return contentValues;
    }

    @Override
    public Object[] getValuesAsArray(Object o) {
        return null;
    }

    @Override
    public boolean update(Object obj) {
        return false;
    }

    public Response.Listener<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO> insertUserEventRegistrationListSuccessListener(
            final VolleyResponseListener l) {
        return new Response.Listener<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO>() {
            @Override
            public void onResponse(EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO response) {
                // Saves before notifying, so a listener that reads the table sees the new rows. A
                // null l is skipped; otherwise it gets the response with the code 53.
                insertEventRegistrationConfiguration(response, eventId);
                if (l != null)
                    l.onResponse(response, 53);
            }
        };
    }
}
