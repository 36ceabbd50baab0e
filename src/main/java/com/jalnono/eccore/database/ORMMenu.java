/*
 * Persists an event's menu, a list of items plus one config row, and answers lookups against it.
 * getInstance must run first: it rebinds the static helper, stores the context and reloads the
 * current event id from preferences, which isTabIncluded and the one-argument getItemTitle then
 * use. Saving goes through insertMenu, reached from insertList, saveMenu and the listener built by
 * insertMenuSuccessListener. insertMenu takes its row values from ORMMenuItems and ORMMenuConfig
 * and replaces the event's old rows in one transaction. The lookup methods build SQL with values
 * quoted by DatabaseUtils.sqlEscapeString and run it through DatabaseOperationRequest.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.interfaces.IMenuRepository;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMMenu extends ORMbase implements DatabaseOperation, IORM, IMenuRepository {

    private static ORMMenu ourInstance = new ORMMenu();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    static private SQLiteDatabase cidatabase;
    private static DatabaseOperationRequest<Menu> databaseOperation;
    /**
     * Used by getItemTitle and its Translation calls; set on every getInstance call.
     */
    private static Context mContext;

    public static ORMMenu getInstance(Context context) {
        DatabaseHandler dh = new DatabaseHandler(context);
        dbHelper = dh.getDatabaseHelper();
        mContext = context;
        // Falls back to "" when preferences hold no event id.
        eventId = Preferences.getString("eventId", "", mContext);
        databaseOperation = new DatabaseOperationRequest<Menu>();

        return ourInstance;
    }

    private ORMMenu() {
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Creates both tables, including menuconfigTable. ORMMenuConfig reads that table back by
        // position in this column order: event id, color, header, text color, background image.
        String sqlMenu = "create table menuTable ("
                + StaticResources.B_MENU_EVENT_ID + " VARCHAR,mn_color VARCHAR,mn_title VARCHAR,mn_icon VARCHAR,mn_witdh VARCHAR,mn_heigth VARCHAR,mn_action VARCHAR,mn_object VARCHAR,mn_is_private VARCHAR,mn_withorder INT,mn_colortxt VARCHAR,mn_secondTitle VARCHAR,mn_delegateRight VARCHAR,mn_ticketRight VARCHAR,mn_visible VARCHAR,mn_sobject VARCHAR,mn_second_image VARCHAR,mn_id VARCHAR)";
        db.execSQL(sqlMenu);

        sqlMenu = "create table menuconfigTable ("
                + StaticResources.B_MENU_CONF_EVENT_ID + " VARCHAR,mncf_color VARCHAR,mncf_header VARCHAR,mncf_colortext VARCHAR,mncf_backimage VARCHAR)";
        db.execSQL(sqlMenu);
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sqlQuery) {
        return null;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        Menu menu = (Menu) object;
        ContentValues cv = new ContentValues();

        return null;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    /**
     * Casts the argument to Menu and saves it under the current event id. Attendee info is looked
     * up for the logged-in user; if that lookup throws a NullPointerException, the menu is saved
     * with null info instead. It returns true even when insertMenu reports failure.
     */
    @Override
    public boolean insertList(Object list) {
        Menu menu = (Menu) list;

        try {
            Attendee info = ORMAttendee.getInstance(context).getAttendeeInfoFromUserId(ORMUser.getInstance(context).getUser().getId(), eventId);
            insertMenu(menu, eventId, info);
        } catch (NullPointerException e)  {
            insertMenu(menu, eventId, null);
        }

        return true;
    }

    /**
     * Replaces the event's menu by deleting its items and config, then inserting one row per item
     * plus one config row. It returns false when an insert failed, leaving the old menu in place.
     */
    public boolean insertMenu(Menu menu, String eventId, Attendee info) {
        // The transaction opens before the deletes so that the deletes and the inserts below
        // commit or roll back together.
        cidatabase = dbHelper.getReadableDatabase();
        cidatabase.beginTransaction();

        if (menu != null) {

            // These deletes run inside the transaction, so they are rolled back if the inserts
            // later fail.
            cidatabase.delete("menuTable", StaticResources.B_MENU_EVENT_ID + " = ?", new String[]{eventId});
            cidatabase.delete("menuconfigTable", StaticResources.B_MENU_CONF_EVENT_ID + " = ?", new String[]{eventId});
        }

        try {
            ContentValues cv;
            // ORMMenuItems builds each item's row from the item, the attendee info (which may be
            // null) and the menu's config.
            for (Item entity : menu.getItemList()) {
                cv = ORMMenuItems.getInstance(context).getContentValues(entity, info, menu.getConfig());
                cidatabase.insertOrThrow("menuTable", null, cv);
            }

            cv = ORMMenuConfig.getInstance(context).getContentValues(menu);
            cidatabase.insertOrThrow("menuconfigTable", null, cv);
            cidatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still ends the transaction and closes the database before false
            // reaches the caller.
            return false;
        } finally {
            // the transaction is committed only when every insert succeeded
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }

        return true;
    }

    /**
     * Resolves a display title for an action id. When a non-empty stored title exists, it is
     * passed with the id to Translation.getMenuString; otherwise
     * Translation.getMenuStringFromAction works from the id alone. The getInstance call reloads
     * eventId from preferences before the lookup.
     */
    public String getItemTitle(String id) {
        ORMMenu ormMenu = ORMMenu.getInstance(mContext);
        String title = ormMenu.getItemTitle(eventId, id);
        if (title != null && !title.equals("")) {
            return Translation.getMenuString(id, mContext, title);
        } else {
            return Translation.getMenuStringFromAction(mContext, id);
        }
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean update(Object object) {
        return false;
    }

    @Override
    public boolean insert(Object object) {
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
    public Object[] getValuesAsArray(Object entity) {
        return null;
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
     * Returns mn_object, as a string, for the item with this action in the given event.
     */
    public String getItemObjectAction(String eventId, String action) {
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT  mn_object   FROM menuTable WHERE ("
                + "menuTable." + StaticResources.B_MENU_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(eventId))
                + " AND mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + ")";
        return databaseOperation.execQueryObjectAsString(query, cidatabase);
    }

    public boolean isAttendeesTabIncluded() {
        return isTabIncluded("attendees");
    }

    public boolean isSpeakersTabIncluded() {
        return isTabIncluded("speakers");
    }

    public boolean isExhibitorsTabIncluded() {
        // True when either action is present, so an exhibitor game counts as an exhibitors tab.
        return isTabIncluded("exhibitors") || isTabIncluded("exhibitor_game");
    }

    /**
     * Counts the menu rows whose action equals tabName, filtering by the eventId field set in
     * getInstance rather than by a parameter. Any count other than zero means the tab is included.
     */
    public boolean isTabIncluded(String tabName) {
        boolean result = false;
        String query = "SELECT COUNT  (*) FROM menuTable WHERE menuTable."
                + StaticResources.B_MENU_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(eventId)) + " AND "
                + "menuTable.mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(tabName));

        // Unlike the other lookups, this one opens the writable database.
        cidatabase = dbHelper.getWritableDatabase();
        if (databaseOperation.count(query, cidatabase) != 0)
            result = true;

        return result;
    }

    public boolean isSponsorsTabIncluded() {
        return isTabIncluded("sponsors");
    }

    @Override
    public void saveList(ArrayList list, IRepositoryResponse answer) {

    }

    /**
     * Looks up attendee info for the logged-in user; a NullPointerException during the lookup
     * leaves info null. It then saves the menu through insertMenu and answers with the menu and
     * code 9 whatever insertMenu returned.
     */
    @Override
    public void saveMenu(Menu s, String eventId, final IRepositoryResponse answer) {

        Attendee info = null;
        try {
            info = ORMAttendee.getInstance(context).getAttendeeInfoFromUserId(ORMUser.getInstance(context).getUser().getId(), eventId);
        } catch (NullPointerException e)  {
            // no logged-in user: the menu is saved without attendee info
        }
        insertMenu(s, eventId, info);
        answer.onResponse(s, 9);

    }

    @Override
    public void getMenu(String eventId, IRepositoryResponse answer) {
        // Answers synchronously with the menu built by getMenu(eventId) and code 11.
        answer.onResponse(getMenu(eventId), 11);
    }

    @Override
    public void getList(String searchword, IRepositoryResponse answer) {
    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse answer) {
    }

    @Override
    public void getListBySearchwordAndEventid(String id, String searchword, IRepositoryResponse response) {

    }

    /**
     * Returns the stored title for an action in the given event without translating it.
     */
    public String getItemTitle(String eventId, String action) {
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT mn_title FROM menuTable WHERE ("
                + "menuTable." + StaticResources.B_MENU_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(eventId))
                + " AND mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + ")";
        // "" when the menu has no item for the action: BaseActivity's title setters test for "".
        String title = databaseOperation.execQueryObjectAsString(query, cidatabase);
        return title == null ? "" : title;
    }

    /**
     * Passes the stored title to Translation.getMenuStringFromAction in the action position; that
     * title may be null when no row matches.
     */
    public String getItemTitleWithTraslation(String eventId, String action, Context c) {
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT mn_title FROM menuTable WHERE ("
                + "menuTable." + StaticResources.B_MENU_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(eventId))
                + " AND mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + ")";
        return Translation.getMenuStringFromAction(c, databaseOperation.execQueryObjectAsString(query, cidatabase));
    }

    /**
     * Same lookup as getItemTitle with an extra mn_id filter, so one of several items that share
     * an action can be picked by its id.
     */
    public String getTabTitleByItemId(String eventId, String action, String tabid) {
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT mn_title FROM menuTable WHERE ("
                + "mn_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(tabid)) + " AND menuTable."
                + StaticResources.B_MENU_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(eventId))
                + " AND mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + ")";
        return databaseOperation.execQueryObjectAsString(query, cidatabase);
    }

    /**
     * A non-null result from execQueryObjectAsString is taken to mean that a row exists for this
     * event and action.
     */
    public boolean isItemOnMenu(String eventId, String action) {
        cidatabase = dbHelper.getReadableDatabase();
        String query = "SELECT "
                + " * "
                + " FROM menuTable WHERE ("
                + "menuTable." + StaticResources.B_MENU_EVENT_ID + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(eventId))
                + " AND mn_action = " + DatabaseUtils.sqlEscapeString(String.valueOf(action)) + ")";
        return databaseOperation.execQueryObjectAsString(query, cidatabase) != null;
    }

    /**
     * Items are filtered by the eventId argument. The config comes from ORMMenuConfig, which
     * filters by the event id read from preferences in its own getInstance.
     */
    public Menu getMenu(String eventId) {
        Menu menu = new Menu();

        ORMMenuItems ormMenuItems = ORMMenuItems.getInstance(context);
        menu.setItemList(ormMenuItems.getItemList(eventId));

        ORMMenuConfig ormMenuConfig = ORMMenuConfig.getInstance(context);
        menu.setConfig(ormMenuConfig.getConfig());

        return menu;
    }

    /**
     * Builds a Volley success listener. It saves the received menu through insertList, stamps the
     * "C_MENU" cache entry for the current event via inserTimestampActual, and passes the menu on
     * with code 9 when a listener was given.
     */
    public Response.Listener<Menu> insertMenuSuccessListener(final VolleyResponseListener vListener) {
        return new Response.Listener<Menu>() {
            @Override
            public void onResponse(final Menu response) {
                insertList(response);

                ORMCache.getInstance(context).inserTimestampActual("C_MENU", eventId);

                if (vListener != null) {
                    vListener.onResponse(response, 9);
                }
            }
        };
    }

    @Override
    public void getObjectById(String id, IRepositoryResponse answer) {

    }
}
