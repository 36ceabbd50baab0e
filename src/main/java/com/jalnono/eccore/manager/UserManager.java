package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;

/**
 * Status of the logged user for an event.
 */
public class UserManager {

    private static UserManager instance;
    private final Context context;

    private UserManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    /**
     * 0 no user, 1 user who is not an attendee of the event, 2 attendee (see
     * StaticResources.USER_STATUS_*); the same answer as ORMUser.statusOfUserForThisEvent.
     */
    public int userStatus(String eventId) {
        return ORMUser.getInstance(context).statusOfUserForThisEvent(eventId, context);
    }
}
