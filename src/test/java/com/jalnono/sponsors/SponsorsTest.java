/*
 * Robolectric tests of the sponsor screens, run through AppRun against BackendStandIn. Each test
 * reaches the event menu, opens the sponsor list with openSponsors, then acts on rows by their
 * title. rows reads a list's adapter items back as strings, using the depth-first search in
 * shownList to find the list. tapRow clicks either a whole row or one view inside it. Every check
 * polls through waitFor or assertSoon, which run the main looper between reads.
 */
package com.jalnono.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

    /**
     * Launches the MainSponsorTabActivity that the menu tap started, skipping other started
     * intents, and waits for the seed's five rows (two sections, three sponsors). The screen is
     * returned even if that wait ran out.
     */
    static Activity openSponsors(Activity menu) throws Exception {
        AppRun.tapMenuItem(menu, "sponsors");
        Activity sponsors = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.sponsors.activities.MainSponsorTabActivity"));
        AppRun.waitFor(() -> rows(sponsors, R.id.sponsor_list).size() == 5);
        AppRun.screen(sponsors);
        return sponsors;
    }

    /** The list's rows as shown: "#Category" for a section, the title for a sponsor. */
    static List<String> rows(Activity screen, int listId) {
        List<String> out = new ArrayList<>();
        ListView list = shownList(screen.getWindow().getDecorView(), listId);
        // Returns an empty list while no list with that id is in the tree, so a polling caller
        // sees no rows and reads again.
        if (list == null) return out;
        for (int i = 0; i < list.getCount(); i++) {
            // Sections are Sponsor items too, marked by isSection, so Gold holding EventTech reads
            // as "#Gold", "EventTech".
            Sponsor s = (Sponsor) list.getItemAtPosition(i);
            out.add(s.isSection() ? "#" + s.getTitle() : s.getTitle());
        }
        return out;
    }

    /**
     * Returns the first ListView with a matching id, or null. A view with that id but of another
     * class is passed over, and its children are searched.
     */
    static ListView shownList(View v, int id) {
        if (v.getId() == id && v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A viewId of 0 clicks the whole row. Any other id clicks that view inside a row view newly
     * made by the adapter, not the one on screen, so the adapter must set that view's listener in
     * getView. If no title matches, the test fails.
     */
    static void tapRow(ListView list, String title, int viewId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Sponsor) list.getItemAtPosition(i)).getTitle().equals(title)) {
                View row = list.getAdapter().getView(i, null, list);
                if (viewId == 0) list.performItemClick(row, i, list.getItemIdAtPosition(i));
                else row.findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Sponsors by category, a heart to the favourites tab, the detail's files and a note. */
    @Test
    public void anAttendeeLikesASponsorAndNotesItsDetail() throws Exception {
        // In this test's copy of the seed, user 1001's accepted terms also include "2".
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        BackendData stand = BackendStandIn.data();
        Activity sponsors = openSponsors(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        AppRun.assertSoon(List.of("#Gold", "EventTech", "#Silver", "Brandwise", "Hybridly"), () -> rows(sponsors, R.id.sponsor_list));

        // Taps Brandwise's heart. The test expects BackendStandIn to record 462 among user 1001's
        // sponsor likes, and FavoriteManager to agree.
        tapRow(shownList(sponsors.getWindow().getDecorView(), R.id.sponsor_list), "Brandwise", R.id.sponsor_favourite);
        // the app's answer too: the favourites tab reads the app's store when it is shown
        assertTrue(AppRun.waitFor(() -> stand.likes("1001", "sponsors").contains("462")
                && com.jalnono.eccore.manager.FavoriteManager.getInstance(sponsors).isFavouriteSponsor("462")));
        // Page 1 is the favourites tab. The pager goes back to page 0 before the sponsor list is
        // tapped again.
        androidx.viewpager.widget.ViewPager pager = sponsors.findViewById(R.id.sponsor_view_pager);
        pager.setCurrentItem(1);
        assertTrue(AppRun.waitFor(() -> rows(sponsors, R.id.my_sponsors_favs_list).contains("Brandwise")));
        AppRun.screen(sponsors);
        pager.setCurrentItem(0);

        tapRow(shownList(sponsors.getWindow().getDecorView(), R.id.sponsor_list), "EventTech", 0);
        Activity detail = AppRun.launch(AppRun.nextScreen());
        ListView files = detail.findViewById(R.id.sponsor_files);
        assertTrue(AppRun.waitFor(() -> files.getCount() == 1));
        AppRun.screen(detail);
        // AppRun.tap gives its touches to the view's parent, and these rows listen to touches, so
        // the label is climbed to the RecyclerView's direct child.
        View note = detail.findViewById(com.jalnono.eccore.R.id.detail_note);
        while (!(note.getParent() instanceof RecyclerView)) note = (View) note.getParent();
        AppRun.tap(note);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager();
        // A one-slot array lets the lambda keep the dialog it finds. The wait also needs the
        // fragment's view, which exists only once the dialog is shown.
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("NotesDialog")) != null && dialog[0].getView() != null));
        ((TextView) dialog[0].getView().findViewById(R.id.et_message)).setText("Ask for the rate card");
        dialog[0].getView().findViewById(R.id.notes_fragment_send).performClick();
        // The note must reach BackendStandIn under user 1001, with resource 461 (EventTech's
        // detail) and the exact text typed.
        assertTrue(AppRun.waitFor(() -> stand.notes("1001").stream().anyMatch(n -> n.get("resource_id").getAsString().equals("461")
                && n.get("note").getAsString().equals("Ask for the rate card"))));
    }

    /** The category filter keeps the ticked category; Back from it keeps the filter it was opened with. */
    @Test
    public void theFilterKeepsOneCategory() throws Exception {
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        Activity menu = reached.get(reached.size() - 1);
        openSponsors(menu);
        Activity sponsors = openSponsors(menu);
        androidx.appcompat.widget.ActionMenuView bar = com.jalnono.speakers.SpeakersTest.find(sponsors.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class);
        assertTrue("no filter icon", AppRun.waitFor(() -> bar.getMenu().findItem(R.id.s_action_filter).isVisible()));
        bar.getMenu().performIdentifierAction(R.id.s_action_filter, 0);
        Activity filter = AppRun.launch(AppRun.nextScreen());
        AppRun.screen(filter);
        RecyclerView categories = filter.findViewById(R.id.categorylist);
        // Reads 0 until an adapter is set, then waits for two categories.
        AppRun.assertSoon(2, () -> categories.getAdapter() == null ? 0 : categories.getAdapter().getItemCount());
        // The climb below lifts the matched label to the row that is a direct child of the
        // RecyclerView, and that row is what gets clicked.
        View silver = SponsorsTest.withText(categories, "Silver");
        while (silver.getParent() != categories) silver = (View) silver.getParent();
        silver.performClick();
        filter.findViewById(R.id.apply_filter).performClick();
        Activity filtered = AppRun.launch(AppRun.nextScreen());
        AppRun.assertSoon(List.of("#Silver", "Brandwise", "Hybridly"), () -> rows(filtered, R.id.sponsor_list));

        com.jalnono.speakers.SpeakersTest.find(filtered.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class)
                .getMenu().performIdentifierAction(R.id.s_action_filter, 0);
        Activity again = AppRun.launch(AppRun.nextScreen());
        // Back from a filter that was opened on a filtered list starts a sponsor screen again, and
        // that screen must still show only Silver.
        again.onBackPressed();
        Activity back = AppRun.launch(AppRun.nextScreen());
        AppRun.assertSoon(List.of("#Silver", "Brandwise", "Hybridly"), () -> rows(back, R.id.sponsor_list));
    }

    /**
     * Returns the first TextView, depth-first, whose whole text equals text, or null if there is
     * none.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
