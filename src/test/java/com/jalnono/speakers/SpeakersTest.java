/*
 * Tests the speakers screen under Robolectric: the list, search through the toolbar's SearchView,
 * hearts and the favourites tab, then a speaker's detail with sessions, files, note dialog, rating
 * and offline banner. The helpers open the screen and wait for its three rows, locate views by
 * type, rows by full name and the favourites tab's list, and open the note dialog from the
 * detail's grid. The tests check effects both on the screen and through BackendStandIn's data,
 * polling because those updates arrive asynchronously.
 */
package com.jalnono.speakers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    static Activity openSpeakers(Activity menu) throws Exception {
        AppRun.tapMenuItem(menu, "speakers");
        // The screen is waited for by class name among started activities, then launched.
        Activity speakers = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.speakers.MainSpeakerTabActivity"));
        ListView list = speakers.findViewById(R.id.ponent_list);
        // The seed has three speakers; the test waits for all of them before returning the screen.
        AppRun.waitFor(() -> list.getCount() == 3);
        AppRun.screen(speakers);
        return speakers;
    }

    static void search(Activity screen, String text) {
        // The first ActionMenuView in the decor view holds the search item; setQuery with submit
        // false changes only the text, which is what the list filters on here.
        androidx.appcompat.widget.ActionMenuView bar = find(screen.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class);
        ((SearchView) bar.getMenu().findItem(R.id.s_action_search).getActionView()).setQuery(text, false);
    }

    /**
     * A depth-first search that checks the view before its children and returns the first instance
     * of cls, cast to it, or null.
     */
    public static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((com.jalnono.eccore.model.Speaker) list.getItemAtPosition(i)).getFullName().equals(name)) return i;
        }
        // A missing name fails the test with the name in the message.
        throw new AssertionError("no row " + name);
    }

    static Activity openDetail(ListView list, String name) throws Exception {
        int i = rowOf(list, name);
        // A fresh row view is built from the adapter, so the click works even when that row is not
        // laid out as a child.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        Activity detail = AppRun.launch(AppRun.nextScreen());
        assertEquals(SpeakerDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The favourites tab of the speakers screen, opened from its tab strip; its list once made. */
    static ListView favourites(Activity speakers) throws Exception {
        // The tab strip must be visible; tab 1 is the favourites tab.
        com.google.android.material.tabs.TabLayout tabs = speakers.findViewById(R.id.speaker_tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        tabs.getTabAt(1).select();
        // The favourites list lives in a SpeakerFavsFragment under the child fragment manager of
        // the fragment tagged "ponentsFragment.TAG"; only a resumed one is taken, as the shown
        // tab's fragment.
        androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentActivity) speakers).getSupportFragmentManager().findFragmentByTag("ponentsFragment.TAG");
        ListView[] list = new ListView[1];
        assertTrue(AppRun.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof com.jalnono.speakers.fragments.SpeakerFavsFragment && f.isResumed()) list[0] = f.getView().findViewById(R.id.ponent_list);
            return list[0] != null;
        }));
        return list[0];
    }

    static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Names are collected in adapter order, so the result can be compared as an exact list.
        for (int i = 0; i < list.getCount(); i++) names.add(((com.jalnono.eccore.model.Speaker) list.getItemAtPosition(i)).getFullName());
        return names;
    }

    /**
     * Unlike SessionDetailTest.openNote, this one does not wait for the note button to appear but
     * asserts that the dialog is found.
     */
    static androidx.fragment.app.DialogFragment openNote(Activity detail) throws Exception {
        View note = detail.findViewById(com.jalnono.eccore.R.id.detail_note);
        while (!(note.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) note = (View) note.getParent();
        AppRun.tap(note);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager();
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("NotesDialog")) != null && dialog[0].getView() != null));
        return dialog[0];
    }

    /** The list, search, a heart, then a speaker's sessions and files, a note and a rating. */
    @Test
    public void anAttendeeSearchesLikesNotesAndRatesSpeakers() throws Exception {
        // the event asks no speaker survey, so the rating bar shows
        AppRun.backend(seed -> {
            // Adds "2" to the "terms_accepted" array for "1001" before the app starts.
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2");
            seed.getAsJsonObject("app").getAsJsonArray("events").get(0).getAsJsonObject()
                    .getAsJsonObject("surveys").addProperty("speakers", false);
        });
        BackendData stand = BackendStandIn.data();
        Activity speakers = openSpeakers(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        ListView list = speakers.findViewById(R.id.ponent_list);
        AppRun.assertSoon(3, list::getCount);

        // The lowercase query matches "Omar Haddad", so the assertion below also requires a
        // case-insensitive search.
        search(speakers, "omar");
        AppRun.assertSoon(1, list::getCount);
        View omar = list.getAdapter().getView(0, null, list);
        omar.findViewById(R.id.item_favourite).performClick();
        // The heart must reach both the backend likes under "1001" and the local FavoriteManager
        // for speaker "402".
        assertTrue(AppRun.waitFor(() -> stand.likes("1001", "speakers").contains("402")
                && com.jalnono.eccore.manager.FavoriteManager.getInstance(speakers).isFavouritePonents("402")));
        // Clearing the query brings all three rows back before the favourites tab is checked.
        search(speakers, "");
        AppRun.assertSoon(3, list::getCount);
        ListView favs = favourites(speakers);
        assertTrue(AppRun.waitFor(() -> names(favs).contains("Omar Haddad")));
        AppRun.screen(speakers);

        Activity detail = openDetail(list, "Laura Méndez");
        ListView sessions = detail.findViewById(R.id.ponent_detail_session_list);
        ListView files = detail.findViewById(R.id.speaker_files);
        // The detail loads its lists after launch; it must show at least one session and exactly
        // one file.
        assertTrue(AppRun.waitFor(() -> sessions.getCount() > 0 && files.getCount() == 1));
        AppRun.screen(detail);

        androidx.fragment.app.DialogFragment note = openNote(detail);
        // Laura already has a note of ana's (seed): the dialog opens it to read
        assertEquals(detail.getString(R.string.notes_read), ((TextView) note.getView().findViewById(R.id.notes_title)).getText().toString());
        ((TextView) note.getView().findViewById(R.id.et_message)).setText("Ask about the API");
        note.getView().findViewById(R.id.notes_fragment_send).performClick();
        // The seed's note is replaced: "1001" still has one note, now holding the new text.
        assertTrue(AppRun.waitFor(() -> stand.notes("1001").size() == 1
                && "Ask about the API".equals(stand.notes("1001").get(0).get("note").getAsString())));

        View bar = detail.findViewById(R.id.ratingBarPonents);
        // The touch lies 2.5 times 36 dp from the left edge, 90 px at a density of 1.0.
        float x = 2.5f * 36 * detail.getResources().getDisplayMetrics().density;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        // Opening "Laura Méndez" led to a rating stored under speaker "401".
        assertTrue(AppRun.waitFor(() -> stand.rates("speaker", "401").containsKey("1001")));
    }

    /** Search with no match shows the no-results view; unliking in the favourites tab drops the row; a speaker with no note opens a new note. */
    @Test
    public void noMatchShowsNoResultsUnlikedFavouriteLeavesAndANewNoteIsNotTitledAsRead() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Activity speakers = openSpeakers(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        ListView list = speakers.findViewById(R.id.ponent_list);
        // "zzz" matches no speaker, so the list empties and the no-results view appears.
        search(speakers, "zzz");
        AppRun.assertSoon(0, list::getCount);
        AppRun.assertSoon(View.VISIBLE, () -> speakers.findViewById(R.id.no_res_view).getVisibility());
        search(speakers, "");
        AppRun.assertSoon(View.GONE, () -> speakers.findViewById(R.id.no_res_view).getVisibility());

        // the favourites tab holds the speaker ana liked (seed); her heart there drops the like and the row
        BackendData stand = BackendStandIn.data();
        ListView favs = favourites(speakers);
        // The favourites tab holds exactly "Laura Méndez" before the unlike.
        assertTrue(AppRun.waitFor(() -> names(favs).equals(java.util.List.of("Laura Méndez"))));
        favs.getAdapter().getView(0, null, favs).findViewById(R.id.item_favourite).performClick();
        assertTrue(AppRun.waitFor(() -> !stand.likes("1001", "speakers").contains("401") && favs.getCount() == 0));
        // The no-results view is looked up under the favourites list's parent, since the
        // activity-wide lookup returns the first such view, the one in the all-speakers tab.
        AppRun.assertSoon(View.VISIBLE, () -> ((View) favs.getParent()).findViewById(R.id.no_res_view).getVisibility());
        ((com.google.android.material.tabs.TabLayout) speakers.findViewById(R.id.speaker_tabs)).getTabAt(0).select();

        Activity omar = openDetail(list, "Omar Haddad");
        TextView title = openNote(omar).getView().findViewById(R.id.notes_title);
        // With no existing note the dialog title is R.string.notes, not notes_read as in the first
        // test.
        assertEquals(omar.getString(R.string.notes), title.getText().toString());

        // back on the detail after a pause, a lost connection shows the offline banner
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(omar);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(omar);
        org.robolectric.Shadows.shadowOf(omar.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // After the network info is cleared, a CONNECTIVITY_ACTION broadcast flagged with
        // EXTRA_NO_CONNECTIVITY tells the resumed screen that the connection is gone.
        omar.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        AppRun.assertSoon(View.VISIBLE, () -> omar.findViewById(R.id.view_offline).getVisibility());
    }
}
