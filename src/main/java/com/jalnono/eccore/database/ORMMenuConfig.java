/*
 * Maps an event's menu config row between Menu objects and menuconfigTable. getInstance must run
 * first, since it sets the static helper and reads the event id from preferences; getContentValues
 * writes that id and getConfig filters by it. ORMMenu calls getContentValues when saving a menu
 * and getConfig when building one. The table itself is created in ORMMenu.create, and create here
 * is empty.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Config;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMMenuConfig extends ORMbase implements DatabaseOperation, IORM {
    private static ORMMenuConfig ourInstance = new ORMMenuConfig();
    /**
     * Event id captured at the last getInstance call; a change in preferences takes effect only
     * after getInstance is called again.
     */
    private static String                mEventId;

    private static DatabaseHandler.DatabaseHelper dbHelper;
    static private SQLiteDatabase         cidatabase;
    private static DatabaseOperationRequest<Config> databaseOperation;
    private static Context mContext;

    public static ORMMenuConfig getInstance(Context context) {
        DatabaseHandler dh = new DatabaseHandler(context);
        dbHelper = dh.getDatabaseHelper();
        mContext = context;
        mEventId = Preferences.getString("eventId", "", mContext);
        databaseOperation = new DatabaseOperationRequest<Config>();
        return ourInstance;
    }

    private ORMMenuConfig() {

    }

    @Override
    public void create(SQLiteDatabase db) {

    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    /**
     * Reads columns by position, following the column order in ORMMenu.create: 1 is mncf_color, 2
     * mncf_header, 3 mncf_colortext and 4 mncf_backimage. Column 0, the event id, is not read, and
     * the second constructor argument is always empty.
     */
    @Override
    public Object getEntity(Cursor cursor) {
        return new Config(cursor.getString(2),"",cursor.getString(1),cursor.getString(3),cursor.getString(4));
    }

    @Override
    public ContentValues getContentValues(Object object) {
        // Expects a Menu whose config is not null. The getter names differ from the column names;
        // for example, getTintColor fills mncf_colortext.
        Menu        menu = (Menu) object;
        ContentValues cv = new ContentValues();
        cv.put(StaticResources.B_MENU_CONF_EVENT_ID, mEventId);
        cv.put("mncf_color", menu.getConfig().getBackgorundColor());
        cv.put("mncf_header", menu.getConfig().getHeaderImage());
        cv.put("mncf_backimage", menu.getConfig().getBackgroundImage());
        cv.put("mncf_colortext", menu.getConfig().getTintColor());
        return cv;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public boolean insertList(Object list) {

        return false;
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

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public void printErrorLog(String s) {

    }

    /**
     * Builds the current event's Config through databaseOperation.getById, which turns the row
     * into a Config with getEntity.
     */
    public Config getConfig(){
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT  *  FROM menuconfigTable WHERE " + StaticResources.B_MENU_CONF_EVENT_ID + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(mEventId));
        return databaseOperation.getById(this::getEntity, query, cidatabase);
    }
}
