package com.jalnono.myschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.eccore.model.Session;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    /** Ana, with two favourite sessions and her confirmed meeting on the first day, opens my schedule. */
    static ListView openMySchedule() throws Exception {
        AppRun.backend(seed -> {
            JsonArray liked = seed.getAsJsonObject("likes").getAsJsonObject("1001").getAsJsonArray("sessions");
            liked.add("702");
        });
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        // straight from the menu: my schedule fetches the sessions itself (the agenda is not opened)
        AppRun.waitForDays("501");
        AppRun.tapMenuItem(menu, R.id.btn_menu_myschedule);
        Activity mine = AppRun.launch(AppRun.nextScreen());
        ListView[] list = new ListView[1];
        AppRun.waitFor(() -> (list[0] = shownList(mine.getWindow().getDecorView())) != null && list[0].getCount() >= 3);
        AppRun.screen(mine);
        return list[0];
    }

    static ListView shownList(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = shownList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static int rowOf(ListView list, String sessionId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Session) list.getItemAtPosition(i)).getId().equals(sessionId)) return i;
        }
        return -1;
    }

    /**
     * The first day shows both favourites and Ana's confirmed meeting with Ben; tapping the
     * meeting opens its own screen with its member.
     */
    @Test
    public void theFavouritesAndTheMeetingShowUnderTheirDay() throws Exception {
        ListView list = openMySchedule();
        int row = rowOf(list, "MT5001");
        assertTrue(row >= 0 && rowOf(list, "701") >= 0 && rowOf(list, "702") >= 0);
        assertEquals(3, list.getCount());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        Activity meeting = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.myschedule.activities.MeetingDetailActivity"));
        boolean shown = AppRun.waitFor(() -> {
            String text = AppRun.text(meeting);
            return text.contains("\"Ben Clarke\"") && text.contains("\"Globex\"") && text.contains("\"#12\"");
        });
        assertTrue(AppRun.screen(meeting), shown);
    }

    /** The heart of a favourite removes it: the stand-in records the delete and the row goes. */
    @Test
    public void removingAHeartRemovesTheSession() throws Exception {
        ListView list = openMySchedule();
        BackendData stand = BackendStandIn.data();
        list.getChildAt(rowOf(list, "702")).findViewById(R.id.session_favourite).performClick();
        assertTrue(AppRun.waitFor(() -> !stand.likes("1001", "sessions").contains("702")));
        AppRun.waitFor(() -> list.getCount() == 2);
        assertEquals(-1, rowOf(list, "702"));
        assertFalse(rowOf(list, "701") == -1);
    }
}
