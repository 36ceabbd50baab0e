package com.jalnono.entrance;

import android.content.Context;

import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Status of the app, the first input of DoRouting. It is a sum of flags:
 * 8 the app has several events ("ismultievent"), 4 the current event is private,
 * 2 the user is an attendee of the current event, 1 a user is logged.
 * So 0..7 is a single-event app and 8..15 a multi-event one; an odd value has a user.
 * The current event is the one in ORMInfo; a single-event app with none uses its only event
 * ("eventIdsingle").
 */
public class GetAppStatus {

    public static final int MULTI_EVENT = 8;
    public static final int PRIVATE_EVENT = 4;
    public static final int USER_ATTENDEE = 2;
    public static final int USER_LOGGED = 1;

    private IUserRepository userRepository;
    private Context context;

    public GetAppStatus(IUserRepository userRepository, Context context) {
        this.userRepository = userRepository;
        this.context = context;
    }

    public int execute() {
        boolean multiEvent = Preferences.getBoolean("ismultievent", false, context);
        String eventId = getCurrentEvent(context, multiEvent);
        User user = userRepository.getUser();
        boolean userLogged = new IsUserLoggedOnApp(userRepository, context).execute();

        int status = 0;
        if (multiEvent) {
            status += MULTI_EVENT;
        }
        if (!eventId.equals("")) {
            EventConfig eventConfig = ORMConfig.getInstance(context).getConfigFromRepository(eventId);
            if (eventConfig != null && eventConfig.isEventPrivate()) {
                status += PRIVATE_EVENT;
            }
            if (userLogged && Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId))) {
                status += USER_ATTENDEE;
            }
        }
        if (userLogged) {
            status += USER_LOGGED;
        }
        return status;
    }

    /**
     * The event the app is in: ORMInfo's current event or, in a single-event app, its only event.
     * "" when there is none.
     */
    static String getCurrentEvent(Context context, boolean multiEvent) {
        String eventId = ORMInfo.getInstance(context).getCurrentEvent();
        if ((eventId == null || eventId.equals("") || eventId.equals("-1")) && !multiEvent) {
            eventId = Preferences.getString("eventIdsingle", "", context);
        }
        if (eventId == null || eventId.equals("-1")) {
            return "";
        }
        return eventId;
    }
}
