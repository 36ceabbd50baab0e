/*
 * Reports whether the event whose id was read from preferences at construction is marked private
 * in its stored configuration, compared as the text "true".
 */
package com.jalnono.entrance;

import android.content.Context;

import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.utilities.Preferences;

public class CheckIsPrivateEvent {

    private Context context;
    private String eventId;

    public CheckIsPrivateEvent(Context context) {
        this.context = context;
        this.eventId = Preferences.getString("eventId", "", context);
    }

    public Boolean execute() {
        // A null result, not false, signals that no event id is stored.
        if (eventId == null) {
            return null;
        }
        if (eventId.equals("")) {
            return null;
        }
        return ORMConfig.getInstance(context).getConfigFromRepository(eventId).getIsprivate().equals("true");
    }
}
