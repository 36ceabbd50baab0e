/*
 * Gives the privileges of an event without reading the database: getPrivilegesList returns an
 * EventPrivileges with all four flags true for whatever event id it receives.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.EventPrivileges;

public class ORMPrivileges extends ORMbase {



    private static ORMPrivileges ourInstance = new ORMPrivileges();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    public static ORMPrivileges getInstance(Context context) {
        dbHelper =new DatabaseHandler(context).getDatabaseHelper();
        return ourInstance;
    }

    private ORMPrivileges() {

    }
    public EventPrivileges getPrivilegesList(String event_id){
     return  new EventPrivileges(true,
             true, true, true, event_id);
    }

}
