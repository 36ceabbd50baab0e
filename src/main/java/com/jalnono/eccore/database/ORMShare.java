/*
 * Stores and looks up share records in shareTable, one row per resource, keyed by the text
 * resourceType + "_" + resourceId. getShare and hasShare run the same key lookup: the first builds
 * a Share from the row, the second only reports whether a row exists. updateShare writes a row
 * with INSERT OR REPLACE in the column order that create defines. getInstance must be called first
 * to set the static helper; the other interface overrides return fixed values.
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
import com.jalnono.eccore.model.Share;

import java.util.ArrayList;

/**
 * This class contains the methods to interact with
 * the Share database table
 */
public class ORMShare extends ORMbase implements DatabaseOperation, IORM {
    // database helper
    private static DatabaseHandler.DatabaseHelper dbHelper;
    // declare context
    private static Context context;
    // singleton instance
    private static ORMShare ourInstance = new ORMShare();
    /**
     * Reassigned by each method and closed at its end, so a handle opened by one call is not
     * reused by the next.
     */
    private static SQLiteDatabase sqliteDatabase;

    /**
     * empty constructor
     */
    private ORMShare() {
    }

    /**
     * This fuction return the instance for Share table
     *
     * @param context Context of application
     * @return ORMShare
     */
    public static ORMShare getInstance(Context context) {
        // Replaces the static helper on each call for the single instance; until one call has run,
        // dbHelper is null and the lookups throw.
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }



    /**
     * Sql command for creating Share table
     *
     * @param db database object
     */
    @Override
    public void create(SQLiteDatabase db) {
        // sh_shareid is the primary key, which lets updateShare's INSERT OR REPLACE overwrite the
        // earlier row of the same resource instead of adding a second one; the positional reads
        // and writes below depend on this column order.
        String newTableQueryString = "create table " + "shareTable" + " ("
                + "sh_shareid" + " VARCHAR PRIMARY KEY ,"
                + "sh_url" + " VARCHAR,"
                + "sh_resourde_id" + " VARCHAR,"
                + "sh_resource_type" + " VARCHAR"
                + ")";
        db.execSQL(newTableQueryString);
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    @Override
    public boolean insert(Object table) {
        return false;
    }

    @Override
    public boolean insertList(Object table) {
        return false;
    }

    @Override
    public Integer countByEventByField(String eventId, String field) {
        return null;
    }


    @Override
    public Object getBySearchword(String string) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public void printErrorLog(String method) {

    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }


    /**
     * This function return the  object of Share table
     *
     * @param resourceId   String
     * @param resourceType String
     * @return Share model
     */
    public Share getShare(String resourceId, String resourceType) {
        Share share = null;
        String selectQuery = null;
        Cursor res = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            selectQuery = "SELECT   * FROM " + "shareTable" + " WHERE " + "sh_shareid" + "=?";
            // The key joins type and id with an underscore: type "session" and id "42" look up
            // "session_42".
            res = sqliteDatabase.rawQuery(selectQuery, new String[]{resourceType + "_" + resourceId});
            // On an empty result moveToFirst is false, so share stays null and the caller gets
            // null; because the key is the primary key, at most one row can match.
            if (res != null && res.moveToFirst() && (res.getCount() > 0)) {
                do {
                    // Columns are read by position 0 to 3, which matches the create order of id,
                    // url, resource id and resource type.
                    share = new Share(res.getString(0), res.getString(1), res.getString(2), res.getString(3));
                } while (res.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");

            }
        } catch (SQLiteException e) {
            // Errors opening or querying are logged and not rethrown, so a failure also returns
            // null.
            Utils.printMessage("Could not open share in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not share data");
            Utils.printMessage("Could not share data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
            if (res != null) {
                res.close();
            }
        }
        return share;
    }
    /**
     * Same key lookup as getShare; returns true when a row exists, and false when nothing matches
     * or after a logged SQL error.
     */
    public boolean hasShare(String resourceId, String resourceType) {
        boolean object = false;
        String selectQuery = null;
        Cursor res = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            selectQuery = "SELECT   * FROM " + "shareTable" + " WHERE " + "sh_shareid" + "=?";
            res = sqliteDatabase.rawQuery(selectQuery, new String[]{resourceType + "_" + resourceId});
            if (res != null && res.moveToFirst() && (res.getCount() > 0)) {
                do {
                    object = true;
                } while (res.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");

            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open share in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not share data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.close();
            }
            if (res != null) {
                res.close();
            }
        }
        return object;
    }

    @Override
    public boolean update(Object table) {
        return false;
    }

    /**
     * This function inserts or replaces the Share on database
     *
     * @param share Share object
     */
    public void updateShare(Share share) {
        // A null share is ignored without opening the database.
        if (share != null) {
            sqliteDatabase = dbHelper.getWritableDatabase();
            try {
                sqliteDatabase.beginTransaction();
                ContentValues values = new ContentValues();
                // The four placeholders fill the columns positionally in create order, so the
                // primary key must come first; String.valueOf turns a null reference into the text
                // "null".
                String sql = "INSERT OR REPLACE INTO " + "shareTable"
                        + " VALUES(?,?,?,?)";
                // values are stored as text, as the literal form of the statement did
                sqliteDatabase.execSQL(sql, new Object[]{
                        String.valueOf(share.getPrimKey()),
                        String.valueOf(share.getUrl()),
                        String.valueOf(share.getResourceId()),
                        String.valueOf(share.getResourceType())});
            } catch (Exception e) {
                Utils.printMessage(e.getMessage());
                System.out.println(e);
            } finally {
                sqliteDatabase.setTransactionSuccessful();
                sqliteDatabase.endTransaction();
                if (sqliteDatabase != null)
                    sqliteDatabase.close();
            }
        }
    }

    @Override
    public ContentValues getContentValues(Object table) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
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
}
