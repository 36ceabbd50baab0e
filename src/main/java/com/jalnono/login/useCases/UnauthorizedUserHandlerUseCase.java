/*
 * Moves the user out of an event they cannot enter. It reads the event's stored config first. If
 * the app is in single-event mode and the event is known and public, it opens the main menu.
 * Otherwise it clears the current event and reopens the event screen.
 */
package com.jalnono.login.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.fragment.RoutingManager;

public class UnauthorizedUserHandlerUseCase {

    private String eventId;
    private Context context;

    public UnauthorizedUserHandlerUseCase(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public void execute() {
        EventConfig currentEvent;

        currentEvent = ORMConfig.getInstance(context).getConfigFromEvent(this.eventId);
        // isEventPrivate must equal FALSE exactly, so a null value, a missing config or
        // multi-event mode all take the clearing branch.
        if (currentEvent != null && Boolean.FALSE.equals(Preferences.getBoolean("ismultievent", false, context)) &&  Boolean.FALSE.equals(currentEvent.isEventPrivate()))
            RoutingManager.getInstance().openMainMenuActivity(context);
        else {
            // Clears the same three places InsertEventSelectedUseCase writes before routing to the
            // empty activity with empty arguments.
            ORMInfo.getInstance(context).insertCurrentEvent("");
            StaticResources.setEventChoosed("");
            Preferences.put("eventId", "", context);
            RoutingManager.getInstance().openEmptyActivityAndEventfragment(context, "", "", "");
        }
    }
}
