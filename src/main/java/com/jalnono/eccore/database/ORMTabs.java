package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.utilities.Preferences;

import java.util.List;

/**
 * The extra tabs (named web pages) of each event, which arrive with the event's menu: a menu item
 * with action "tabs" names its tab by id (the item's object).
 */
public class ORMTabs extends ORMbase implements IORM {

    static final String CREATE_TABLE = "create table tabsTable (tb_id VARCHAR,tb_name VARCHAR,tb_url VARCHAR,tb_eventid VARCHAR,tb_order VARCHAR)";

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<Tabs> databaseOperation = new DatabaseOperationRequest<>();
    private static String mEventId;
    private static ORMTabs ourInstance = new ORMTabs();

    private ORMTabs() {
    }

    /**
     * The event of getTabByIdByEventId is the stored "eventId" preference at this call.
     */
    public static ORMTabs getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        mEventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return new Tabs(cursor.getString(cursor.getColumnIndex("tb_id")),
                cursor.getString(cursor.getColumnIndex("tb_name")),
                cursor.getString(cursor.getColumnIndex("tb_url")),
                cursor.getString(cursor.getColumnIndex("tb_eventid")),
                cursor.getString(cursor.getColumnIndex("tb_order")));
    }

    /**
     * The tab with this id in the current event, or null.
     */
    public Tabs getTabByIdByEventId(String tabId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return databaseOperation.getById(this, "SELECT * FROM tabsTable WHERE tb_id = ? AND tb_eventid = ?",
                new String[]{tabId == null ? "" : tabId, mEventId == null ? "" : mEventId}, db);
    }

    /**
     * Replaces the tabs of the event with the list.
     */
    public void insertTabsList(List<Tabs> tabs, String eventId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("tabsTable", "tb_eventid = ?", new String[]{eventId});
            if (tabs != null) {
                for (Tabs tab : tabs) {
                    ContentValues values = new ContentValues();
                    values.put("tb_id", tab.getId());
                    values.put("tb_name", tab.getName());
                    values.put("tb_url", tab.getUrl());
                    values.put("tb_eventid", eventId);
                    values.put("tb_order", tab.getOrder());
                    db.insertOrThrow("tabsTable", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("insertTabsList: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
