/*
 * Records the chosen event as current in ORMInfo, StaticResources and the "eventId" preference, so
 * the three stay in step.
 */
package com.jalnono.login.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.utilities.Preferences;

public class InsertEventSelectedUseCase {
    Context context;
    String eventId;

    public InsertEventSelectedUseCase(Context context, String eventId) {
        this.context = context;
        // In single-event mode the passed id is ignored and "eventIdsingle" (empty by default) is
        // used. For example, passing "x" with eventIdsingle "y" stores "y".
        if (Boolean.FALSE.equals(Preferences.getBoolean("ismultievent", false, context))) this.eventId = Preferences.getString("eventIdsingle", "", context);
        else this.eventId = eventId;
    }

    public void execute() {
        ORMInfo.getInstance(context).insertCurrentEvent(eventId);
        StaticResources.setEventChoosed(eventId);
        Preferences.put("eventId", eventId, context);
    }
}
