package com.jalnono.entrance;

import android.content.Context;

import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Status of the current event for the user, the second input of DoRouting:
 * 0 no event chosen and no user; 1 no event chosen, a user is logged;
 * 4 a public event, no user; 6 a public event with a user;
 * 5 a private event the user may not enter (no user, or not one of its attendees);
 * 7 a private event the user attends.
 * The current event is found as GetAppStatus finds it.
 */
public class GetEventStatus {

    public static final int NO_EVENT = 0;
    public static final int NO_EVENT_USER = 1;
    public static final int PUBLIC_EVENT = 4;
    public static final int PRIVATE_EVENT_NOT_ALLOWED = 5;
    public static final int PUBLIC_EVENT_USER = 6;
    public static final int PRIVATE_EVENT_ATTENDEE = 7;

    private IUserRepository userRepository;
    private IConfigEventRepository configEventRepository;
    private Context context;

    public GetEventStatus(IUserRepository userRepository, IConfigEventRepository configEventRepository, Context context) {
        this.userRepository = userRepository;
        this.configEventRepository = configEventRepository;
        this.context = context;
    }

    public int execute() {
        boolean multiEvent = Preferences.getBoolean("ismultievent", false, context);
        String eventId = GetAppStatus.getCurrentEvent(context, multiEvent);
        User user = userRepository.getUser();
        boolean userLogged = new IsUserLoggedOnApp(userRepository, context).execute();

        if (eventId.equals("")) {
            return userLogged ? NO_EVENT_USER : NO_EVENT;
        }
        EventConfig eventConfig = configEventRepository.getConfigFromRepository(eventId);
        if (eventConfig == null || !eventConfig.isEventPrivate()) {
            return userLogged ? PUBLIC_EVENT_USER : PUBLIC_EVENT;
        }
        if (userLogged && Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), eventId))) {
            return PRIVATE_EVENT_ATTENDEE;
        }
        return PRIVATE_EVENT_NOT_ALLOWED;
    }
}
