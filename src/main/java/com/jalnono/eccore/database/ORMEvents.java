/*
 * Maps Event objects to rows of a SQLite table, eventsTable, and back, and builds the SQL that
 * finds events by id, category, title and end time. getInstance refreshes static state that every
 * other method reads: the context, the database helper, the request helper and the inherited
 * eventId. It must therefore run before the instance is used. Writes build rows with
 * getContentValues, reads turn rows into events with getEntity, and DatabaseOperationRequest runs
 * the statements. Time filters compare ev_endTime with Date.getTime(), the current time in
 * milliseconds since the epoch, and several interface methods are stubs that return false or null.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.Date;

public class ORMEvents extends ORMbase implements DatabaseOperation, IORM {

    /**
     * Single shared instance whose state sits in static fields, so every caller works with the
     * helper and context from the latest getInstance call.
     */
    private static ORMEvents ourInstance = new ORMEvents();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static Context context;
    private static SQLiteDatabase cidatabase;
    protected static DatabaseOperationRequest<Event> eventRequest;

    /**
     * Each call builds a new DatabaseHandler and DatabaseOperationRequest and overwrites the
     * static fields, then returns the same instance. The inherited eventId is read from the
     * preference key "eventId", defaulting to an empty string.
     */
    public static ORMEvents getInstance(Context c)
    {
        DatabaseHandler databaseHandler = new DatabaseHandler(c);
        context = c;
        dbHelper = databaseHandler.getDatabaseHelper();
        eventRequest = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    @Override
    public void create(SQLiteDatabase database) {
        // Every column is VARCHAR, including times and coordinates. ev_id is the primary key, so
        // no two rows share an event id. These column names must match the keys used in
        // getContentValues and getEntity.
        database.execSQL("create table eventsTable (ev_id VARCHAR PRIMARY KEY," +
                "ev_ownerId VARCHAR," +
                "ev_title VARCHAR," +
                "ev_description VARCHAR," +
                "ev_image VARCHAR," +
                "ev_startTime VARCHAR," +
                "ev_endTime VARCHAR," +
                "ev_webSite VARCHAR," +
                "ev_closed VARCHAR," +
                "ev_timezone VARCHAR," +
                "ev_venueAddress VARCHAR," +
                "ev_venueName VARCHAR," +
                "ev_latitude VARCHAR," +
                "ev_longitude VARCHAR," +
                "ev_language VARCHAR," +
                "ev_url VARCHAR," +
                "ev_isprivate VARCHAR," +
                "ev_categoriId VARCHAR" +
                ",ev_twitterTag VARCHAR)");
    }

    @Override
    public boolean insert(Object obj) {
        Event event = (Event) obj;
        cidatabase = dbHelper.getWritableDatabase();
        // Hands the request helper the selection "ev_id = ?" bound to the event id, together with
        // the mapped values. The method returns true whatever that call does, and a non-Event
        // argument fails with ClassCastException at the cast above.
        eventRequest.insert(
                event,
                Event.class,
                cidatabase,
                "eventsTable",
                "ev_id = ?",
                new String[]{event.getId()},
                getContentValues(obj));
        return true;
    }

    public Response.Listener<Event.ListEventDTO> insertEventListSuccessListener(final VolleyResponseListener responseListener){
        // On a Volley success the whole list is stored first and the database exported, and only
        // then is the caller told, with code 6, so its callback runs after the data is written. A
        // null responseListener just skips that notification.
        return new Response.Listener<Event.ListEventDTO>() {
            @Override
            public void onResponse(Event.ListEventDTO response) {
                insertList(response);
                Utils.exportDatabase(context);
                if (responseListener != null){
                    responseListener.onResponse(response, 6);
                }
            }
        };
    }


    @Override
    public boolean insertList(Object object) {
        Event.ListEventDTO eventsDto = (Event.ListEventDTO) object;
        eventsDto.getEvents();
        // Each event's languages are written through ORMLanguages, keyed by that event's id,
        // before the events themselves are written. A null list from getEvents throws
        // NullPointerException at this loop.
        for (Event event : eventsDto.getEvents()){
             ORMLanguages.getInstance(context).insertLanguages(event.getLanguages(), event.getId());
        }
        cidatabase = dbHelper.getWritableDatabase();
        // Passes the events, the "DELETE FROM eventsTable" statement and this instance as the
        // DatabaseOperation to insertlist, then returns true regardless of the outcome.
        eventRequest.insertlist(eventsDto.getEvents(), Event.class, cidatabase, "eventsTable","DELETE FROM eventsTable", this);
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
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    /**
     * Columns are looked up by name, so their position in the table does not matter, but the
     * argument order must match the Event constructor. The Range lint check is suppressed because
     * getColumnIndex may return -1 while getString requires a non-negative index.
     */
    @Override
    @SuppressLint("Range")
    public Object getEntity(Cursor cursor) {
        return new Event(cursor.getString(cursor.getColumnIndex("ev_id")),
                cursor.getString(cursor.getColumnIndex("ev_ownerId")),
                cursor.getString(cursor.getColumnIndex("ev_title")),
                cursor.getString(cursor.getColumnIndex("ev_description")),
                cursor.getString(cursor.getColumnIndex("ev_image")),
                cursor.getString(cursor.getColumnIndex("ev_startTime")),
                cursor.getString(cursor.getColumnIndex("ev_endTime")),
                cursor.getString(cursor.getColumnIndex("ev_webSite")),
                cursor.getString(cursor.getColumnIndex("ev_closed")),
                cursor.getString(cursor.getColumnIndex("ev_timezone")),
                cursor.getString(cursor.getColumnIndex("ev_venueAddress")),
                cursor.getString(cursor.getColumnIndex("ev_venueName")),
                cursor.getString(cursor.getColumnIndex("ev_latitude")),
                cursor.getString(cursor.getColumnIndex("ev_longitude")),
                cursor.getString(cursor.getColumnIndex("ev_language")),
                cursor.getString(cursor.getColumnIndex("ev_url")),
                cursor.getString(cursor.getColumnIndex("ev_isprivate")),
                cursor.getString(cursor.getColumnIndex("ev_categoriId")),
                cursor.getString(cursor.getColumnIndex("ev_twitterTag")));
    }

    @Override
    public ContentValues getContentValues(Object object) {
        // Each key must be a column declared in create. getDefault_languaje fills ev_language and
        // getCategoryId fills ev_categoriId, so these names stay paired with the reads in
        // getEntity.
        Event event = (Event) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("ev_id", event.getId());
        contentValues.put("ev_ownerId", event.getOwner_id());
        contentValues.put("ev_title", event.getTitle());
        contentValues.put("ev_description", event.getDescription());
        contentValues.put("ev_image",event.getImage());
        contentValues.put("ev_startTime", event.getStart_time());
        contentValues.put("ev_endTime", event.getEnd_time());
        contentValues.put("ev_webSite",event.getWebisite());
        contentValues.put("ev_closed", event.getClosed());
        contentValues.put("ev_timezone", event.getTimezone());
        contentValues.put("ev_venueAddress", event.getVenue_addess());
        contentValues.put("ev_venueName", event.getVenue_name());
        contentValues.put("ev_latitude", event.getLatitude());
        contentValues.put("ev_longitude", event.getLongitude());
        contentValues.put("ev_language", event.getDefault_languaje() );
        contentValues.put("ev_url", event.getUrl());
        contentValues.put("ev_isprivate", event.getIsprivate());
        contentValues.put("ev_categoriId", event.getCategoryId());
        contentValues.put("ev_twitterTag", event.getTwitterTag());
        return contentValues;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }

    @Override
    public Object getById(String id) {
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so ab'c
        // becomes 'ab''c'. String.valueOf turns a null id into the text null.
        String sql = "SELECT  *  FROM eventsTable WHERE ev_id = "+DatabaseUtils.sqlEscapeString(String.valueOf(id));
        Event event = new Event();
        cidatabase = dbHelper.getWritableDatabase();
        event = eventRequest.getById(this, sql, cidatabase);
        return event;
    }

    public Event getEventById(String eventId)
    {
        // Null and empty ids return null without opening the database. Any other id goes through
        // getById, which casts the helper's result back to Event.
        if(eventId == null)
        {
            return null;
        }

        if(eventId.equals(""))
        {
            return null;
        }

        return (Event) getById(eventId);
    }

    public ArrayList<Event> getEventsListByCategoryId(String categoryId) {

        // Plain equality on the escaped category id, so a null categoryId is matched against the
        // text 'null'.
        String sql = "SELECT  *  FROM eventsTable WHERE ev_categoriId = "+DatabaseUtils.sqlEscapeString(String.valueOf(categoryId));
        ArrayList<Event> eventsList = new ArrayList<>();
        cidatabase = dbHelper.getReadableDatabase();
        eventsList = eventRequest.getList(this, sql, cidatabase);
        return eventsList;
    }


    // numParam: 0 = all events, 1 = past events, 2 = upcoming events
    public ArrayList<Event> getEventsListPastOrIncoming( final int numParam, final String category) {

        // Milliseconds now. For example, with numParam 1 and category 5 at time 1000, the query
        // becomes SELECT * FROM eventsTable WHERE (ev_categoriId = '5' AND ev_endTime < 1000)
        // ORDER by ev_endTime desc.
        Date today = new Date();

        String timeCondition = "";

        // Past events are listed latest-ended first. Upcoming events are those whose end is still
        // ahead, so events in progress count, and they are listed by start time. A null or empty
        // category adds no category test. Any numParam other than 1 or 2 adds no time test, so
        // with no category every row comes back with no ORDER BY.
        switch (numParam) {
            case 1:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + " AND ev_endTime < " + today.getTime() + ") ORDER by ev_endTime desc";
                }
                else
                {
                    timeCondition = " WHERE (ev_endTime < "+today.getTime()+")"+" ORDER by ev_endTime desc";
                }
                break;
            case 2:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + " AND ev_endTime > " + today.getTime() + ")" + " ORDER by ev_startTime asc ";
                }
                else
                {
                    timeCondition = " WHERE (ev_endTime > "+today.getTime()+")"+" ORDER by ev_startTime asc ";
                }
                break;
            case 0:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + ")";
                }
                break;
        }
        
        String sql = "SELECT  *  FROM eventsTable" + timeCondition;
        ArrayList<Event> eventsList = new ArrayList<>();
        cidatabase = dbHelper.getReadableDatabase();
        eventsList = eventRequest.getList(this, sql, cidatabase);
        return eventsList;
    }

    // numParam: 0 = all events, 1 = past events, 2 = upcoming events
    public ArrayList<Event> getEventsListByNameByCategoryIdByTime( final String substring, final String category, final int numParam) {

        Date today = new Date();

        String timeCondition = "";
        // Builds a prefix match on the title: % follows the text only, single quotes are doubled,
        // and a null substring becomes the text null. For example, Rock gives AND ev_title LIKE
        // 'Rock%'. The fragment starts with AND because it is added inside a WHERE that already
        // has a test.
        String substringCondition = " AND ev_title LIKE '"+String.valueOf(substring).replace("'", "''")+"%'";

        // Uses the same branches as getEventsListPastOrIncoming, with the title test added. When
        // numParam is 0 and the category is null or empty, or numParam is any other value, no
        // WHERE is added and the substring is not used.
        switch (numParam) {
            case 1:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + " AND ev_endTime < " + today.getTime() + substringCondition +")" + " ORDER by ev_endTime desc";
                }
                else
                {
                    timeCondition = " WHERE (ev_endTime < "+today.getTime()+substringCondition +")"+" ORDER by ev_endTime desc";
                }
                break;
            case 2:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + " AND ev_endTime > " + today.getTime() + substringCondition +") ORDER by ev_startTime asc ";
                }
                else
                {
                    timeCondition = " WHERE (ev_endTime > "+today.getTime() +  substringCondition +") ORDER by ev_startTime asc ";
                }
                break;
            case 0:
                if(category != null && !category.equals(""))
                {
                    timeCondition = " WHERE (ev_categoriId = " + DatabaseUtils.sqlEscapeString(category) + substringCondition + ")";
                }
                break;
        }

        String sql = "SELECT  *  FROM eventsTable" + timeCondition;
        ArrayList<Event> eventsList = new ArrayList<>();
        cidatabase = dbHelper.getReadableDatabase();
        eventsList = eventRequest.getList(this, sql, cidatabase);
        return eventsList;
    }


    // numParam: 0 or -1 = no time filter, 1 = past events, 2 = upcoming events, 3 = any end time
    public ArrayList<Event> getEventsListByNameByTime(String name, final int numParam) {
        Date today = new Date();
        String condition = "";
        String order = "";

        // Unlike the searches above, this one matches the name anywhere in the title and never
        // filters by category. Case 3 keeps rows whose end time compares greater than 0, ordered
        // by start time.
        switch (numParam)
        {
            case 0:
                condition = "";
                order = "";
                break;

            case 2:
                condition = "ev_endTime > " + today.getTime();
                order = " ORDER by ev_startTime asc";
                break;

            case 1:
                condition = "ev_endTime < " + today.getTime();
                order = " ORDER by ev_endTime desc";
                break;

            case 3:
                condition = "ev_endTime > 0";
                order = " ORDER by ev_startTime asc";
                break;

            default:
                condition = "";
                order = "";
                break;
        }

        String sql ="";

        // A null name throws NullPointerException here. With an empty name there is no title test,
        // and numParam 0 or -1 replaces the query with a plain select of all rows. For example,
        // numParam 2 at time 1000 gives WHERE ( ev_endTime > 1000) ORDER by ev_startTime asc.
        if(name.equals(""))
        {
            sql = "SELECT  *  FROM eventsTable WHERE ( " + condition + ")" +
                    order;

            if(numParam == 0 || numParam == -1)
            {
                sql = "SELECT  *  FROM eventsTable";
            }
        }
        else
        {
            // With a name, 0 and -1 keep only the title test, and order is already empty for them.
            // Other values AND the time condition with the title test. A name o'k is written as
            // LIKE '%o''k%'.
            if(numParam == 0 || numParam == -1)
            {
                sql = "SELECT  *  FROM eventsTable WHERE ( ev_title LIKE '%" + name.replace("'", "''") + "%')" +
                        order;
            }
            else
                {
                sql = "SELECT  *  FROM eventsTable WHERE ( " + condition + " AND ev_title LIKE '%" + name.replace("'", "''") + "%')" +
                        order;
            }
        }

        ArrayList<Event> eventsList = new ArrayList<>();
        cidatabase = dbHelper.getReadableDatabase();
        eventsList = eventRequest.getList(this, sql, cidatabase);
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
