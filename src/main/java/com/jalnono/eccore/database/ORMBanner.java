/*
 * Stores event banners in bannerTable and reads them back by event, by type, by id or at random.
 * getInstance fills the static context, event id, helper and DatabaseOperationRequest that the
 * other methods use, so it has to be called first. The class declares its own static context and
 * eventId, which hide the ones inherited from ORMbase. The Volley success listener writes a
 * downloaded banner list through insertList, records a cache timestamp under C_BANNERS for the
 * event, then notifies the caller. getEntity turns cursor rows into Banner objects, and
 * getContentValues maps a Banner back to columns.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IBannerRepository;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMBanner extends ORMbase implements DatabaseOperation, IORM, IBannerRepository {

    private static ORMBanner ourInstance = new ORMBanner();
    /**
     * Hides ORMbase.context; insertList and the success listener read this field.
     */
    private static Context context;
    private static String eventId;

    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;
    private static DatabaseOperationRequest<Banner> databaseOperation;

    /**
     * Each call replaces the helper and operation object and rereads eventId from preferences,
     * which is empty when unset, so later reads and writes follow the latest context.
     */
    public static ORMBanner getInstance(Context pcontext) {

        context =pcontext;
        DatabaseHandler dBHandler = new DatabaseHandler(pcontext);
        databaseOperation = new DatabaseOperationRequest<>();
        dbHelper = dBHandler.getDatabaseHelper();

        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    private ORMBanner() {
    }

    /**
     * null becomes the keyword NULL, which matches no row in an = test; other text is
     * single-quoted with inner quotes doubled.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Six VARCHAR columns and no key, so the same bn_id can be stored more than once.
        db.execSQL("create table " + "bannerTable" + " ("
                + "bn_imagePath" + " VARCHAR"
                + "," + "bn_timePreview" + " VARCHAR"
                + "," + "bn_timeRotation" + " VARCHAR"
                + "," + "bn_type" + " VARCHAR"
                + "," + StaticResources.B_BANNER_EVENTID + " VARCHAR"
                + "," + "bn_id" + " VARCHAR)");
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String value, String fieldName) {
        return null;
    }


    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // The argument order follows the Banner constructor: id comes before event id here, the
        // reverse of their order in create.
        return new Banner(
                cursor.getString(cursor.getColumnIndex("bn_imagePath")),
                cursor.getString(cursor.getColumnIndex("bn_timePreview")),
                cursor.getString(cursor.getColumnIndex("bn_timeRotation")),
                cursor.getString(cursor.getColumnIndex("bn_type")),
                cursor.getString(cursor.getColumnIndex("bn_id")),
                cursor.getString(cursor.getColumnIndex(StaticResources.B_BANNER_EVENTID)));
    }

    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }


    @Override
    public ContentValues getContentValues(Object object) {
        // Only Banner objects are accepted; the event column comes from the banner itself, not
        // from the instance eventId.
        Banner banner = (Banner) object;
        ContentValues values = new ContentValues();
        values.put("bn_imagePath", banner.getImagePath());
        values.put("bn_timePreview", banner.getTimePreview());
        values.put("bn_timeRotation", banner.getTimeRotation());
        values.put("bn_type", banner.getType());
        values.put(StaticResources.B_BANNER_EVENTID, banner.getEventId());
        values.put("bn_id", banner.getId());
        return values;
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean insertList(Object object) {
        // The argument must be an ArrayList at runtime. The rows go to DatabaseOperationRequest
        // together with this ORM and the instance eventId, then Utils.exportDatabase runs with the
        // static context after every insert, and true is returned.
        ArrayList<Object> dto = (ArrayList<Object>) object;
        cidatabase = dbHelper.getWritableDatabase();
        databaseOperation.insertlist(dto, Banner.class, cidatabase, "bannerTable", this, eventId);

         Utils.exportDatabase(ORMBanner.context);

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
    public boolean deleteById(Object object, long id) {
        return false;
    }


    @Override
    public void printErrorLog(String Error) {

    }

    @Override
    public void saveList(ArrayList list, IRepositoryResponse listener) {

    }

    @Override
    public void getObjectById(String id, IRepositoryResponse listener) {

    }


    public ArrayList<Banner> getBannerList(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        String sQuery = "SELECT " + " * " + " FROM " + "bannerTable" +
                " WHERE " + StaticResources.B_BANNER_EVENTID + " = " + sqlLiteral(eventId);
        return this.databaseOperation.getList(this, sQuery, cidatabase);
    }


    /**
     * Passes the list straight to insertList, so a List that is not an ArrayList fails its cast
     * there; the result is always true.
     */
    public boolean insertBannerList(List<Banner> banners, String eventId) {
        insertList(banners);
        return true;
    }

    /**
     * Stores the response, stamps C_BANNERS for the instance eventId in ORMCache, then hands the
     * same list to the optional listener with code 27.
     */
    public Response.Listener<ArrayList<Banner>> insertBannerSuccessListener(final VolleyResponseListener responseListener) {
        return new Response.Listener<ArrayList<Banner>>() {
            @Override
            public void onResponse(ArrayList<Banner> response) {
                insertList(response);
                ORMCache.getInstance(context).inserTimestampActual("C_BANNERS", eventId);
                if (responseListener != null) {
                    responseListener.onResponse(response, 27);
                }
            }
        };
    }




    @Override
    public void getBannerById(String id, IRepositoryResponse listener) {
        final Banner banner = getBannerById(id);
        listener.onResponse(banner, 0);
    }

    public Banner getBannerById(String id) {
        return (Banner) getById(id);
    }


    public int getCountBannerWithType(String eventId, String TypeId) {
        Integer count = 0;
        // An empty event id returns 0 without a query, and a null one throws here; a failing count
        // is printed and also leaves 0.
        if (!eventId.equals("")) {
            cidatabase = dbHelper.getWritableDatabase();
            String query = "SELECT COUNT  (*)  FROM " + "bannerTable" + " WHERE (" + StaticResources.B_BANNER_EVENTID + " = " + sqlLiteral(eventId) + " AND " + "bn_type" + " = " + sqlLiteral(TypeId) + ") ";
            try {
                count = databaseOperation.count(query, cidatabase);
            } catch (Exception e) {
                Utils.printMessage(e.getMessage());
            }
        }

        return count;
    }

    public Banner getRandomBanner(String eventId, String TypeId) {
        cidatabase = dbHelper.getReadableDatabase();
        // ORDER BY RANDOM() LIMIT 1 picks one banner of the given type for the event, a fresh pick
        // on each call.
        String sQuery = "SELECT * FROM " + "bannerTable" + " WHERE (" + StaticResources.B_BANNER_EVENTID + " = "
                + sqlLiteral(eventId) + " AND " + "bn_type" + " = " + sqlLiteral(TypeId) + ") ORDER BY RANDOM() " +
                "LIMIT 1";
        return this.databaseOperation.rawQueryObject(this, sQuery, cidatabase);

    }



    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse listener) {

    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String Where) {
        return null;
    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventid, IRepositoryResponse listener) {

    }

    @Override
    public void getList(String eventid, IRepositoryResponse listener) {

    }

    @Override
    public Object getById(String id) {
        cidatabase = dbHelper.getWritableDatabase();
        // Looks up by bn_id alone, across all events.
        String query = "SELECT * FROM " + "bannerTable" + " WHERE bn_id = " + sqlLiteral(id);
        return databaseOperation.getById(this, query, cidatabase);
    }

    /**
     * Unlike getInstance, this leaves the static context unset, so the exportDatabase and ORMCache
     * calls need getInstance to have run first.
     */
    public  ORMBanner(Context context) {

        DatabaseHandler dBHandler = new DatabaseHandler(context);
        databaseOperation = new DatabaseOperationRequest<>();
        dbHelper = dBHandler.getDatabaseHelper();

        eventId = Preferences.getString("eventId", "", context);

    }
}
