package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This class contains the methods to interact with
 * the Sponsorcategory database table
 */

public class ORMSponsorsCategories extends ORMbase implements DatabaseOperation, IORM {
    // database helper
    private static DatabaseHandler.DatabaseHelper dbHelper;
    // database instance
    private static SQLiteDatabase sqliteDatabase;

    // singleton instance
    private static ORMSponsorsCategories ourInstance = new ORMSponsorsCategories();
    /**
     * This request object is recreated on each getInstance call and shared by every caller of the
     * singleton.
     */
    private static DatabaseOperationRequest<SponsorCategory> databaseOperation;

    /**
     * This function return the instance for SponsorCategories table
     *
     * @param cont Context of Application
     * @return ORMSponsorsCategories
     */
    public static ORMSponsorsCategories getInstance(Context cont) {
        // context and eventId are reassigned on every call, so a later call changes the values
        // that earlier holders of the instance see.
        context = cont;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<SponsorCategory>();
        eventId = Preferences.getString("eventId", "", cont);
        return ourInstance;
    }

    /**
     * Sql command for creating SponsorCategories table
     *
     * @param db Database instance
     */
    @Override
    public void create(SQLiteDatabase db) {
        // sc_id has no primary key or unique constraint, so duplicate ids can be stored. getEntity
        // reads by position, so the order id, event id, name, translateof, order must stay.
        String sponsorCatTable = "create table "
                + "sponsorCatTable" + " ("
                + "sc_id" + " VARCHAR,"
                + StaticResources.B_SPONSOR_CATEGORY__EVENTID + " VARCHAR,"
                + "sc_name" + " VARCHAR,"
                + "sc_translateof" + " VARCHAR,"
                + "sc_order INT"
                + ")";
        db.execSQL(sponsorCatTable);
    }

    /**
     * This function return the entity of Sponsor Categories table
     *
     * @param cursor Cursor to get the database
     * @return Object
     */
    @Override
    public Object getEntity(Cursor cursor) {
        // These indexes follow the create statement's column order, which a SELECT * on this table
        // alone returns.
        return new SponsorCategory(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getInt(4));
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

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean update(Object object) {
        return false;
    }

    /**
     * This ORM binds the SponsorCategory object to ContentValues
     *
     * @param table Provide entity
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValues(Object table) {
        SponsorCategory sponCat = (SponsorCategory) table;
        ContentValues valores = new ContentValues();
        valores.put("sc_id", sponCat.getId());
        valores.put(StaticResources.B_SPONSOR_CATEGORY__EVENTID, sponCat.getEventId());
        valores.put("sc_name", sponCat.getName());
        valores.put("sc_translateof", sponCat.getTranslateof());
        valores.put("sc_order", sponCat.getOrder());
        return valores;
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }

    @Override
    public boolean deleteById(Object object, long id) {
        return false;
    }

    @Override
    public Object getById(String searchword) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    /**
     * This fuction inserts the list of sponsor categories into db,
     * adding the default uncategorized category when the list is not empty
     *
     * @param sponsorCategories list of sponsor categories
     * @param Eventid           event id of the default category
     */
    public void insertSponsorCatListWithDefaultCategory(
            ArrayList<SponsorCategory> sponsorCategories, String Eventid) {
        sqliteDatabase = dbHelper.getWritableDatabase();
        if (sponsorCategories != null) {
            if (sponsorCategories.size() > 0) {
                // Appends the uncategorized entry, with id "0" and order 0, to the caller's own
                // list, and only when that list has items. A null or empty list gets no default
                // entry. With order 0 it sorts before any category with a positive order.
                SponsorCategory sponCat = new SponsorCategory("0", Eventid, context.getResources().getString(R.string.sponsorcat_uncategorized), "", 0);
                sponsorCategories.add(sponCat);
            }
        }
        // This statement has no WHERE clause, so it covers the categories of every event, not only
        // Eventid.
        String deleteQuery = "DELETE FROM sponsorCatTable";

        databaseOperation.insertlist(sponsorCategories, SponsorCategory.class, sqliteDatabase, "sponsorCatTable", deleteQuery, this);
    }

    /**
     * call query
     *
     * @return ArrayList<SponsorCategory>
     * @params eventId
     */
    public ArrayList<SponsorCategory> getSponsorCategories(String eventId) {
        ArrayList<SponsorCategory> array_list;
        sqliteDatabase = dbHelper.getReadableDatabase();
        // sqlEscapeString wraps eventId in single quotes and doubles any quote inside it.
        String selectQuery = "SELECT  * " + " FROM sponsorCatTable WHERE " + StaticResources.B_SPONSOR_CATEGORY__EVENTID + "= " + DatabaseUtils.sqlEscapeString(eventId);
        array_list = databaseOperation.getList(this, selectQuery, sqliteDatabase);
        return array_list;
    }

    /**
     * Returns the sponsor categories of an event ordered by sc_order
     *
     * @param eventId event id
     * @return LinkedList of SponsorCategory
     */
    public LinkedList<SponsorCategory> getCategoriesOfSponsorsByEventId(String eventId) {
        LinkedList<SponsorCategory> categories = new LinkedList<SponsorCategory>();

        sqliteDatabase = dbHelper.getReadableDatabase();

        String selectQuery = "SELECT  * " + " FROM sponsorCatTable WHERE " + StaticResources.B_SPONSOR_CATEGORY__EVENTID + " = " + DatabaseUtils.sqlEscapeString(eventId) +
                " ORDER BY sc_order ASC ";

        categories.addAll(databaseOperation.getList(this, selectQuery, sqliteDatabase));

        return categories;
    }

    /**
     * Returns the name of a sponsor category
     *
     * @param categoryId category id
     * @return category name, or an empty string when the id is null or empty
     */
    public String getSponsorCategoriesNameById(String categoryId) {
        // A null or empty id returns "" without touching the database.
        if (categoryId != null && !categoryId.equals("")) {
            sqliteDatabase = dbHelper.getReadableDatabase();
            // Doubling single quotes keeps the id a single SQL literal, so a'b becomes 'a''b'.
            String selectQuery = "SELECT  sc_name  FROM sponsorCatTable WHERE sc_id= '" + categoryId.replace("'", "''") + "'";
            return databaseOperation.execQueryObjectAsString(selectQuery, sqliteDatabase);
        } else {
            return "";
        }

    }
}
