/*
 * Reads the menu entries of an event from menuTable and decides, for each attendee, whether an
 * entry may be shown. getInstance must run before any other call, because it sets the static
 * database helper, context, current event id and request object that every method here shares.
 * getItemList and getItembyAction build SQL with escaped values and pass it to
 * DatabaseOperationRequest, which turns rows into Item objects through getEntity. getContentValues
 * builds the row for an item and stores the result of evaluateItem in mn_visible. getItemList then
 * filters on that column, so only entries the attendee may see come back.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Config;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMMenuItems extends ORMbase implements  DatabaseOperation,IORM {



    /**
     * The single instance is created eagerly, but each getInstance call overwrites the static
     * fields, so the context and event id of the latest call apply to every later query.
     */
    private static ORMMenuItems ourInstance = new ORMMenuItems();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase openDatabase;
    private static Context mContext;
    private static String mEventId;

    private static DatabaseOperationRequest<Item> databaseOperation;



    public static ORMMenuItems getInstance(Context context) {
        dbHelper =new DatabaseHandler(context).getDatabaseHelper();
        mContext = context;
        // Falls back to an empty string when no event id is stored, and getContentValues writes
        // this value rather than any event id carried by the item.
        mEventId = Preferences.getString("eventId","",context);
        databaseOperation = new DatabaseOperationRequest<>();
        return ourInstance;
    }

    private ORMMenuItems() {


    }
    /**
     * Returns only rows marked visible for the given event, sorted by mn_withorder ascending; the
     * event id is quoted by sqlEscapeString.
     */
    public ArrayList<Item> getItemList(String eventId){
        openDatabase = dbHelper.getReadableDatabase();
        String query = "SELECT  *  FROM menuTable WHERE (menuTable.mn_visible = " +
                " '1' AND menuTable."+StaticResources.B_MENU_EVENT_ID + " = "+DatabaseUtils.sqlEscapeString(eventId)+") ORDER BY " +
                "mn_withorder ASC ";

        return databaseOperation.getList(this, query, openDatabase);

    }

    /**
     * Matches both the event and the exact mn_action text; which row is returned when several
     * match is decided inside DatabaseOperationRequest.getById.
     */
    public Item getItembyAction(String eventId, String action){
        openDatabase = dbHelper.getReadableDatabase();
        String query = "SELECT  * " +
                "  FROM menuTable WHERE (menuTable."+StaticResources.B_MENU_EVENT_ID + " = "+DatabaseUtils.sqlEscapeString(eventId)+" AND "
                +"mn_action = "+ DatabaseUtils.sqlEscapeString(action)+")";

        return databaseOperation.getById(this, query, openDatabase);

    }

    /**
     * With a null item the result is false, and without an attendee only an item whose isPrivate
     * is exactly TRUE is hidden, so a null flag counts as public. With an attendee, a null flag
     * goes through the rights check. Example: delegate rights ["A","B"] and empty ticket rights
     * let a category "B" attendee in, but not a category "C" one.
     */
    public boolean evaluateItem(Item item, Attendee attendee) {

        if(item == null){
            return false;
        }
        if(attendee == null){
            return !Boolean.TRUE.equals(item.isPrivate());
        }else{
            if(Boolean.FALSE.equals(item.isPrivate())){
                return true;
            }else{
                String attendeeCatId = attendee.getCategory_id();
                String attendeeTicketId = attendee.getTicket_id();


                // Catches a list whose printed form is empty once the brackets are removed, such
                // as a list holding one empty string, which prints as "[]".
                boolean isAllDelegateRights = item.getAllDelegateRights().toString().replace("[", "")
                        .replace("]", "").equals("");

                boolean isAllTicketRights = item.getAllTicketRights().toString().replace("[", "")
                        .replace("]", "").equals("");

                // An empty or unset rights list lets everyone through
                boolean allowAllDelegates = item.getAllDelegateRights().isEmpty() || item.getAllDelegateRights().toString().contains("null") || isAllDelegateRights;
                boolean allowAllTickets = item.getAllTicketRights().isEmpty() || item.getAllTicketRights().toString().contains("null") || isAllTicketRights;


                // Both tests must pass; the category id is matched against the delegate rights and
                // the ticket id against the ticket rights, by element equality.
                boolean allowUnderCategory = allowAllDelegates || item.getAllDelegateRights().contains(attendeeCatId);
                boolean allowUnderTicket = allowAllTickets || item.getAllTicketRights().contains(attendeeTicketId);
                return allowUnderCategory && allowUnderTicket;
            }
        }
    }


    @Override
    public Object getEntity(Cursor cursor) {
       // Column 1 is passed twice and columns 0, 5, 14 and 15 are skipped, so this mapping depends
       // on the exact column order of menuTable. Column 8 becomes true only for the text "1".
       return  new Item(cursor.getString(1),cursor.getString(1), cursor.getString(2),
               cursor.getString(3), cursor.getString(4), cursor.getString(6), cursor.getString(7),
              cursor.getString(8).equals("1"),cursor.getInt(9),cursor.getString(10),cursor.getString(11),
               cursor.getString(12), cursor.getString(13), cursor.getString(16),cursor.getString(17));
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean insertList(Object objectList) {
        return false;
    }

    /**
     * Changes the item it is given: a visited entry whose action is "exhibitors" is switched to
     * "exhibitor_game" before the row is built. attendeeObj may be null, because evaluateItem
     * handles that case.
     */
    public ContentValues getContentValues(Item element,Attendee attendeeObj,Config config) {

        ContentValues contentValues = new ContentValues();

        if(element.isVisited()){
            if(element.getAction().equals("exhibitors")){
                element.setAction("exhibitor_game");
            }
        }
        contentValues.put(StaticResources.B_MENU_EVENT_ID, mEventId);
        contentValues.put("mn_color", element.getTitleColor());
        contentValues.put("mn_title", element.getTitle());
        contentValues.put("mn_icon", element.getIcon());
        contentValues.put("mn_witdh", element.getWidth());
        // The height is always stored as an empty string and the text color always comes from the
        // config tint, not from the item.
        contentValues.put("mn_heigth", "");
        contentValues.put("mn_action", element.getAction());
        contentValues.put("mn_object", element.getObject());
        contentValues.put("mn_is_private", element.isPrivate());
        contentValues.put("mn_withorder", element.getOrder());
        contentValues.put("mn_colortxt", config.getTintColor());
        contentValues.put("mn_delegateRight", element.getAllDelegateRightsAsString());
        contentValues.put("mn_ticketRight", element.getTicektRightsAsString());
        contentValues.put("mn_id", element.getId());
        // When a second status is present, its title and icon replace the item's own second title
        // and icon.
        if(element.getSecondStatus() !=null){
            contentValues.put("mn_secondTitle", element.getSecondStatus().getTitle());
            contentValues.put("mn_second_image", element.getSecondStatus().getIcon());
        }else{
            contentValues.put("mn_secondTitle", element.getSecondTitle());
            contentValues.put("mn_second_image", element.getSecondIcon());
        }
        // Computed here at save time, so changing the attendee later only takes effect once the
        // rows are written again.
        contentValues.put("mn_visible", evaluateItem(element,attendeeObj));

        return contentValues;
    }
    @Override
    public void create(SQLiteDatabase database) {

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
    public void printErrorLog(String error) {

    }

    @Override
    public ContentValues getContentValues(Object obj) {
        return null;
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
    public Integer countByEventByField(String query,String event_id) {
        return null;
    }
}
