/*
 * Picks the screen to open at app entry from an app status and an event status. The no-argument
 * getDestiny builds GetAppStatus and GetEventStatus from the user and config stores, and passes
 * their results to the two-argument form. That form checks rule pairs in a fixed order, starts
 * navigation through RoutingManager or FullBannerRoutingEntranceUseCase, and returns a route code.
 * The first matching rule wins, so reordering the checks changes the routes.
 */
package com.jalnono.entrance;

import android.app.Activity;

import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.fragment.RoutingManager;

public class DoRouting {

    private Activity activity;
    private GetAppStatus getAppStatus;
    private GetEventStatus getEventStatus;

    public DoRouting(Activity activity){
        this.activity = activity;
    }

    /**
     * Statuses are computed fresh on every call; the fields only keep the latest helpers.
     */
    public int getDestiny() {
        ORMUser ormUser = ORMUser.getInstance(activity);
        ORMConfig ormConfig = ORMConfig.getInstance(activity);
        getAppStatus = new GetAppStatus(ormUser, activity);
        getEventStatus = new GetEventStatus(ormUser, ormConfig, activity);

        return getDestiny(getAppStatus.execute(), getEventStatus.execute());
    }

    // Returns 0 for the main menu, 1 for the events list, 2 for login and -1 when no route applies
    public int getDestiny(int appStatus, int eventStatus) {

        // Checked first: outside multi-event mode, a private event the user may not enter always
        // goes to login, whatever the app status.
        if (!Preferences.getBoolean("ismultievent", false, activity) && eventStatus == GetEventStatus.PRIVATE_EVENT_NOT_ALLOWED) {
            RoutingManager.getInstance().openMainActivityAndLogin(activity);
            return 2;
        }

        if ((appStatus == 8 || appStatus == 10) && eventStatus == GetEventStatus.NO_EVENT) {
            RoutingManager.getInstance().openMainActivityAndEvents(activity);
            return 1;
        }
        if (appStatus == 8 && eventStatus == GetEventStatus.PUBLIC_EVENT) {
            ORMUser user = new ORMUser();
            new FullBannerRoutingEntranceUseCase(activity, user).execute();
            return 0;
        }
        // For status 8, NO_EVENT was already taken by the events rule above, so here 8 only
        // matches PRIVATE_EVENT_NOT_ALLOWED in multi-event mode.
        if ((appStatus == 12 || appStatus == 14 || appStatus == 8) && (eventStatus == GetEventStatus.NO_EVENT || eventStatus == GetEventStatus.PRIVATE_EVENT_NOT_ALLOWED)) {
            RoutingManager.getInstance().openMainActivityAndLogin(activity);
            return 2;
        }
        if ((appStatus == 9 || appStatus == 11 || appStatus == 13 || appStatus == 15) && eventStatus == GetEventStatus.NO_EVENT_USER) {
            RoutingManager.getInstance().openMainActivityAndEvents(activity);
            return 1;
        }
        if ((appStatus == 9 || appStatus == 11 || appStatus == 13 || appStatus == 15) && (eventStatus == GetEventStatus.PUBLIC_EVENT_USER || eventStatus == GetEventStatus.PRIVATE_EVENT_ATTENDEE)) {
            ORMUser user = new ORMUser();
            new FullBannerRoutingEntranceUseCase(activity, user).execute();
            return 0;
        }
        if (appStatus == 0 || appStatus == 1 || appStatus == 2 || appStatus == 3 || appStatus == 5 || appStatus == 7) {
            ORMUser user = new ORMUser();
            new FullBannerRoutingEntranceUseCase(activity, user).execute();
            return 0;
        }
        // Statuses 4 and 6 still run the banner use case but report the login code 2.
        if (appStatus == 6 || appStatus == 4) {
            ORMUser user = new ORMUser();
            new FullBannerRoutingEntranceUseCase(activity, user).execute();
            return 2;
        }

        // Any unmatched pair also runs the banner use case, yet returns -1.
        ORMUser user = new ORMUser();
        new FullBannerRoutingEntranceUseCase(activity, user).execute();

        return -1;
    }
}
