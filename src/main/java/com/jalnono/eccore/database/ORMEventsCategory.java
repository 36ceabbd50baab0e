/*
 * Stores event categories in eventsCategoryTable and reads them back, each row holding an id, a
 * status and a name as text. getInstance refreshes the static context, database helper, request
 * helper and the inherited eventId that the other methods use, so it must run first.
 * insertCategoryEventsList is the write path and getEventCategoryList the read path. Both pass
 * this instance to DatabaseOperationRequest, while the interface methods insert and insertList
 * return false and write nothing.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMEventsCategory extends ORMbase implements DatabaseOperation, IORM {

    /**
     * The private constructor below leaves getInstance as the only way to reach this instance.
     * Each getInstance call rebuilds the helper objects held in the static fields.
     */
    private static ORMEventsCategory ourInstance = new ORMEventsCategory();
    private static DatabaseOperationRequest<EventCategory> databaseOperation;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static Context context;
    private static SQLiteDatabase cidatabase;

    public static ORMEventsCategory getInstance(Context c) {
        context = c;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    private ORMEventsCategory(){

    }

    @Override
    public void create(SQLiteDatabase database) {
        // There is no primary key or unique constraint, so nothing in the table stops two rows
        // from sharing an evcid.
        database.execSQL("create table eventsCategoryTable (evcid VARCHAR," +
                "evcstatus VARCHAR," +
                "evcname VARCHAR)");
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    /**
     * Hands insertlist the list, the "DELETE FROM eventsCategoryTable" statement and this
     * instance, using a freshly opened writable database.
     */
    public void insertCategoryEventsList( List<EventCategory> eventsCategoryList) {
        cidatabase = dbHelper.getWritableDatabase();
        databaseOperation.insertlist(eventsCategoryList, EventCategory.class, cidatabase, "eventsCategoryTable","DELETE FROM eventsCategoryTable", this);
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
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        // Reads by position: 0, 1 and 2 map to evcid, evcstatus and evcname. This holds only while
        // queries return every column in the order create declares, as the SELECT * in
        // getEventCategoryList does.
        return new EventCategory(cursor.getString(0), cursor.getString(1), cursor.getString(2));
    }

    @Override
    public ContentValues getContentValues(Object object) {
        EventCategory eventCategory = (EventCategory) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("evcid",eventCategory.getId());
        contentValues.put("evcstatus",eventCategory.getStatus());
        contentValues.put("evcname",eventCategory.getName());
        return contentValues;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        // Returns an empty array rather than null, unlike the same method in ORMEvents.
        return new Object[0];
    }

    public ArrayList<EventCategory> getEventCategoryList() {
        String sql = "SELECT  *  FROM eventsCategoryTable";
        ArrayList<EventCategory> eventsList = new ArrayList<EventCategory>();
        cidatabase = dbHelper.getReadableDatabase();
        eventsList = databaseOperation.getList(this, sql, cidatabase);
        return eventsList;
    }


    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public boolean deleteById(Object entity, long id) {
        return false;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField( String fieldName,  String value) {
        return null;
    }

    @Override
    public void printErrorLog(String s) {

    }
}
