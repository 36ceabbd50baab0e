/*
 * Runs the agenda screen end to end under Robolectric. One test logs in, checks the day tabs,
 * filters the agenda to one stream through the filter screen, and hearts a session, whose like is
 * then read from BackendStandIn's data. The other test seeds one session running today and reopens
 * the agenda from the menu to check which tab is selected. Views are located with
 * SessionDetailTest's row and find helpers plus the local indexOf, so those helpers' rules (exact
 * text match, only shown lists) apply here too.
 */
package com.jalnono.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /** An attendee sees each day's sessions, filters to one stream, hearts a session. */
    @Test
    public void anAttendeeSeesTheDaysFiltersToAStreamAndHeartsASession() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.waitForDays("501");
        AppRun.tapMenuItem(menu, "agenda");
        Activity agenda = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        // A lambda may only capture effectively final locals, so a one-element array lets the
        // polled condition hand back the list it found.
        android.widget.ListView[] day = new android.widget.ListView[1];
        AppRun.waitFor(() -> (day[0] = SessionDetailTest.row(agenda, "Opening keynote")) != null);
        TabLayout tabs = agenda.findViewById(R.id.tabs);
        // With the unchanged seed there are two day tabs, against three in the second test, where
        // a leading "now" tab is added.
        assertEquals(2, tabs.getTabCount());
        AppRun.assertSoon(2, () -> day[0].getCount());

        // the filter: Business only; the first day then shows nothing, the second both its sessions
        agenda.findViewById(R.id.s_action_filter).performClick();
        // The filter button starts a new screen; launch brings that intent up as a live activity.
        Activity filter = AppRun.launch(AppRun.nextScreen());
        androidx.recyclerview.widget.RecyclerView streams = filter.findViewById(R.id.categorylist);
        AppRun.waitFor(() -> streams.getChildCount() == 2);
        ((android.view.View) SessionDetailTest.find(streams, "Business").get(0).getParent()).performClick();
        filter.findViewById(R.id.apply_filter).performClick();
        // Applying the filter starts a fresh agenda activity, so the rest of the test reads that
        // one and not the first agenda.
        Activity filtered = AppRun.launch(AppRun.nextScreen());
        TabLayout ftabs = filtered.findViewById(R.id.tabs);
        // Tab 1 is the second day, which holds both Business sessions.
        ftabs.getTabAt(1).select();
        AppRun.waitFor(() -> SessionDetailTest.row(filtered, "Sponsorship that works") != null);
        AppRun.screen(filtered);
        android.widget.ListView second = SessionDetailTest.row(filtered, "Sponsorship that works");
        AppRun.assertSoon(2, second::getCount);
        // The whole decor view is searched, so the keynote must be absent from every inflated tab,
        // not just from the shown list.
        assertTrue(SessionDetailTest.find(filtered.getWindow().getDecorView(), "Opening keynote").isEmpty());

        // the heart of "Closing remarks"
        second.getChildAt(indexOf(second, "704")).findViewById(R.id.session_favourite).performClick();
        com.jalnono.backend.BackendData stand = com.jalnono.backend.BackendStandIn.data();
        // The like reaches the backend asynchronously, so the test polls the likes stored under
        // "1001" until "704" appears.
        assertTrue(AppRun.waitFor(() -> stand.likes("1001", "sessions").contains("704")));
    }

    /**
     * Scans the adapter in order and returns the first position whose Session id equals sessionId,
     * or -1 when none does. Every item is cast to Session, so a list holding other item types
     * throws ClassCastException.
     */
    static int indexOf(android.widget.ListView list, String sessionId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((com.jalnono.eccore.model.Session) list.getItemAtPosition(i)).getId().equals(sessionId)) return i;
        }
        return -1;
    }

    /** The menu hands the agenda today's day index; a leading "now" tab shifts the days by one. */
    @Test
    public void whileSessionsRunTheAgendaOpensOnTodaysTabNotTheOneBefore() throws Exception {
        // Moves days 601 and 602 to "@0d" and "@1d" and sets session 701 on "@0d" from 00:00 to
        // 23:59, so that, as the test expects, a session is running whenever the test runs.
        AppRun.backend(seed -> {
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("days")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("id").getAsString().equals("601")) d.addProperty("day", "@0d");
                if (d.get("id").getAsString().equals("602")) d.addProperty("day", "@1d");
            }
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("sessions")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("id").getAsString().equals("701")) {
                    s.addProperty("time", "@0d");
                    s.addProperty("opening", "00:00");
                    s.addProperty("closing", "23:59");
                }
            }
            // The event's timezone is UTC, so the 00:00–23:59 window is read in a fixed zone
            // rather than the machine's default zone.
            seed.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("timezone", "UTC");
        });
        // startToMenu returns every activity it passed through, and the last one is the menu.
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        Activity menu = reached.get(reached.size() - 1);
        // the agenda once, so that the days and sessions are stored, then again from the menu
        AppRun.waitForDays("501");
        AppRun.tapMenuItem(menu, "agenda");
        Activity first = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        // An array, so that the polled lambda reads the TabLayout that is reassigned for the
        // second agenda.
        TabLayout[] tabs = {first.findViewById(R.id.tabs)};
        AppRun.waitFor(() -> tabs[0].getTabCount() == 3);
        AppRun.tapMenuItem(menu, "agenda");
        Activity agenda = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        tabs[0] = agenda.findViewById(R.id.tabs);
        assertTrue(AppRun.waitFor(() -> tabs[0].getTabCount() == 3));
        AppRun.screen(agenda);
        assertEquals(agenda.getString(R.string.now), tabs[0].getTabAt(0).getText().toString());
        // Today's day is index 0 among the days, but the "now" tab takes position 0, so today's
        // tab sits at 1; selecting 0 would land one tab early.
        assertEquals(1, tabs[0].getSelectedTabPosition());
    }
}
