/*
 * Checks that logging out clears the whole session, whether it starts from the menu's login item
 * or from the event list's toolbar action. Both tests log in to reach the menu and trigger logout.
 * They then pass the current activity and the next started screen to assertLoggedOut. That helper
 * checks local storage, the Firebase Auth user, messaging topics and the current event, then
 * launches the event list it expects.
 */
package com.jalnono.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Logging out, from the menu's login item and from the event list's logout icon. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** The session is gone: no user stored or signed in to Firebase, no topics, no current event. */
    private static void assertLoggedOut(Activity activity, Intent next) throws Exception {
        // Each store is checked separately because logout must clear all of them. The current
        // event is reset to an empty string rather than to null.
        assertNull("the user is still stored", ORMUser.getInstance(activity).getUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
        assertEquals("", ORMInfo.getInstance(activity).getCurrentEvent());
        // DoRouting's next screen for a guest of a multi-event app with no event: the event list
        assertNotNull("no screen after logging out", next);
        assertEquals("com.jalnono.main.platform.LoadContentActivity", next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("fragmenttype", -1));
        // The next screen is launched as well, to confirm it really loads both seeded events and
        // not just that an intent was sent.
        Activity events = AppRun.launch(next);
        AppRun.screen(events);
        AppRun.assertSoon(List.of("Jalnono Summit", "Partner Expo Day"), () -> AppRun.eventTitles(events));
    }

    @Test
    public void loggingOutFromTheMenuForgetsTheUserAndReturnsToTheEventList() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull("the login did not reach the menu", menu);
        assertNotNull(ORMUser.getInstance(menu).getUser());
        // For a logged user the menu's login item logs out. nextScreen is read straight after the
        // tap so that the route taken after logout is captured.
        AppRun.tapMenuItem(menu, R.id.btn_menu_login);
        assertLoggedOut(menu, AppRun.nextScreen());
    }

    @Test
    public void loggingOutFromTheEventListForgetsTheUser() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull("the login did not reach the menu", menu);
        // The logout icon lives on the event list, so the menu's events item is used to get there
        // first.
        AppRun.tapMenuItem(menu, R.id.btn_menu_events);
        Activity events = AppRun.launch(AppRun.nextScreen());
        AppRun.screen(events);
        ((Toolbar) events.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.s_action_filter, 0);
        assertLoggedOut(events, AppRun.nextScreen());
    }
}
