package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the queries and writes of the ORMs. Reads map every row through the ORM's getEntity and
 * close their cursor. Writes of several rows run in one transaction, which is rolled back when a
 * statement fails, so the stored rows stay as they were. The database handle is left open: the
 * ORMs close it themselves where they want to.
 */
public class DatabaseOperationRequest<T> {

    public DatabaseOperationRequest() {
    }

    /**
     * First column of the first row as a number, for "SELECT COUNT (*) ..." queries; 0 when the
     * query returns no row or fails.
     */
    public int count(String sql, SQLiteDatabase db) {
        return count(sql, null, db);
    }

    /**
     * Same as count, with the query's ? placeholders bound to args.
     */
    public int count(String sql, String[] args, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (SQLException e) {
            Utils.printMessage("count: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * First column of the first row as text; null when there is no row, the value is NULL or the
     * query fails.
     */
    public String execQueryObjectAsString(String sql, SQLiteDatabase db) {
        return execQueryObjectAsString(sql, null, db);
    }

    /**
     * Same as execQueryObjectAsString, with the query's ? placeholders bound to args.
     */
    public String execQueryObjectAsString(String sql, String[] args, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SQLException e) {
            Utils.printMessage("execQueryObjectAsString: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The first row of the query mapped by the ORM, or null when there is none.
     */
    public T getById(IORM orm, String sql, SQLiteDatabase db) {
        return getById(orm, sql, null, db);
    }

    /**
     * The first row of the query, with its ? placeholders bound to args, mapped by the ORM; or null.
     */
    public T getById(IORM orm, String sql, String[] args, SQLiteDatabase db) {
        ArrayList<T> list = query(orm, sql, args, db, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every row of the query mapped by the ORM; an empty list when there is none.
     */
    public ArrayList<T> getList(IORM orm, String sql, SQLiteDatabase db) {
        return query(orm, sql, null, db, false);
    }

    /**
     * Every row of the query, with its ? placeholders bound to args, mapped by the ORM; never null.
     */
    public ArrayList<T> getList(IORM orm, String sql, String[] args, SQLiteDatabase db) {
        return query(orm, sql, args, db, false);
    }

    /**
     * Same as getList: every row of the query mapped by the ORM, never null.
     */
    public ArrayList<T> rawQuery(IORM orm, String sql, SQLiteDatabase db) {
        return query(orm, sql, null, db, false);
    }

    /**
     * Same as getById: the first row mapped by the ORM, or null.
     */
    public T rawQueryObject(IORM orm, String sql, SQLiteDatabase db) {
        return getById(orm, sql, db);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<T> query(IORM orm, String sql, String[] args, SQLiteDatabase db, boolean firstOnly) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                do {
                    list.add((T) orm.getEntity(cursor));
                } while (!firstOnly && cursor.moveToNext());
            }
        } catch (SQLException e) {
            Utils.printMessage("query: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Adds one row built by the ORM's getContentValues.
     */
    public boolean insert(Object object, Class<?> type, SQLiteDatabase db, String table, DatabaseOperation dop) {
        try {
            db.insertOrThrow(table, null, dop.getContentValues(object));
            return true;
        } catch (SQLException e) {
            Utils.printMessage("insert " + type.getSimpleName() + " into " + table + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes the row by key: the rows matching where/whereArgs are updated with values, and the row
     * is added when none matches.
     */
    public boolean insert(Object object, Class<?> type, SQLiteDatabase db, String table, String where, String[] whereArgs, ContentValues values) {
        db.beginTransaction();
        try {
            if (db.update(table, values, where, whereArgs) == 0) {
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            Utils.printMessage("insert " + type.getSimpleName() + " into " + table + ": " + e.getMessage());
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the rows of the event in the table with the list. The event column is the one the
     * table keeps its event id in (see eventColumnOf).
     */
    public boolean insertlist(List<?> list, Class<?> type, SQLiteDatabase db, String table, DatabaseOperation dop, String eventId) {
        return write(list, type, db, new String[]{table}, deleteEventRows(table), new String[]{eventId}, dop);
    }

    /**
     * Runs deleteSql (which may be null) and then adds the list, as one transaction.
     */
    public boolean insertlist(List<?> list, Class<?> type, SQLiteDatabase db, String table, String deleteSql, DatabaseOperation dop) {
        return insertlist(list, type, db, table, deleteSql, dop, true);
    }

    /**
     * Adds the list, first running deleteSql when runDelete is true.
     */
    public boolean insertlist(List<?> list, Class<?> type, SQLiteDatabase db, String table, String deleteSql, DatabaseOperation dop, boolean runDelete) {
        return write(list, type, db, new String[]{table}, runDelete ? deleteSql : null, null, dop);
    }

    /**
     * Replaces the rows of the event in the table and in its full-text mirror with the list; each
     * item is written to both.
     */
    public boolean insertlistAndFTS(List<?> list, Class<?> type, SQLiteDatabase db, String table, String ftsTable, DatabaseOperation dop, String eventId) {
        return write(list, type, db, new String[]{table, ftsTable}, deleteEventRows(table), new String[]{eventId}, dop);
    }

    /**
     * Adds the list to the rows already stored; nothing is deleted. eventId only names the event
     * in the log.
     */
    public boolean insertlistWithOutDelete(List<?> list, Class<?> type, SQLiteDatabase db, String table, DatabaseOperation dop, String eventId) {
        boolean done = write(list, type, db, new String[]{table}, null, null, dop);
        if (!done) {
            Utils.printMessage("insertlistWithOutDelete " + table + " event " + eventId + " failed");
        }
        return done;
    }

    /**
     * Changes the matching rows; returns the number of rows changed (0 on failure).
     */
    public int update(Class<?> type, SQLiteDatabase db, String table, String where, String[] whereArgs, ContentValues values) {
        try {
            return db.update(table, values, where, whereArgs);
        } catch (SQLException e) {
            Utils.printMessage("update " + type.getSimpleName() + " in " + table + ": " + e.getMessage());
            return 0;
        }
    }

    private boolean write(List<?> list, Class<?> type, SQLiteDatabase db, String[] tables, String deleteSql, String[] deleteArgs, DatabaseOperation dop) {
        db.beginTransaction();
        try {
            if (deleteSql != null) {
                for (String table : tables) {
                    String sql = deleteSql.replace(TABLE_MARK, table);
                    if (deleteArgs != null) {
                        db.execSQL(sql, deleteArgs);
                    } else {
                        db.execSQL(sql);
                    }
                }
            }
            if (list != null) {
                for (Object item : list) {
                    ContentValues values = dop.getContentValues(item);
                    for (String table : tables) {
                        db.insertOrThrow(table, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException | ClassCastException e) {
            Utils.printMessage("insertlist " + type.getSimpleName() + " into " + tables[0] + ": " + e.getMessage());
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private static final String TABLE_MARK = "{table}";

    /**
     * "DELETE FROM {table} WHERE <event column> = ?", or null (nothing deleted) for a table with no
     * known event column.
     */
    private static String deleteEventRows(String table) {
        String column = eventColumnOf(table);
        if (column == null) {
            Utils.printMessage("insertlist: no event column known for " + table + ", nothing replaced");
            return null;
        }
        return "DELETE FROM " + TABLE_MARK + " WHERE " + column + " = ?";
    }

    /**
     * The column each table keeps the event id in (as the ORMs' create statements name it), or null.
     */
    static String eventColumnOf(String table) {
        switch (table) {
            case "attendeesTable":
            case "attendeesFTS":
                return StaticResources.B_ATTENDEE_EVENT_ID;
            case "attendeesStarredTable":
                return StaticResources.B_ATTENDEES_STARRED_EVENT_ID;
            case "bannerTable":
                return StaticResources.B_BANNER_EVENTID;
            case "configTable":
                return StaticResources.B_CONFIG_EVENT_ID;
            case "dayTable":
                return StaticResources.B_DAY_EVENT_ID;
            case "exhibitorTable":
                return StaticResources.B_EXHIBITOR_EVENT_ID;
            case "leadsTable":
                return StaticResources.B_LEADS_EVENTID;
            case "menuTable":
                return StaticResources.B_MENU_EVENT_ID;
            case "menuconfigTable":
                return StaticResources.B_MENU_CONF_EVENT_ID;
            case "roomTable":
                return StaticResources.B_ROOM_EVENTID;
            case "sessionTable":
                return StaticResources.B_SESSION_EVENT_ID;
            case "ponentsTable":
            case "ponentsFTS":
            case "speakersessionTable":
                return StaticResources.B_SPEAKERS_EVENT_ID;
            case "sponsorTable":
                return StaticResources.B_SPONSOR_EVENTID;
            case "sponsorCatTable":
                return StaticResources.B_SPONSOR_CATEGORY__EVENTID;
            case "eventRegistrationTable":
                return "er_eventId";
            default:
                return null;
        }
    }
}
