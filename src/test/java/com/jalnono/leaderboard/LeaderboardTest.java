package com.jalnono.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private static String row(ListView list, int i) {
        android.view.View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.leaderboard_rank)).getText() + " " + ((TextView) v.findViewById(R.id.leaderboard_name)).getText()
                + " " + ((TextView) v.findViewById(R.id.leaderboard_points)).getText();
    }

    @Test
    public void theLeaderboardRanksTheAttendeesByPointsAndShowsTheUsersPlace() throws Exception {
        // Ana has accepted every term (the terms screens are another job's).
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull(menu);
        AppRun.tapMenuItem(menu, "leaderboard");
        Activity board = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.leaderboard.LeaderBoardContainerActivity"));
        ListView list = board.findViewById(R.id.leaderboard_list);
        assertTrue(AppRun.waitFor(() -> list.getCount() == 4 && row(list, 0).startsWith("1 ")));
        AppRun.screen(board);
        assertEquals("1 You: Ana García 40", row(list, 0));
        assertEquals("1 Ana García 40", row(list, 1));
        assertEquals("2 Ben Clarke 25", row(list, 2));
        assertEquals("3 Dan Okafor 10", row(list, 3));
    }

    /** 23 more attendees make two pages (20 + 6); scrolling to the end loads the second, and the empty third stops the asking. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
        AppRun.backend(seed -> {
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2");
            com.google.gson.JsonArray attendees = seed.getAsJsonArray("attendees");
            for (int i = 0; i < 23; i++) {
                com.google.gson.JsonObject a = new com.google.gson.JsonObject();
                a.addProperty("id", "90" + i);
                a.addProperty("user_id", "99" + i);
                a.addProperty("eventId", "501");
                a.addProperty("first_name", "Guest");
                a.addProperty("last_name", "G" + (10 + i));
                a.addProperty("_points", 1);
                attendees.add(a);
            }
        });
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "leaderboard");
        Activity board = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.leaderboard.LeaderBoardContainerActivity"));
        ListView list = board.findViewById(R.id.leaderboard_list);
        android.widget.AbsListView.OnScrollListener fragment = (android.widget.AbsListView.OnScrollListener)
                ((androidx.appcompat.app.AppCompatActivity) board).getSupportFragmentManager().findFragmentByTag("LeaderboardFragment");
        assertTrue(AppRun.waitFor(() -> list.getCount() == 21));
        scrollToEnd(list, fragment);
        assertTrue(AppRun.waitFor(() -> list.getCount() == 27));
        assertEquals("26 Guest G32 1", row(list, 26));
        scrollToEnd(list, fragment);
        assertTrue(AppRun.waitFor(() -> com.jalnono.eccore.utilities.Preferences.getInt("leaderclassification", 0, board) == -1));
        assertEquals(27, list.getCount());
    }

    private static void scrollToEnd(ListView list, android.widget.AbsListView.OnScrollListener listener) {
        list.setSelection(list.getCount() - 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
