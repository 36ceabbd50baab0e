/*
 * Keeps per-event app configuration in a local SQLite database. create builds configTable together
 * with statusTable and info. insertConfigList replaces every row of configTable from a list of
 * EventConfig, and the query methods read those rows back. getInstance must run before any query,
 * because it sets the static dbHelper and databaseOperation that every read and write uses; it
 * also refreshes the inherited eventId. Whole-row reads go through the shared
 * DatabaseOperationRequest with this object passed along, and getEntity is the row mapper, working
 * by column position, so the column order in create and in getConfigContentValues must stay in
 * step.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.model.EventStyle;
import com.jalnono.eccore.model.EventSurveys;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMConfig extends ORMbase implements DatabaseOperation, IORM, IConfigEventRepository {

    /**
     * One shared instance, built at class load; getInstance returns it after resetting the static
     * fields below, so every caller shares the same helper and connection handle.
     */
    private static ORMConfig ourInstance = new ORMConfig();
    /**
     * Each query method reassigns this to a fresh readable or writable handle; getEventList closes
     * it in its finally block.
     */
    private static SQLiteDatabase cidatabase;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static DatabaseOperationRequest<EventConfig> databaseOperation;

    public static ORMConfig getInstance(Context context) {
        // Rebuilt on every call, so a later getInstance with another Context replaces the helper
        // for all users of this singleton.
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        // reads the preference with the shared context, not the argument
        eventId = Preferences.getString("eventId", "", ORMbase.context);
        return ourInstance;
    }

    @Override
    public void create(SQLiteDatabase cidatabase) {
        // The order of these 21 columns is what getEntity reads by position after SELECT *, from 0
        // to 20. A column added in the middle would shift every index after it.
        cidatabase.execSQL("create table configTable (co_private VARCHAR," + StaticResources.B_CONFIG_EVENT_ID
                + " VARCHAR,co_urlmenu VARCHAR,co_jsonmenu VARCHAR,co_multilanguage VARCHAR," +
                "co_defaultlanguage VARCHAR,co_main_color VARCHAR,co_secondary_color VARCHAR," +
                "co_backgorund_color VARCHAR,co_bartint_color VARCHAR,co_barcolor_color VARCHAR," +
                "co_hasbanners VARCHAR,co_jsonmenu_string VARCHAR,co_survey_speacker VARCHAR," +
                "co_survey_session VARCHAR,co_survey_post VARCHAR,co_wl VARCHAR,co_privi_favs VARCHAR," +
                "co_privi_rate VARCHAR,co_privi_notes VARCHAR,co_privi_linkedin VARCHAR)");


        cidatabase.execSQL("create table statusTable (" + StaticResources.B_SATUS_EVENTID
                + " VARCHAR,st_feedStatus VARCHAR)");

        cidatabase.execSQL("create table info (eventid VARCHAR,feedNonRead VARCHAR)");
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String eventId, String table) {
        return null;
    }

    public ArrayList<EventConfig> getConfigList() {
        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT  *  FROM configTable";
        return databaseOperation.getList(this, selectQuery, cidatabase);

    }

    @SuppressLint("Range")
    public EventConfig getConfigFromEvent(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so O'Neil
        // becomes 'O''Neil' and stays one SQL literal.
        String selectQuery = "SELECT  *  FROM configTable WHERE " + StaticResources.B_CONFIG_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId);
        return databaseOperation.getById(this, selectQuery, cidatabase);

    }

    @Override
    public EventConfig getConfigFromRepository(String eventId) {
        // Satisfies the repository interface by reading straight from the local table; this method
        // has no network path.
        return getConfigFromEvent(eventId);
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object objects, long idDelete) {
        return false;
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    public boolean isAppSetUp() {
        cidatabase = dbHelper.getReadableDatabase();
        // The app counts as set up once configTable holds at least one row, whatever its event id.
        int count = databaseOperation.count("SELECT COUNT  (*)  FROM configTable", cidatabase);
        return (count > 0);
    }

    //-----OVERRIDE METHODS---------------------
    @Override
    public boolean insert(Object objects) {
        return false;
    }

    @Override
    public boolean update(Object objects) {
        return false;
    }

    @Override
    @SuppressLint("Range")
    public Object getEntity(Cursor cur) {
        // Colours come from columns 6 to 10 in create order: main, secondary, background, bar
        // tint, bar colour.
        EventStyle myEventStyles = new EventStyle(cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
        // Privileges at 17 to 20 go through Boolean.parseBoolean, so only the text true (any case)
        // gives true. NULL, which is stored when an EventConfig had no privileges, gives false.
        // Surveys are looked up by column name rather than by position.
        EventConfig eventConfig = new EventConfig(cur.getString(0), myEventStyles, cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5),
                new EventPrivileges(Boolean.parseBoolean(cur.getString(17)), Boolean.parseBoolean(cur.getString(18)), Boolean.parseBoolean(cur.getString(19)), Boolean.parseBoolean(cur.getString(20)), ""),
                cur.getString(11), new EventSurveys(cur.getString(cur.getColumnIndex("co_survey_speacker")), cur.getString(cur.getColumnIndex("co_survey_session")), cur.getString(cur.getColumnIndex("co_survey_post")))
        );
        return eventConfig;
    }

    @Override
    public void printErrorLog(String msg) {

    }

    @Override
    public ContentValues getContentValues(Object obj) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object obj) {
        return null;
    }

    public ArrayList<String> getEventList() {

        ArrayList<String> theEventList = new ArrayList<>();
        Cursor cursor = null;

        // SQLiteException is a subclass of SQLException, so its catch must stay first; in the
        // reverse order Java rejects the second catch as unreachable.
        try {

            cidatabase = dbHelper.getReadableDatabase();
            String selectQueryEvent = "SELECT  " + StaticResources.B_CONFIG_EVENT_ID + "  FROM configTable";

            cursor = cidatabase.rawQuery(selectQueryEvent, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Rows whose event id is the text -1 are left out; all other ids are added in
                    // cursor order, duplicates included.
                    if (!"-1".equals(cursor.getString(0))) {
                        theEventList.add(cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                // No rows and both caught exceptions give an empty list, never null.
                theEventList = new ArrayList<>();
            }
        } catch (SQLiteException se) {

            Utils.printMessage("Could not open events in database");
            theEventList = new ArrayList<>();
        } catch (SQLException exception) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + exception.getMessage());
            theEventList = new ArrayList<>();
        } finally {
            // This closes the shared static handle before the cursor; later queries get a new one
            // from dbHelper.
            if (cidatabase != null) {
                cidatabase.close();
            }

            if (cursor != null) {
                cursor.close();
            }

        }
        return theEventList;
    }

    /**
     * Replaces configTable with the events of the app configuration (one row per event), in the
     * column order getEntity reads. Surveys are kept as "1"/"0" and privileges as "true"/"false".
     */
    public void insertConfigList(ArrayList<EventConfig> configs) {
        cidatabase = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction, and endTransaction is reached even
        // after a caught SQLException.
        cidatabase.beginTransaction();
        try {
            cidatabase.delete("configTable", null, null);
            if (configs != null) {
                for (EventConfig config : configs) {
                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing, so such a row is skipped and the loop goes on.
                    cidatabase.insert("configTable", null, getConfigContentValues(config));
                }
            }
        } catch (SQLException exception) {
            Utils.printMessage("Could not insert config: " + exception.getMessage());
        }
        endTransaction(cidatabase);
    }

    private ContentValues getConfigContentValues(EventConfig config) {
        ContentValues values = new ContentValues();
        // Keys never put here, co_jsonmenu_string and co_wl, are stored as NULL.
        values.put("co_private", config.getIsprivate());
        values.put(StaticResources.B_CONFIG_EVENT_ID, config.getEventId());
        values.put("co_urlmenu", config.getMenuurl());
        values.put("co_jsonmenu", config.getJsonmenu());
        values.put("co_multilanguage", config.getMultilanguage());
        values.put("co_defaultlanguage", config.getDefaultlanguage());
        EventStyle style = config.getStyle();
        // Without a style the five colour columns are left out and read back as NULL.
        if (style != null) {
            values.put("co_main_color", style.getMainColor());
            values.put("co_secondary_color", style.getSecondaryColor());
            values.put("co_backgorund_color", style.getBackgroundColor());
            values.put("co_bartint_color", style.getBarTintColor());
            values.put("co_barcolor_color", style.getBarColor());
        }
        values.put("co_hasbanners", config.getHasbanners());
        EventSurveys surveys = config.getSurveys();
        // A missing surveys object stores 0 for all three flags; with surveys present, speakers
        // true stores 1.
        values.put("co_survey_speacker", surveys != null && surveys.getSpeakers() ? "1" : "0");
        values.put("co_survey_session", surveys != null && surveys.getSessions() ? "1" : "0");
        values.put("co_survey_post", surveys != null && surveys.getPostEvent() ? "1" : "0");
        EventPrivileges privileges = config.getPrivileges();
        // String.valueOf turns each boolean into the text true or false, which is what
        // parseBoolean in getEntity expects. Without privileges the four columns stay NULL and
        // read back as false.
        if (privileges != null) {
            values.put("co_privi_favs", String.valueOf(privileges.getFavs()));
            values.put("co_privi_rate", String.valueOf(privileges.getRate()));
            values.put("co_privi_notes", String.valueOf(privileges.getNote()));
            values.put("co_privi_linkedin", String.valueOf(privileges.getLinkedin()));
        }
        return values;
    }

    public int getSurveyPostSession(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        String selectQueryEvent = "SELECT  co_survey_post  FROM configTable WHERE " + StaticResources.B_CONFIG_EVENT_ID + " = " + DatabaseUtils.sqlEscapeString(eventId);
        // Gives 1 only when the stored flag is the text 1 and 2 for anything else, so a stored 0
        // gives 2.
        return databaseOperation.execQueryObjectAsString(selectQueryEvent, cidatabase).equals("1") ? 1 : 2;
    }


}
