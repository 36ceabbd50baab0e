package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * What an ORM offers to the database layer: its table statements and how one of its models is
 * written (getContentValues). DatabaseOperationRequest writes lists through getContentValues, and
 * reads rows through the ORM's IORM.getEntity.
 */
public interface DatabaseOperation {

    /**
     * Creates the ORM's tables.
     */
    void create(SQLiteDatabase db);

    /**
     * The column values of one model, keyed by column name.
     */
    ContentValues getContentValues(Object object);

    /**
     * The values of getContentValues, in no particular order.
     */
    default Object[] getValuesAsArray(Object object) {
        ContentValues values = getContentValues(object);
        if (values == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<>();
        for (String key : values.keySet()) {
            list.add(values.get(key));
        }
        return list.toArray();
    }

    /**
     * Number of rows; null when the ORM does not count this way.
     */
    default Integer countByField() {
        return null;
    }

    /**
     * Number of rows of an event matching a field; null when the ORM does not count this way.
     */
    default Integer countByEventByField(String value, String fieldName) {
        return null;
    }

    Object getById(String id);

    Object getBySearchword(String searchword);

    ArrayList<Object> getListExecSQL(String sql);

    boolean insert(Object object);

    boolean insertList(Object object);

    boolean update(Object object);

    boolean delete(Object object);

    boolean deleteById(Object object, long id);

    void printErrorLog(String message);
}
