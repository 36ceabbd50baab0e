package com.jalnono.entrance;

import android.app.Activity;

import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.main.menu.MenuActivity;

/**
 * Last step of the entrance: shows the event's full-screen banner when it has one, which then
 * goes on into the event; without a banner it goes on at once. "userOnEvent" is worked out as in
 * EventRoutingEntranceUseCase: 0 public event with a user, 1 public without a user, 2 private
 * with a user, 3 private without a user. Only 3 goes to login; every other case opens the menu.
 * The screens that led here (splash, event list, login, terms, registration) are closed, so none
 * of them comes back under the event: Back in the menu goes where the menu sends it.
 */
public class FullBannerRoutingEntranceUseCase {
    private Activity activity;
    private IUserRepository userRepository;

    public FullBannerRoutingEntranceUseCase(Activity activity, IUserRepository userRepository) {
        this.activity = activity;
        this.userRepository = userRepository;
    }

    public void execute() {
        boolean multiEvent = Preferences.getBoolean("ismultievent", false, activity);
        String eventId = GetAppStatus.getCurrentEvent(activity, multiEvent);
        User user = userRepository.getUser();
        EventConfig eventConfig = eventId.equals("") ? null : ORMConfig.getInstance(activity).getConfigFromEvent(eventId);
        boolean isPrivate = eventConfig != null && eventConfig.isEventPrivate();

        int userOnEvent;
        if (!isPrivate) {
            userOnEvent = user != null ? 0 : 1;
        } else {
            userOnEvent = user != null ? 2 : 3;
        }

        if (!eventId.equals("") && ORMBanner.getInstance(activity).getRandomBanner(eventId, "full") != null) {
            RoutingManager.getInstance().openFullBanner(activity, eventId, userOnEvent);
        } else if (userOnEvent == 3) {
            RoutingManager.getInstance().openMainActivityAndLogin(activity);
        } else {
            RoutingManager.getInstance().openMainMenuActivity(activity);
        }
        // A routing started in the menu itself (DoRouting after a logout) does not close the menu.
        if (!(activity instanceof MenuActivity)) {
            activity.finishAffinity();
        }
    }
}
