/*
 * Checks the leaderboard after a password login: the user's own place as the first row, then every
 * attendee by points, and paging as the list is scrolled to its end. board() opens the screen from
 * the menu, waits for the expected rows, backs out and returns the menu launched again, so each
 * caller must carry on with the returned activity. Points come from the seed JSON. In the first
 * test they also come from a visit made through ExhibitorGameTest's scan and dialog helpers.
 */
package com.jalnono.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.backend.BackendStandIn;
import com.jalnono.exhibitorsVisited.ExhibitorGameTest;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private static String row(ListView list, int i) {
        android.view.View v = list.getAdapter().getView(i, null, list);
        // A row becomes rank, name and points joined by single spaces, for example 26 Guest G32 1.
        return ((TextView) v.findViewById(R.id.leaderboard_rank)).getText() + " " + ((TextView) v.findViewById(R.id.leaderboard_name)).getText()
                + " " + ((TextView) v.findViewById(R.id.leaderboard_points)).getText();
    }

    /** The rows the leaderboard shows, opened from the menu, once they are the expected ones; the board is left with Back. */
    private static Activity board(Activity menu, List<String> expected) throws Exception {
        AppRun.tapMenuItem(menu, "leaderboard");
        Activity board = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.leaderboard.LeaderBoardContainerActivity"));
        ListView list = board.findViewById(R.id.leaderboard_list);
        AppRun.assertSoon(expected, () -> rows(list));
        AppRun.screen(board);
        board.onBackPressed();
        AppRun.leave(board);
        // Back from the board starts the menu again; the caller must use this returned activity
        // for its next tap.
        return AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.menu.MenuActivity"));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add(row(list, i));
        return rows;
    }

    /** The attendees ranked by points, the user's own place on top; a visit in the exhibitor game (10 points) moves both on the next opening. */
    @Test
    public void theLeaderboardRanksTheAttendeesByPointsAndShowsTheUsersPlace() throws Exception {
        // Ana has accepted every term (so no terms screen comes up) and has 20 points
        AppRun.backend(seed -> {
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2");
            // The first seed attendee gets 20 points, which places that user second, behind 25 and
            // ahead of 10, in the expected rows.
            seed.getAsJsonArray("attendees").get(0).getAsJsonObject().addProperty("_points", 20);
        });
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull(menu);
        // The first row repeats the user's own rank ahead of the full list, so four rows cover
        // three attendees.
        menu = board(menu, List.of("2 You: Ana García 20", "1 Ben Clarke 25", "2 Ana García 20", "3 Dan Okafor 10"));

        AppRun.tapMenuItem(menu, "exhibitor_game");
        Activity game = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.exhibitorsVisited.ExhibitorVisitedContainerActivity"));
        TextView counter = game.findViewById(R.id.exhibitor_visited_fragment_numvisited);
        assertTrue(AppRun.waitFor(() -> counter.getText().toString().equals(game.getString(R.string.visited_xx_from_xx, 0, 2))));
        // A game visit adds 10 points: 20 becomes 30, above the 25, so on reopening both the
        // user's own place and the full list show rank 1.
        ExhibitorGameTest.scan(game, "EXH-472");
        ExhibitorGameTest.dialog(game.getString(com.jalnono.eccore.R.string.share_information)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> BackendStandIn.data().visits("301").containsKey("472")));
        board(menu, List.of("1 You: Ana García 30", "1 Ana García 30", "2 Ben Clarke 25", "3 Dan Okafor 10"));
    }

    /** 23 more attendees make two pages (20 + 6); scrolling to the end loads the second, and the empty third stops the asking. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
        AppRun.backend(seed -> {
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2");
            com.google.gson.JsonArray attendees = seed.getAsJsonArray("attendees");
            // Each extra attendee gets 1 point and a last name from G10 to G32, so the last one
            // added is G32.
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
        // The fragment found by tag also acts as the list's scroll listener, so its paging hook
        // can be called directly.
        android.widget.AbsListView.OnScrollListener fragment = (android.widget.AbsListView.OnScrollListener)
                ((androidx.appcompat.app.AppCompatActivity) board).getSupportFragmentManager().findFragmentByTag("LeaderboardFragment");
        // The first page gives 20 attendees plus the own-place row, 21 rows in all.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 21));
        scrollToEnd(list, fragment);
        // The second page adds the remaining 6 of the 26 attendees, making 27 rows; index 26 is
        // the last guest, G32, at rank 26.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 27));
        assertEquals("26 Guest G32 1", row(list, 26));
        scrollToEnd(list, fragment);
        // The third request comes back empty; the test waits for the leaderclassification
        // preference to read -1 and then checks that no row was added.
        assertTrue(AppRun.waitFor(() -> com.jalnono.eccore.utilities.Preferences.getInt("leaderclassification", 0, board) == -1));
        assertEquals(27, list.getCount());
    }

    private static void scrollToEnd(ListView list, android.widget.AbsListView.OnScrollListener listener) {
        // Robolectric does no layout by itself, so the list is selected at its end, then measured
        // and laid out at 480 by 800 so its visible positions reflect the end before the idle
        // scroll state is reported.
        list.setSelection(list.getCount() - 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
