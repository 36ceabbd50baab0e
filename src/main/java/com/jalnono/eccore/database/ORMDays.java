/*
 * Stores and reads the opening days of events in the SQLite table dayTable, one row per day
 * holding an id, opening, closing, event id and day value. getInstance must be called first,
 * because it sets the static dbHelper and databaseOperation that every query uses. List and
 * single-row reads go through DatabaseOperationRequest with getEntity as the positional row
 * mapper, while getHashDaysbyEventId walks its own cursor. insertDaysList replaces one event's
 * days, building each row with getContentValues. Most IORM and DatabaseOperation methods are
 * stubs.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Days;

import java.util.ArrayList;
import java.util.HashMap;

public class ORMDays extends ORMbase implements DatabaseOperation,IORM
{
    /**
     * Built once at class load; the private constructor prevents other instances, and getInstance
     * only refreshes the static helpers.
     */
    private static ORMDays ourInstance = new ORMDays();
    private Context context;
    private static SQLiteDatabase cidatabase;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    protected static DatabaseOperationRequest<Days> databaseOperation;

    public static ORMDays getInstance(Context context)
    {
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();

        return ourInstance;
    }

    private ORMDays()
    {}

    @Override
    public void create(SQLiteDatabase cidatabase) {
        // getEntity and getHashDaysbyEventId rely on this column order: 0 id, 1 opening, 2
        // closing, 3 event id, 4 day.
        cidatabase.execSQL("create table dayTable (da_id VARCHAR,da_opening VARCHAR,da_closing VARCHAR,"
                +StaticResources.B_DAY_EVENT_ID
                +" VARCHAR,da_day VARCHAR)");

    }

    @Override
    public Object getById(String id) {
        return null;
    }
    @Override
    public Object getEntity(Cursor cursor) {
        // Maps by position, so the cursor must come from SELECT * over dayTable.
        Days days =  new Days(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));

        return days;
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


    /**
     * Builds a map from day value to day id for one event. A HashMap does not keep the ORDER BY in
     * its iteration order. When two rows share a da_day, the later row's id replaces the earlier
     * one.
     */
    public HashMap<String,String> getHashDaysbyEventId(String eventId){
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor curs=null;
        String selectQuery="SELECT   * FROM dayTable WHERE "+
                StaticResources.B_DAY_EVENT_ID+" = "+DatabaseUtils.sqlEscapeString(eventId)+" ORDER BY da_day ASC ";
        try{
            cidatabase = dbHelper.getReadableDatabase();
            curs=cidatabase.rawQuery(selectQuery, null);
            if (curs!=null && curs.moveToFirst() && curs.getCount()>0) {
                do
                {
                    Days days = (Days) getEntity(curs);
                    // The key is column 4 (da_day) and the value is column 0 (da_id); a row with
                    // id 7 and day 2 gives the entry 2 -> 7.
                    hashMap.put(curs.getString(4),curs.getString(0) );
                }
                while (curs.moveToNext());

            }
            else{
                System.out.println(" Cursor is null or empty on hash days");
                // No rows and caught SQL errors both give an empty map, never null.
                hashMap = new HashMap<>();
            }
        }
        catch(SQLiteException se )       {

            Utils.printMessage("Could not open 27 in database");
            hashMap = new HashMap<>();
        }
        catch (SQLException exception){
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + exception.getMessage());
            hashMap = new HashMap<>();
        }
        finally {
            // Closes the shared static handle as well as the cursor; later queries get a new one
            // from dbHelper.
            if(cidatabase!=null){
                cidatabase.close();
            }
            if(curs!=null){
                curs.close();
            }
        }
        return hashMap;
    }
    public Days getDaybyEventDay(String daynumber){
        cidatabase = dbHelper.getReadableDatabase();
        // The match is on da_id, the day's own id, whatever the parameter is called.
        String selectQuery="SELECT   * FROM dayTable WHERE da_id = "+DatabaseUtils.sqlEscapeString(daynumber)+" ORDER BY da_day ASC ";
        return databaseOperation.getById(this,selectQuery,cidatabase);
    }

    public ArrayList<Days> getDaysbyEventId(String eventId){
        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery="SELECT * FROM dayTable WHERE "+
                StaticResources.B_DAY_EVENT_ID +" = "+DatabaseUtils.sqlEscapeString(eventId)+" ORDER BY da_day ASC ";
        return databaseOperation.getList(this,selectQuery,cidatabase);

    }

    public void insertDaysList(ArrayList<Days> dayslist, String eventId){

        cidatabase = dbHelper.getWritableDatabase();
        // The delete statement is limited to this event's rows, so days of other events are not
        // touched by it; it goes to insertlist together with the new list.
        String delSQl= "DELETE FROM dayTable WHERE "+StaticResources.B_DAY_EVENT_ID+" = "+DatabaseUtils.sqlEscapeString(eventId);
        databaseOperation.insertlist(dayslist, Days.class, cidatabase,
                "dayTable", delSQl, this);


    }
    @Override
    public ContentValues getContentValues(Object objectSpeaker) {
        // The cast throws ClassCastException for any object that is not a Days.
        Days days = (Days) objectSpeaker;
        ContentValues vals = new ContentValues();


            // These keys match the dayTable columns that getEntity reads back by position.
            vals.put("da_id", days.getId());
            vals.put("da_opening", days.getOpening());
            vals.put("da_closing", days.getClosing());
            vals.put(StaticResources.B_DAY_EVENT_ID, days.getEvent_id());
            vals.put("da_day", days.getDay());

        return vals;

    }



    //no supported overiden methods
    @Override
    public boolean insert(Object object)
    {
        return false;
    }
    @Override
    public boolean insertList(Object object)
    {
        return false;
    }
    @Override
    public boolean deleteById(Object object, long idDelete)
    {
        return false;
    }
    @Override
    public boolean delete(Object object)
    {
        return false;
    }

    @Override
    public Object[] getValuesAsArray(Object object)
    {
        // Returns an empty array, not null.
        return new Object[0];
    }
    @Override
    public boolean update(Object object)
    {
        return false;
    }
    @Override
    public void printErrorLog(String s)
    {
    }



}
