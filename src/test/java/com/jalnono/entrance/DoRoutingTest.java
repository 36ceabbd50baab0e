package com.jalnono.entrance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** DoRouting's rules on the statuses GetAppStatus and GetEventStatus read from what the app stored. */
@RunWith(RobolectricTestRunner.class)
public class DoRoutingTest {

    private static final String CONTAINER = "com.jalnono.main.platform.LoadContentActivity";

    /** Routes a guest with the given current event, and checks the code and the screen opened. */
    private static void route(Activity activity, boolean multiEvent, String eventId, int code, String screen, int type) throws Exception {
        Preferences.put("ismultievent", multiEvent, activity);
        ORMInfo.getInstance(activity).insertCurrentEvent(eventId);
        String state = (multiEvent ? "multi-event" : "single-event") + " app, event '" + eventId + "'";
        assertEquals(state, code, new DoRouting(activity).getDestiny());
        Intent next = AppRun.nextStartedActivity();
        assertEquals(state, screen, next.getComponent().getClassName());
        if (type >= 0) assertEquals(state, type, next.getIntExtra("fragmenttype", -1));
    }

    @Test
    public void aGuestIsRoutedByTheAppAndEventStatus() throws Exception {
        AppRun.backend();
        // the start stores the two events' configuration and marks the app multi-event
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        AppRun.launch(launcher);
        Activity activity = AppRun.launch(AppRun.nextStartedActivity());
        // the splash's notification-permission request (asked once, a second after routing)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;
        // no event chosen: the event list (8, 0)
        route(activity, true, "", 1, CONTAINER, 4);
        // the public event: in, through its full banner when one is stored, else to the menu (8, 4)
        route(activity, true, "501", 0, "com.jalnono.main.menu.MenuActivity", -1);
        // the private event: login (12, 5)
        route(activity, true, "502", 2, CONTAINER, 1);
        // a single-event app whose event is private: login before any other rule
        route(activity, false, "502", 2, CONTAINER, 1);
    }
}
