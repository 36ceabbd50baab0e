/*
 * A Robolectric test of the terms flow for a user with a pending term. The system's running task
 * is set first, then the login stops at TermsMainActivity. There the test opens the single term,
 * accepts it and checks that BackendStandIn recorded it. It then resumes the terms screen so
 * Continue turns on, and follows each started screen, picking the event on any event list, until
 * the menu is reached.
 */
package com.jalnono.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnono.backend.BackendStandIn;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/** A user with a pending term reads it, accepts it (the stand-in records it) and goes on to the menu. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void aPendingTermIsReadAcceptedAndTheEntranceGoesOnToTheMenu() throws Exception {
        AppRun.backend();
        // the app's own task, as the system reports it (the terms routing looks at its top activity)
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // LogInActivity is reported as the app's top task before the login. AppRun.launch replaces
        // this with each screen it opens.
        task.topActivity = new android.content.ComponentName(app, "com.jalnono.login.LogInActivity");
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.List.of(task));
        // Stops at the first TermsMainActivity, and null means the login never routed there.
        Activity terms = AppRun.logInTo("carla@example.com", "carla-pass-3", "Jalnono Summit",
                "com.jalnono.terms.platform.TermsMainActivity");
        assertNotNull("no terms screen", terms);
        ListView list = terms.findViewById(R.id.terms_list);
        assertTrue(AppRun.waitFor(() -> list.getCount() == 1));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.terms_text);
        assertEquals("Please accept the platform terms.", row.getText().toString());
        // Continue stays disabled while the term is pending.
        assertFalse(terms.findViewById(R.id.terms_continue_button).isEnabled());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = AppRun.launch(AppRun.nextScreen());
        AppRun.screen(detail);
        // The accept button must become enabled before it can be pressed.
        assertTrue("accept stays disabled", AppRun.waitFor(() -> detail.findViewById(R.id.terms_accept_button).isEnabled()));
        detail.findViewById(R.id.terms_accept_button).performClick();
        assertTrue(AppRun.waitFor(detail::isFinishing));
        // BackendStandIn must record term "1" as accepted for user 1003.
        AppRun.assertSoon(Set.of("1"), () -> BackendStandIn.data().termsAccepted("1003"));

        // Finishing the detail screen does not resume the terms screen here, so it is resumed by
        // hand. That resume is when Continue is expected to turn on.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(terms);
        assertTrue(AppRun.waitFor(() -> terms.findViewById(R.id.terms_continue_button).isEnabled()));
        terms.findViewById(R.id.terms_continue_button).performClick();
        Activity reached = null;
        // Launches each started screen in turn. A screen with an event list gets a tap on the
        // event. The loop ends at MenuActivity, or when no screen follows, which leaves reached
        // null.
        for (Intent next = AppRun.nextScreen(); next != null; next = AppRun.nextScreen()) {
            Activity a = AppRun.launch(next);
            AppRun.screen(a);
            if (a.getClass().getName().equals("com.jalnono.main.menu.MenuActivity")) {
                reached = a;
                break;
            } else if (a.findViewById(R.id.events_list) != null) AppRun.tapEvent(a, "Jalnono Summit");
        }
        assertNotNull("the entrance did not go on to the menu", reached);
    }
}
