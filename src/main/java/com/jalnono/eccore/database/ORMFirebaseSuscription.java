/*
 * Keeps the subscribed topic strings in a one-column table, firebaseSubscribed, with methods to
 * add, check, remove and list them. getInstance sets only the static database helper, which must
 * be set before any of these methods runs. Each of the four topic methods opens the database
 * through that helper and closes it in its finally block, so no connection is kept between calls.
 * Errors are caught and printed instead of thrown, leaving callers a false result, an empty list
 * or no result at all. The remaining interface methods do nothing or return false or null.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;

import java.util.ArrayList;

public class ORMFirebaseSuscription extends ORMbase implements DatabaseOperation, IORM {

    /**
     * Single instance behind a private constructor. dbHelper is null until getInstance has been
     * called, so that call has to come first.
     */
    private static ORMFirebaseSuscription ourInstance = new ORMFirebaseSuscription();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMFirebaseSuscription getInstance(Context c) {
        dbHelper = new DatabaseHandler(c).getDatabaseHelper();
        return ourInstance;
    }


    private ORMFirebaseSuscription(){

    }

    /*
     #
     # Function to create the database skeleton
     #
     */
    @Override
    public void create(SQLiteDatabase database) {
        // There is no unique constraint on suscription, so the same topic can be stored more than
        // once, and getSuscriptions then returns it once per row.
        database.execSQL("create table " + "firebaseSubscribed" + " (" +
                "suscription VARCHAR)");
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    public void insertSuscription(String topic){
        cidatabase = dbHelper.getWritableDatabase();
        // insertOrThrow raises an exception on a failed insert instead of returning -1. Here that
        // exception is caught and printed, and the method returns nothing either way.
        try {
            cidatabase.beginTransaction();
            ContentValues cv=new ContentValues();
            cv.put("suscription", topic);
            cidatabase.insertOrThrow("firebaseSubscribed", null, cv);
        }
        catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        }
        finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase!=null){
                cidatabase.close();
            }
        }
    }

    public boolean isSuscribedTo(String topic){
        Cursor cursorimgs=null;
        boolean EXITS = false;
        try {
            cidatabase = dbHelper.getWritableDatabase();
            // The topic is bound to the ? placeholder, so quotes inside it need no escaping.
            // String.valueOf turns a null topic into the text null.
            String sql="SELECT  suscription FROM firebaseSubscribed WHERE suscription = ?";
            cursorimgs=cidatabase.rawQuery(sql, new String[]{String.valueOf(topic)});
            // moveToFirst succeeds only when at least one row matches, so a single match or
            // several duplicates both give true. No match, or a caught SQL error, leaves the
            // result false.
            if(cursorimgs!=null && cursorimgs.moveToFirst()){
                if(cursorimgs.getCount()>0){
                    EXITS=true;
                }
            }
        }
        catch (SQLiteException ex) {
            Utils.printMessage("Could not open chat in database");
        }catch (SQLException ex) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:"+ex.getMessage());
        }finally {
            if(cidatabase!=null){
                cidatabase.close();
            }
            if(cursorimgs!=null){
                cursorimgs.close();
            }
        }
        return EXITS;
    }

    @Override
    public void printErrorLog(String s) {

    }

    public void deleteSubscription(String suscription){
        Cursor cursorimgs=null;
        try {
            cidatabase = dbHelper.getWritableDatabase();
            String sql="DELETE  FROM firebaseSubscribed WHERE suscription = ?";
            // The topic is bound to ? in the same way as in isSuscribedTo. The cursor check below
            // only prints a message and does not change what the method does.
            cursorimgs=cidatabase.rawQuery(sql, new String[]{String.valueOf(suscription)});
            if(cursorimgs==null || !cursorimgs.moveToFirst() || cursorimgs.getCount()<=0)
            {
                System.out.println(" Cursor is null or empty");
            }
        }catch (SQLiteException ex) {
            Utils.printMessage("Could not open chat in database");
        }
        catch (SQLException ex) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:"+ex.getMessage());
        }
        finally {
            if(cidatabase!=null){
                cidatabase.close();
            }
            if(cursorimgs!=null){
                cursorimgs.close();
            }
        }
    }

    public ArrayList<String> getSuscriptions(){
        Cursor cursorimgs=null;
        ArrayList<String> suscriptions = new ArrayList<String>();
        try {
            cidatabase = dbHelper.getWritableDatabase();
            String sql="SELECT   * FROM firebaseSubscribed";
            cursorimgs=cidatabase.rawQuery(sql, null);
            // Collects column 0 of each row in the order SQLite returns them. An empty table or a
            // caught SQL error yields a new empty list, so callers get an empty list rather than
            // null.
            if(cursorimgs!=null && cursorimgs.moveToFirst() && cursorimgs.getCount()>0){
                do {
                    suscriptions.add(cursorimgs.getString(0));
                }while (cursorimgs.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
                suscriptions = new ArrayList<>();
            }
        }catch (SQLiteException ex) {
            Utils.printMessage("Could not open events in database");
            suscriptions = new ArrayList<>();
        }catch (SQLException ex) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:"+ex.getMessage());
            suscriptions = new ArrayList<>();
        }finally {
            if(cidatabase!=null){
                cidatabase.close();
            }
            if(cursorimgs!=null){
                cursorimgs.close();
            }
        }
        return suscriptions;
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
    public Object[] getValuesAsArray(Object object) {
        return null;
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
}
