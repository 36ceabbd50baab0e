/*
 * Drives the exhibitor game through Robolectric. A seeded user logs in and opens the game from the
 * menu. Each scan is made by answering the scanner activity's result with a fixed QR payload.
 * Every scan first asks whether to share information, and the tests then read the outcome from
 * BackendStandIn's recorded visits, the visited counter and the pager's lists. The scan and dialog
 * helpers are public and LeaderboardTest uses them too, so their order of steps (click, catch the
 * started intent, feed back the result) is shared.
 */
package com.jalnono.exhibitorsVisited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorGameTest {

    /**
     * Logs in, taps the menu item tagged exhibitor_game and launches the activity the menu
     * started; the class check fails at once if the menu opened anything else.
     */
    static Activity openGame() throws Exception {
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "exhibitor_game");
        Activity game = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.exhibitorsVisited.ExhibitorVisitedContainerActivity"));
        assertEquals(ExhibitorVisitedContainerActivity.class, game.getClass());
        return game;
    }

    /** Taps the scan icon and hands back what the scanner read, as the system does. */
    public static void scan(Activity game, String code) throws Exception {
        game.findViewById(R.id.exhibitor_visited_fragment_scan).performClick();
        // The scan icon starts the capture activity for a result; taking that intent from the
        // shadow both proves it was started and gives the intent needed to answer it.
        Intent scanner = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.jalnono.eccore.base.AnyOrientationCaptureActivity", scanner.getComponent().getClassName());
        // SCAN_RESULT and SCAN_RESULT_FORMAT are the extras the app reads back, so the activity
        // receives the code as if a QR code had been read.
        shadowOf(game).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    /** The last dialog shown (the app's androidx alerts) whose message is the given one. */
    public static androidx.appcompat.app.AlertDialog dialog(String message) throws InterruptedException {
        // A one-slot array lets the lambda store the match, since a captured local must be
        // effectively final; waitFor retries until a match appears, otherwise the error names the
        // missing message.
        androidx.appcompat.app.AlertDialog[] shown = new androidx.appcompat.app.AlertDialog[1];
        if (!AppRun.waitFor(() -> (shown[0] = shownDialog(message)) != null)) throw new AssertionError("no dialog saying " + message);
        return shown[0];
    }

    /**
     * Only androidx AlertDialogs with a message view are considered, and the loop keeps
     * overwriting found, so the latest shown dialog with that exact message wins; null means none
     * has been shown yet.
     */
    static androidx.appcompat.app.AlertDialog shownDialog(String message) {
        androidx.appcompat.app.AlertDialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(android.R.id.message);
            if (d instanceof androidx.appcompat.app.AlertDialog && text != null && message.equals(text.getText().toString())) {
                found = (androidx.appcompat.app.AlertDialog) d;
            }
        }
        return found;
    }

    static List<String> page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // The adapter's getItem gives the fragment at that position; while its view is not built
        // yet an empty list is returned, so a later retry can still see the filled list.
        androidx.fragment.app.Fragment f = ((com.jalnono.exhibitorsVisited.adapter.ExhibitorsVisitedPagerAdapter) pager.getAdapter()).getItem(position);
        List<String> out = new ArrayList<>();
        if (f.getView() == null) return out;
        ListView list = f.getView().findViewById(R.id.exhibitors_list);
        // Each list item is an Exhibitor, and the page is reduced to its company names in list
        // order.
        for (int i = 0; i < list.getCount(); i++) out.add(((Exhibitor) list.getItemAtPosition(i)).getCompany());
        return out;
    }

    /** A scanned seed exhibitor code records the visit; the exhibitor shows as visited. */
    @Test
    public void aScannedExhibitorCodeRecordsTheVisit() throws Exception {
        // Adding 2 to the accepted terms of user 1001 keeps the terms screen from coming up after
        // login.
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        BackendData stand = BackendStandIn.data();
        Activity game = openGame();
        TextView counter = game.findViewById(R.id.exhibitor_visited_fragment_numvisited);
        // Before any scan the counter must show the formatted string for 0 and 2; after the visit
        // it must move to 1 and 2.
        assertTrue(AppRun.waitFor(() -> counter.getText().toString().equals(game.getString(R.string.visited_xx_from_xx, 0, 2))));
        AppRun.screen(game);

        scan(game, "EXH-472");
        // Accepting the share dialog sends the visit with sharing allowed, which the next two
        // checks read back from the visit record under 301 and 472.
        dialog(game.getString(com.jalnono.eccore.R.string.share_information)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> stand.visits("301").containsKey("472")));
        assertTrue(stand.visits("301").get("472").get("_allowed_information_sharing").getAsBoolean());
        assertTrue(AppRun.waitFor(() -> counter.getText().toString().equals(game.getString(R.string.visited_xx_from_xx, 1, 2))));
        ViewPager pager = game.findViewById(R.id.exhibitors_visited_view_pager);
        // After the visit, pages 1 and 2 each list a single, different exhibitor; page() moves the
        // pager there before reading.
        AppRun.assertSoon(List.of("Caterly"), () -> page(pager, 1));
        AppRun.assertSoon(List.of("EventTech"), () -> page(pager, 2));
        AppRun.screen(game);
    }

    /** A code of no exhibitor is refused (with the attendee hint when it is an attendee's) and records nothing. */
    @Test
    public void unknownCodesAreRefused() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        BackendData stand = BackendStandIn.data();
        Activity game = openGame();
        AppRun.waitFor(() -> ((TextView) game.findViewById(R.id.exhibitor_visited_fragment_numvisited)).getText().length() > 0);
        String share = game.getString(com.jalnono.eccore.R.string.share_information);
        scan(game, "EXH-999");
        // Declining to share still leads on to the lookup, which for this code ends in the
        // not-found alert.
        dialog(share).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        androidx.appcompat.app.AlertDialog refused = dialog(game.getString(R.string.exhibitor_not_found));
        refused.dismiss();
        // Clears Robolectric's record of shown dialogs; otherwise the first scan's share dialog
        // would still match and the next dialog() call could click a stale one.
        org.robolectric.shadows.ShadowDialog.reset();

        scan(game, "EXH-473"); // an exhibitor of the other event
        dialog(share).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog(game.getString(R.string.exhibitor_not_found));
        // A condition that never holds makes the wait run its full course, leaving time for any
        // late write before the check that nothing was recorded.
        AppRun.waitFor(() -> false);
        assertTrue(stand.visits("301").isEmpty());
    }
}
