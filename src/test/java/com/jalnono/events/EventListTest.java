/*
 * Tests the event list that the splash opens. The cases are: reaching the menu through a public
 * event, narrowing the list by search and by the time filter, and a guest picking a private event,
 * who gets an alert and no new screen. startToEventList launches the splash and then the screen it
 * starts. menu reads the toolbar's menu so that items can be expanded and performed by id.
 */
package com.jalnono.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {

    /**
     * Launches the splash from a launcher intent, then the next screen it started, which the tests
     * treat as the event list.
     */
    private static Activity startToEventList() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        AppRun.launch(launcher);
        return AppRun.launch(AppRun.nextStartedActivity());
    }

    /** The event list's action-bar menu (search, time filter, login/logout), as the toolbar holds it. */
    private static Menu menu(Activity events) {
        // Items are driven through this menu by id, not by tapping views.
        return ((Toolbar) events.findViewById(R.id.action_bar)).getMenu();
    }

    @Test
    public void pickingAPublicEventLeadsThroughTheBannerToTheMenu() throws Exception {
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        assertEquals("com.jalnono.main.menu.MenuActivity", reached.get(reached.size() - 1).getClass().getName());
    }

    @Test
    public void searchAndThePastFilterNarrowTheList() throws Exception {
        // the partner fair ended two days ago; the summit comes in ten days
        AppRun.backend(seed -> {
            for (var e : seed.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                // Only event 502 gets new times, both in the past, so the past-only filter below
                // keeps it alone.
                if (event.get("id").getAsString().equals("502")) {
                    event.addProperty("start_time", "@-3d");
                    event.addProperty("end_time", "@-2dT20:00");
                }
            }
        });
        Activity events = startToEventList();
        AppRun.assertSoon(List.of("Jalnono Summit", "Partner Expo Day"), () -> AppRun.eventTitles(events));

        // typing part of a name
        SearchView search = (SearchView) menu(events).findItem(R.id.s_action_search).getActionView();
        // The search item is expanded before the query is set, as opening search from the bar
        // would.
        menu(events).findItem(R.id.s_action_search).expandActionView();
        search.setQuery("expo", false);
        AppRun.assertSoon(List.of("Partner Expo Day"), () -> AppRun.eventTitles(events));
        // The query is cleared so that only the time filter narrows the list next.
        search.setQuery("", false);

        // the time filter: keep past events only
        menu(events).performIdentifierAction(R.id.s_action_filterbytime, 0);
        Activity filter = AppRun.launch(AppRun.nextScreen());
        AppRun.screen(filter);
        // Clicking events_filter_upcoming leaves past events only. Going back from the filter
        // starts the list again with that choice.
        filter.findViewById(R.id.events_filter_upcoming).performClick();
        filter.onBackPressed();
        Activity filtered = AppRun.launch(AppRun.nextScreen());
        AppRun.assertSoon(List.of("Partner Expo Day"), () -> AppRun.eventTitles(filtered));
    }

    @Test
    public void aGuestPickingThePrivateEventIsToldItIsForAttendeesOnly() throws Exception {
        AppRun.backend();
        Activity events = startToEventList();
        AppRun.tapEvent(events, "Partner Expo Day");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert must carry the user_not_attendee text.
        assertEquals(events.getString(R.string.user_not_attendee),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> !alert.isShowing()));
        Intent next;
        // Every intent started after the alert is drained. Any intent with a component would be a
        // screen opening, so only intents without one may appear.
        while ((next = shadowOf(events.getApplication()).getNextStartedActivity()) != null) {
            assertNull("a guest got into the private event: " + next, next.getComponent());
        }
    }
}
