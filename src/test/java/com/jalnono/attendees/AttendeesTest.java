/*
 * Drives the attendee screens end to end: log in, open the attendee tabs from the menu, then act
 * on the list, match, favourites and profile screens. openAttendees reaches the tab activity, page
 * finds a pager page once its view exists, and names reads a ListView's rendered row titles. Each
 * test then checks the outcome in two places: the UI, and the BackendData that
 * BackendStandIn.data() returns. Every asynchronous step goes through AppRun.waitFor, so an
 * assertion runs only after the list, adapter or backend has caught up.
 */
package com.jalnono.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnono.attendees.fragment.AttendeesFavFragment;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.attendees.fragment.AttendeesMatchFragment;
import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

    /**
     * Taps the menu's attendees item and launches the next started screen, asserting that it is
     * MainAttendeeTabActivity. The caller passes the menu that AppRun.logInToMenu returned.
     */
    static Activity openAttendees(Activity menu) throws Exception {
        assertNotNull(menu);
        AppRun.tapMenuItem(menu, "attendees");
        Activity tabs = AppRun.launch(AppRun.nextScreen());
        assertEquals(MainAttendeeTabActivity.class, tabs.getClass());
        return tabs;
    }

    /** The page of that class in the attendee pager, once its view is made. */
    static <T extends Fragment> T page(Activity tabs, Class<T> cls) throws Exception {
        // The pager's pages are child fragments of the fragment tagged attendeesFragment.TAG, so
        // the lookup goes through that fragment's child manager. A page whose view is still null
        // is skipped, and a failed wait reports the class's simple name.
        Fragment tab = ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("attendeesFragment.TAG");
        List<T> found = new ArrayList<>();
        assertTrue(cls.getSimpleName(), AppRun.waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null) found.add(cls.cast(f));
            return !found.isEmpty();
        }));
        // If one pass finds several matching pages, the first in the child manager's order is
        // returned.
        return found.get(0);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_text1)).getText().toString());
        return names;
    }

    /** The list and its search, a follow, a skipped match card, the favourites tab, a profile and a note. */
    @Test
    public void anAttendeeFollowsSkipsACardAndNotesAProfile() throws Exception {
        AppRun.backend();
        BackendData stand = BackendStandIn.data();
        Activity tabs = openAttendees(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        AppRun.screen(tabs);
        View all = page(tabs, AttendeesFragment.class).getView();
        ListView list = all.findViewById(R.id.attendees_list);
        // The unfiltered list must reach exactly three attendees before the search is typed.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 3));

        ((TextView) all.findViewById(R.id.attendees_search)).setText("okaf");
        // The wait compares the whole list, so it passes only when Dan Okafor is the single row
        // left after typing okaf.
        assertTrue(AppRun.waitFor(() -> names(list).equals(List.of("Dan Okafor"))));
        // The heart on the only remaining row is clicked. The wait then needs both results: 1004
        // among the users liked by 1001 in the backend, and the favourite flag in FavoriteManager.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_favourite).performClick();
        assertTrue(AppRun.waitFor(() -> stand.likes("1001", "users").contains("1004")
                && com.jalnono.eccore.manager.FavoriteManager.getInstance(tabs).isFavouriteAttendees("1004")));

        ViewPager pager = tabs.findViewById(R.id.attendees_view_pager);
        // Page 1 of the pager is the match tab.
        pager.setCurrentItem(1);
        RecyclerView cards = page(tabs, AttendeesMatchFragment.class).getView().findViewById(R.id.attendees_match_list);
        // The wait also needs the holder at position 0 to exist, because its itemView is read
        // right after.
        assertTrue(AppRun.waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(0) != null));
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        // The skip button's tag carries the card's attendee id, and 1002 is expected on the first
        // card.
        String skipped = (String) first.findViewById(R.id.m_x_btn_layout).getTag();
        assertEquals("the best match (Ben: two answers shared, Dan one) comes first", "1002", skipped);
        assertTrue(stand.likes("1001", "users").contains(skipped)); // both cards are people Ana follows
        first.findViewById(R.id.m_x_btn_layout).performClick();
        assertEquals(1, cards.getAdapter().getItemCount());
        // The card leaves the adapter at once, going from 2 to 1. The loop then runs the main
        // looper in 100 ms steps, up to 20 times, and stops early if the like disappears. A late
        // unfollow would therefore be caught by the assertion below.
        for (int i = 0; i < 20 && stand.likes("1001", "users").contains(skipped); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue("the X must not unfollow", stand.likes("1001", "users").contains(skipped));

        // Page 2 is the favourites tab, whose list reuses the attendees_list id. Both followed
        // attendees must show there.
        pager.setCurrentItem(2);
        ListView favs = page(tabs, AttendeesFavFragment.class).getView().findViewById(R.id.attendees_list);
        assertTrue(AppRun.waitFor(() -> names(favs).contains("Dan Okafor") && names(favs).contains("Ben Clarke")));

        int dan = names(favs).indexOf("Dan Okafor");
        // performItemClick gets the row view, position and id as a tap would pass them, and the
        // next screen must be AttendeesDetail.
        favs.performItemClick(favs.getAdapter().getView(dan, null, favs), dan, favs.getItemIdAtPosition(dan));
        Activity detail = AppRun.launch(AppRun.nextScreen());
        assertEquals(AttendeesDetail.class, detail.getClass());
        AppRun.screen(detail);
        // The note action sits inside a RecyclerView row. The loop climbs to the RecyclerView's
        // direct child so that the tap lands on the clickable row.
        View note = detail.findViewById(com.jalnono.eccore.R.id.detail_note);
        while (!(note.getParent() instanceof RecyclerView)) note = (View) note.getParent();
        AppRun.tap(note);
        // The one-element array lets the lambda keep the dialog it finds. The wait needs both the
        // NotesDialog fragment and its view before the text is set.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("NotesDialog")) != null && dialog[0].getView() != null));
        ((TextView) dialog[0].getView().findViewById(R.id.et_message)).setText("Meet at the stand");
        dialog[0].getView().findViewById(R.id.notes_fragment_send).performClick();
        // The note is found among the backend notes of user 1001 by comparing its note field.
        assertTrue(AppRun.waitFor(() -> stand.notes("1001").stream().anyMatch(n -> "Meet at the stand".equals(n.get("note").getAsString()))));
    }

    /**
     * Joins the item_text2 text of every child of my_linear_layout, each followed by a semicolon.
     * A single row reading 'Software, Venues, Suppliers' gives 'Software, Venues, Suppliers;'.
     */
    static String answers(Activity detail) {
        android.view.ViewGroup rows = detail.findViewById(R.id.my_linear_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++)
            out.append(((TextView) rows.getChildAt(i).findViewById(R.id.item_text2)).getText()).append(';');
        return out.toString();
    }

    /** A profile's public answer shows, also under a question that says "status"; opened again offline, from the stored answers. */
    @Test
    public void aProfilesAnswersShowAndStayOffline() throws Exception {
        // The seed edits the question text of entry 2 in registration_answers before the backend
        // starts.
        AppRun.backend(seed -> seed.getAsJsonArray("registration_answers").get(2).getAsJsonObject().addProperty("question", "Project status"));
        Activity tabs = openAttendees(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        ListView list = page(tabs, AttendeesFragment.class).getView().findViewById(R.id.attendees_list);
        assertTrue(AppRun.waitFor(() -> names(list).contains("Ben Clarke")));
        int ben = names(list).indexOf("Ben Clarke");
        list.performItemClick(list.getAdapter().getView(ben, null, list), ben, list.getItemIdAtPosition(ben));
        Activity detail = AppRun.launch(AppRun.nextScreen());
        // assertSoon retries until the answers show, and leave closes the detail before the
        // network is cut.
        AppRun.assertSoon("Software, Venues, Suppliers;", () -> answers(detail));
        AppRun.leave(detail);

        android.net.ConnectivityManager cm = tabs.getSystemService(android.net.ConnectivityManager.class);
        // With no active network, the same row is clicked again. The answers are read with no
        // wait, so they must be present as soon as the detail launches.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        list.performItemClick(list.getAdapter().getView(ben, null, list), ben, list.getItemIdAtPosition(ben));
        assertEquals("Software, Venues, Suppliers;", answers(AppRun.launch(AppRun.nextScreen())));
    }
}
