/*
 * Keeps each event's rooms in roomTable as id, name and event id, and finds a room's name from its
 * id. getInstance must run first, because it sets the static helper and the request object that
 * both insertRoomsList and getRoomName use. insertRoomsList hands DatabaseOperationRequest a
 * delete statement for one event together with the new rooms, which are written through
 * getContentValues. getRoomName reads back a single column as a string.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Room;

import java.util.ArrayList;

public class ORMRooms extends ORMbase implements IORM,DatabaseOperation {



    private static ORMRooms ourInstance = new ORMRooms();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase openDatabase;
    
     protected  static DatabaseOperationRequest<Room> roomRequest;
    public static ORMRooms getInstance(Context context) {
        dbHelper =new DatabaseHandler(context).getDatabaseHelper();
        roomRequest = new DatabaseOperationRequest<Room>();
        return ourInstance;
    }

    private ORMRooms() {

    }

    @Override
    public void create(SQLiteDatabase db) {

          // The event column name comes from StaticResources, so this table, getContentValues and
          // both queries all depend on that one constant.
          db.execSQL("create table roomTable ("
                  +"ro_id VARCHAR," +
                ("ro_name VARCHAR,") +
                (StaticResources.B_ROOM_EVENTID +" VARCHAR")+")");

    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String search_word) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String query) {
        return null;
    }



    @Override
    public boolean insert(Object object) {

        return false;
    }

    @Override
    public boolean insertList(Object objectList) {
        return false;
    }

   @Override
    public Object getEntity(Cursor cursor) {

        return null;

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
    public boolean deleteById(Object object, long id) {
        return false;
    }

    @Override
    public void printErrorLog(String msg) {

    }

    /**
     * Keys match the three columns made in create; the cast fails with ClassCastException for
     * anything that is not a Room.
     */
    @Override
    public ContentValues getContentValues(Object obj) {
        Room room = (Room) obj;
        ContentValues contentValues= new ContentValues();
        contentValues.put("ro_id", room.getId());
        contentValues.put("ro_name", room.getName());
        contentValues.put(StaticResources.B_ROOM_EVENTID, room.getEvent_id());

        return contentValues;
    }

    @Override
    public Object[] getValuesAsArray(Object obj) {
        return new Object[0];
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String search_word,String value) {
        return null;
    }

    /**
     * The delete is limited to event_id, so loading rooms for one event leaves the rooms of other
     * events in place.
     */
    public void insertRoomsList(ArrayList<Room> objectsList,String event_id){


        String query = "DELETE FROM roomTable"
                +" WHERE "+StaticResources.B_ROOM_EVENTID+" = "+DatabaseUtils.sqlEscapeString(event_id);


        openDatabase = dbHelper.getWritableDatabase();

        roomRequest.insertlist(objectsList,
                Room.class,
                openDatabase,
                "roomTable",
                query, this);



    }

    /**
     * Both the room id and the event id must match, so a room with the same ro_id under another
     * event is not returned.
     */
    public String getRoomName(String roomID, String event_id){

        openDatabase = dbHelper.getReadableDatabase();
        String query = "SELECT  ro_name  FROM roomTable"+
                " WHERE (ro_id = " +DatabaseUtils.sqlEscapeString(roomID)+" AND "
                +StaticResources.B_ROOM_EVENTID+" = "+DatabaseUtils.sqlEscapeString(event_id)+")";

        return  roomRequest.execQueryObjectAsString(query,openDatabase);

    }

}
