/*
 * Stores meetings in the SQLite tables that also hold ordinary sessions, and reads back the member
 * stored for a meeting. getInstance must run before any other call, because it sets the static
 * dbHelper from which both insertMeetingList and getMemberMeetingById open the database. Each of
 * those two methods puts the opened handle in the shared static cidatabase and closes it in its
 * finally block. insertMeetingList writes, for every meeting, an optional member row, a session
 * row flagged as a meeting and a like row, all in one transaction. Each overridden interface
 * method here does nothing or returns null, false or an empty array.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.MeetingMember;

import java.util.ArrayList;
import java.util.HashMap;

public class ORMMeeting extends ORMbase implements IORM, DatabaseOperation {
   /**
    * Replaced on every getInstance call by the helper of a new DatabaseHandler built from the
    * caller's context.
    */
   private static DatabaseHandler.DatabaseHelper dbHelper;
   /**
    * Holds the handle opened by whichever data method ran last; each method closes it in its
    * finally block.
    */
   static private SQLiteDatabase cidatabase;
    /**
     * Replaced with a new request object on every getInstance call.
     */
    protected  static DatabaseOperationRequest<Meeting> databaseOperation;

    private static ORMMeeting ourInstance = new ORMMeeting();

    /**
     * Returns the one shared instance after rebinding the static helper to this context, so the
     * helper is set before any query runs.
     */
    public static ORMMeeting getInstance(Context context) {
        DatabaseHandler dh = new DatabaseHandler(context);
        dbHelper = dh.getDatabaseHelper();
        databaseOperation=new DatabaseOperationRequest<>();
        return ourInstance;
    }

    @Override
    public  void create(SQLiteDatabase db) {
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        return null;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public boolean insertList(Object list) {
        return false;
    }
    /**
     * Replaces all meeting sessions with those in list. For each meeting it writes a session row
     * keyed by its id and a like row with status "0", plus a memberTable row when the meeting has
     * members. eventDay maps a meeting's timestamp to its day value, so a timestamp missing from
     * the map stores null in se_eventday. Any exception is printed and not rethrown, so the
     * transaction rolls back and the caller gets no signal.
     */
    public void insertMeetingList(final ArrayList<Meeting> list, String eventId,HashMap<String, String> eventDay) {

                // The transaction opens before the deletes so that the deletes and the inserts
                // commit or roll back together.
                cidatabase = dbHelper.getReadableDatabase();
                cidatabase.beginTransaction();
                try {
                if (list!=null) {
                    // These deletes run inside the transaction, so they are rolled back if the
                    // inserts below fail. Meetings share sessionTable with ordinary
                    // sessions and are told apart only by the "MT" id prefix.
                    cidatabase.execSQL("DELETE FROM sessionLikeTable WHERE selk_id LIKE 'MT%'");
                    cidatabase.execSQL("DELETE FROM sessionTable WHERE se_id LIKE 'MT%'");
                }
                    ContentValues values;

                    for(Meeting s:list)
                    {
                        // Only the first member is stored; further members of the same meeting get
                        // no row.
                        if (s.getMembers().size()>0){
                            values = new ContentValues();
                            values.put("me_meetingId",s.getId());
                            values.put("me_firstName",s.getMembers().get(0).getFirstName());
                            values.put("me_lastName",s.getMembers().get(0).getLastName());
                            values.put("me_userIs",s.getMembers().get(0).getRealUserId());
                            values.put("me_company",s.getMembers().get(0).getCompany());
                            values.put("me_role",s.getMembers().get(0).getRole());
                            values.put("me_photo",s.getMembers().get(0).getPhoto());
                            cidatabase.insertOrThrow("memberTable", null, values);
                        }

                        values = new ContentValues();
                        values.put("se_id",s.getId());
                        values.put(StaticResources.B_SESSION_EVENT_ID,eventId);
                        values.put("se_eventday",eventDay.get(s.getTimeStamp()));
                        values.put("se_time",s.getTimeStamp());
                        values.put("se_opening",s.getTimeStart());
                        // The table id fills both se_description and se_room.
                        values.put("se_description",s.getTableId());
                        values.put("se_shortdesc","");
                        values.put("se_room",s.getTableId());
                        // Example: a first member with first name "A" and last name "B" gives the
                        // title "Meeting - A B"; a meeting without members gets "Meeting".
                        values.put("se_title",s.getMembers().size()>0 ? "Meeting - "+s.getMembers().get(0).getFirstName()+" "+s.getMembers().get(0).getLastName() : "Meeting");
                        values.put("se_sorder","");
                        values.put("se_stream","");
                        values.put("se_closing",s.getTimeEnd());
                        values.put("se_rate","");
                        values.put("se_numspeakers","0");
                        values.put("se_translation","");
                        // Flags the row as a meeting; SQLite stores the boolean as 1.
                        values.put("se_isMeeting",true);
                        cidatabase.insertOrThrow("sessionTable", null, values);

                        values = new ContentValues();
                        values.put("selk_id",s.getId());
                        // Every stored meeting starts with like status "0"; the earlier MT like
                        // rows were deleted above, so no prior status carries over.
                        values.put("selk_status","0");
                        cidatabase.insertOrThrow("sessionLikeTable", null, values);

                    }
                    cidatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Utils.printMessage(e.getMessage());
                    System.out.println(e);
                }finally{
                    // the transaction is committed only when every insert succeeded
                    cidatabase.endTransaction();

                    if (cidatabase != null) {
                        cidatabase.close();
                    }
                }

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
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public Integer countByEventByField(String field, String fieldname) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object entity) {
        return new Object[0];
    }

    @Override
    public boolean deleteById(Object entity, long l) {
        return false;
    }

    /**
     * Reads the member row stored for a meeting id and builds a MeetingMember from it. It returns
     * null when no row matches or when the query throws an SQLite error. Only the first matching
     * row is read, and in the finally block the database is closed before the cursor.
     */
    public MeetingMember getMemberMeetingById(String meetId) {
        Cursor cursor = null;
        MeetingMember meeting=null;

        try {

            cidatabase = dbHelper.getReadableDatabase();
            String ES_QUERY = "  SELECT * FROM memberTable  WHERE me_meetingId = ?";
            cursor = cidatabase.rawQuery(ES_QUERY, new String[]{String.valueOf(meetId)});
            // An empty result leaves meeting null.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount()>0) {
                // Columns are read by position 0 to 6, so the constructor arguments must follow
                // memberTable's column order.
                meeting = new MeetingMember(cursor.getString(0), cursor.getString(1),cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
            }else{
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException ex) {
            // Both catch branches only log, so to the caller an error looks the same as a missing
            // row.
            Utils.printMessage("getSessionById error database");
        } catch (SQLException ex) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + ex.getMessage());
        }
        finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return meeting;
    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public void printErrorLog(String s) {

    }
}
