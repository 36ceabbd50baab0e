/*
 * Tests the session detail screen and holds view helpers that AgendaTest reuses. openSession goes
 * from the menu through the agenda, optionally switches tab, taps a session by title and waits for
 * the detail screen; row, find and first search the view tree, and press and openNote climb from a
 * label to its button-grid row and tap it. The tests cover speakers for a visitor, booking,
 * cancelling, notes and rating for an attendee, a refused seat, the survey, calendar and video
 * buttons, and a note kept offline and posted later. Backend effects are checked through
 * BackendStandIn's data, often with noteOf, and the waits are needed because those writes land
 * asynchronously.
 */
package com.jalnono.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionDetailTest {

    /** From the menu, the agenda; then a tap on the session with this title in the open day. */
    static Activity openSession(Activity menu, String title) throws Exception {
        // A tab of -1 leaves the agenda on whichever tab it opens with.
        return openSession(menu, title, -1);
    }

    /** As openSession, picking first the agenda's tab of that index (if not -1). */
    static Activity openSession(Activity menu, String title, int tab) throws Exception {
        // The agenda is opened only after the days under "501" are available, so the list can
        // contain the title being looked for.
        AppRun.waitForDays("501");
        AppRun.tapMenuItem(menu, "agenda");
        Activity agenda = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        if (tab >= 0) {
            com.google.android.material.tabs.TabLayout[] tabs = new com.google.android.material.tabs.TabLayout[1];
            // The TabLayout is found by type and the wait also requires the tab index to exist,
            // since tabs appear only after the days load.
            AppRun.waitFor(() -> (tabs[0] = (com.google.android.material.tabs.TabLayout) first(agenda.getWindow().getDecorView(),
                    com.google.android.material.tabs.TabLayout.class)) != null && tabs[0].getTabCount() > tab);
            AppRun.tap(tabs[0].getTabAt(tab).view);
        }
        ListView[] list = new ListView[1];
        // Polls until a shown list holds a row with the title; the array lets the lambda return
        // that list.
        AppRun.waitFor(() -> (list[0] = row(agenda, title)) != null);
        AppRun.screen(agenda);
        // Every row whose title matches is clicked, so duplicated titles would each be clicked.
        // The adapter position i is also used as the child index, which holds only while the
        // list's first row is position 0.
        for (int i = 0; i < list[0].getCount(); i++) {
            if (((com.jalnono.eccore.model.Session) list[0].getItemAtPosition(i)).getTitle().equals(title)) {
                list[0].performItemClick(list[0].getChildAt(i), i, list[0].getItemIdAtPosition(i));
            }
        }
        Activity detail = AppRun.launch(AppRun.nextScreen()); // the splash may still ask for notifications
        // Ends the wait either when the speaker list has rows or when the session passed in the
        // "client" extra reports "0" speakers, so a session without speakers does not wait for
        // rows that never come.
        AppRun.waitFor(() -> ((ListView) detail.findViewById(R.id.session_detail_ponent_list)).getCount() > 0
                || ((com.jalnono.eccore.model.Session) detail.getIntent().getSerializableExtra("client")).getNumspeakers().equals("0"));
        AppRun.screen(detail);
        return detail;
    }

    /** The session list (of the shown tab) holding a row with this title, or null. */
    static ListView row(Activity agenda, String title) {
        // Each exact-text match is walked up toward the root; the first enclosing ListView that
        // isShown is returned, which excludes lists of hidden tabs. Null when no match sits in a
        // shown list.
        for (View v : find(agenda.getWindow().getDecorView(), title)) {
            // The walk stops at the view whose parent is not a View, the top of the hierarchy.
            for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p instanceof ListView && p.isShown()) return (ListView) p;
            }
        }
        return null;
    }

    /**
     * A depth-first search that checks the root before its children and returns the first view of
     * the class, or null.
     */
    static View first(View root, Class<?> cls) {
        if (cls.isInstance(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects every TextView (including subclasses such as Button) whose whole text equals text,
     * in depth-first order; partial matches are not collected.
     */
    static List<View> find(View root, String text) {
        List<View> out = new java.util.ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /** Taps the detail button (a row of the button grid) labelled with this text. */
    static void press(Activity detail, String label) {
        // get(0) throws when no view has the label. The loop climbs to the direct child of the
        // RecyclerView, the grid row that the tap is sent to.
        View v = find(detail.getWindow().getDecorView(), label).get(0);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        AppRun.tap(v);
    }

    /** For a visitor: the session's speakers are listed (ORMSpeakers read none of them); a tap opens the speaker. */
    @Test
    public void aVisitorSeesTheSessionsSpeakersAndOpensOne() throws Exception {
        // The test uses no login: startToMenu reaches the menu as a visitor.
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        Activity detail = openSession(reached.get(reached.size() - 1), "Workshop: hybrid events");
        ListView speakers = detail.findViewById(R.id.session_detail_ponent_list);
        // The session shows two speakers, and the second of them is opened below.
        AppRun.assertSoon(2, speakers::getCount);
        assertEquals(1, find(detail.getWindow().getDecorView(), "Omar Haddad").size());
        speakers.performItemClick(speakers.getChildAt(1), 1, speakers.getItemIdAtPosition(1));
        Activity speaker = AppRun.launch(AppRun.nextScreen());
        assertEquals("com.jalnono.speakers.SpeakerDetailActivity", speaker.getClass().getName());
        // The speaker screen fills its details after launch, so the test waits for the "Founder"
        // text before checking it.
        AppRun.waitFor(() -> !find(speaker.getWindow().getDecorView(), "Founder").isEmpty());
        AppRun.screen(speaker);
        assertEquals(1, find(speaker.getWindow().getDecorView(), "Founder").size());
    }

    /** An attendee books a seat and cancels it, writes a note and edits it, rates the session. */
    @Test
    public void anAttendeeBooksAndCancelsASeatNotesAndRatesASession() throws Exception {
        // the event asks no session survey, so the rating bar shows
        AppRun.backend(seed -> seed.getAsJsonObject("app").getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonObject("surveys").addProperty("sessions", false));
        // Read once here; later calls see the writes the app makes during the test.
        com.jalnono.backend.BackendData stand = com.jalnono.backend.BackendStandIn.data();
        Activity detail = openSession(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"), "Workshop: hybrid events");
        press(detail, detail.getString(com.jalnono.eccore.R.string.book_a_seat));
        // Booking is checked on the backend: the seats recorded for "702" must include "301".
        assertTrue(AppRun.waitFor(() -> stand.seats("702").contains("301")));
        // The button label switches to cancel_reservation only after the booking returns, so the
        // test waits for the new label before pressing it.
        AppRun.waitFor(() -> !find(detail.getWindow().getDecorView(), detail.getString(com.jalnono.eccore.R.string.cancel_reservation)).isEmpty());
        press(detail, detail.getString(com.jalnono.eccore.R.string.cancel_reservation));
        assertTrue(AppRun.waitFor(() -> stand.seats("702").isEmpty()));

        writeNote(detail, "Bring the laptop");
        assertTrue(AppRun.waitFor(() -> noteOf(stand, "702") != null && "Bring the laptop".equals(noteOf(stand, "702"))));
        writeNote(detail, "Bring the laptop and charger");
        assertTrue(AppRun.waitFor(() -> "Bring the laptop and charger".equals(noteOf(stand, "702"))));
        // Two notes under "1001" after one write and one edit: the seed holds one note (see
        // SpeakersTest), so the edit replaced this session's note rather than adding a third.
        assertEquals(2, stand.notes("1001").size());

        android.view.View bar = detail.findViewById(R.id.rating_bar_session);
        // The touch lies 3.5 times 36 dp from the bar's left edge; at a density of 1.0 that is 126
        // px. The assertion below expects the stored rating to be 4.
        float x = 3.5f * 36 * detail.getResources().getDisplayMetrics().density;
        // obtain(downTime, eventTime, action, x, y, metaState) builds a lone ACTION_UP at y = 5,
        // with no preceding down.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        assertTrue(AppRun.waitFor(() -> stand.rates("session", "702").containsKey("1001")));
        // The rating is stored as a string, so it is parsed and compared within 0.01.
        assertEquals(4f, Float.parseFloat(stand.rates("session", "702").get("1001")), 0.01f);
    }

    /** A full session: the stand-in refuses the seat, the attendee is told why, the button still offers a seat. */
    @Test
    public void aSeatInAFullSessionIsRefusedWithTheReason() throws Exception {
        AppRun.backend(seed -> {
            for (com.google.gson.JsonElement e : seed.getAsJsonArray("sessions")) {
                // A capacity of zero for session "702" makes any booking attempt exceed it.
                if (e.getAsJsonObject().get("id").getAsString().equals("702")) e.getAsJsonObject().addProperty("register_capacity", 0);
            }
        });
        Activity detail = openSession(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"), "Workshop: hybrid events");
        press(detail, detail.getString(com.jalnono.eccore.R.string.book_a_seat));
        // The polled condition requires a showing dialog with a message view, so the cast and read
        // below cannot hit a half-built dialog.
        assertTrue(AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null));
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Session is full", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(com.jalnono.backend.BackendStandIn.data().seats("702").isEmpty());
        // Exactly one view still carries book_a_seat, so the refused booking did not turn the
        // button into a cancel button.
        assertEquals(1, find(detail.getWindow().getDecorView(), detail.getString(com.jalnono.eccore.R.string.book_a_seat)).size());
    }

    /**
     * The other buttons of an online session: the survey opens the session's survey page, add
     * to calendar first asks for the calendar permission, then (no calendar to write to) hands the
     * session to the calendar app, and the online session opens its video page.
     */
    @Test
    public void anOnlineSessionsSurveyCalendarAndVideoButtonsOpenTheirScreens() throws Exception {
        // the online panel is on the second day, the agenda's tab 1
        AppRun.backend();
        // Tab 1 is needed because the online panel is on the second day.
        Activity detail = openSession(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"), "Sponsorship that works", 1);

        press(detail, detail.getString(com.jalnono.eccore.R.string.survey));
        android.content.Intent survey = AppRun.nextScreen();
        assertEquals("com.jalnono.survey.SurveyActivity", survey.getComponent().getClassName());
        // The survey intent carries the session's survey URL for event 501 and session 703 in its
        // "web" extra.
        assertEquals("https://events.example/api/v2/events/501/sessions/703/webview_session_survey", survey.getStringExtra("web"));

        press(detail, detail.getString(com.jalnono.eccore.R.string.addToCalendar));
        // A permission request is started through requestPermissions rather than shown as a
        // screen, so it is read with nextStartedActivity; its action and names extra are the ones
        // the platform uses for that request.
        android.content.Intent ask = AppRun.nextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertTrue(java.util.Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(android.Manifest.permission.WRITE_CALENDAR));
        // Both calendar permissions are granted on the application's shadow, so the second press
        // passes the permission check.
        org.robolectric.Shadows.shadowOf(detail.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR);
        press(detail, detail.getString(com.jalnono.eccore.R.string.addToCalendar));
        android.content.Intent insert = AppRun.nextScreen();
        assertEquals(android.content.Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Sponsorship that works", insert.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        long begin = insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // The begin time is checked in Europe/Madrid: the date must be 11 days after today's UTC
        // date, at 10:00 local time.
        java.time.ZonedDateTime at = java.time.Instant.ofEpochMilli(begin).atZone(java.time.ZoneId.of("Europe/Madrid"));
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(11), at.toLocalDate());
        assertEquals(java.time.LocalTime.of(10, 0), at.toLocalTime());
        // 3,600,000 ms is one hour between the end and begin extras.
        assertEquals(3_600_000L, insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);

        press(detail, detail.getString(com.jalnono.eccore.R.string.detail_session_online));
        android.content.Intent video = AppRun.nextScreen();
        assertEquals("com.jalnono.web.WherebyWebView", video.getComponent().getClassName());
        assertEquals("https://media.example/video/703", video.getStringExtra(com.jalnono.eccore.StaticResources.FRAGMENT_WEB_PARAM_WEB));
        // The video screen also receives the whole Session, and its id must be 703.
        assertEquals("703", ((com.jalnono.eccore.model.Session) video.getSerializableExtra("session")).getId());
    }

    /**
     * Offline: a note written without network is kept in notesTable, waiting to be posted
     * (status "1"), the button turns to "Read note" and the dialog shows it again; back online,
     * leaving the screen posts it to the server once, and an edit then changes the server's note.
     */
    @Test
    public void aNoteWrittenOfflineIsKeptAndPostedWhenOnlineAgain() throws Exception {
        AppRun.backend();
        com.jalnono.backend.BackendData stand = com.jalnono.backend.BackendStandIn.data();
        Activity detail = openSession(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"), "Workshop: hybrid events");
        android.net.ConnectivityManager cm = detail.getSystemService(android.net.ConnectivityManager.class);
        // The current network info is kept so it can be restored later; a null active network
        // makes the app see no connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        androidx.fragment.app.DialogFragment dialog = openNote(detail);
        ((TextView) dialog.getView().findViewById(R.id.et_message)).setText("Ask for the slides");
        dialog.getView().findViewById(R.id.notes_fragment_send).performClick();
        // the offline note is kept and closes the dialog, so a second send can't store it twice
        assertTrue(AppRun.waitFor(() -> !dialog.isAdded()));

        // The note is looked up locally by resource id "702" and type "session".
        assertTrue(AppRun.waitFor(() -> com.jalnono.eccore.database.ORMNotes.getInstance(detail).getNoteByResourceId("702", "session") != null));
        com.jalnono.eccore.model.Note kept = com.jalnono.eccore.database.ORMNotes.getInstance(detail).getNoteByResourceId("702", "session");
        assertEquals("Ask for the slides", kept.getNote());
        assertEquals("1", kept.getStatus());
        AppRun.assertSoon(1, () -> find(detail.getWindow().getDecorView(), detail.getString(com.jalnono.eccore.R.string.notes_read)).size());
        androidx.fragment.app.DialogFragment again = openNote(detail);
        assertEquals("Ask for the slides", ((TextView) again.getView().findViewById(R.id.et_message)).getText().toString());
        // Nothing has reached the backend yet while offline.
        assertTrue(noteOf(stand, "702") == null);

        // Cancel closes the reopened dialog without sending, so only the kept note is pending.
        again.getView().findViewById(R.id.notes_fragment_cancel).performClick();
        // The network is restored before the pause, so the pause sees a connection when it posts.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        assertTrue(AppRun.waitFor(() -> "Ask for the slides".equals(noteOf(stand, "702"))));
        // posted: nothing left to post again on the next pause
        assertTrue(AppRun.waitFor(() -> !com.jalnono.eccore.database.ORMNotes.getInstance(detail).isAnyNoteToSincro()));
        // The screen is resumed before the next write, so the note dialog is opened on a resumed
        // activity.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        writeNote(detail, "Ask for the slides and the code");
        assertTrue(AppRun.waitFor(() -> "Ask for the slides and the code".equals(noteOf(stand, "702"))));
        // Exactly one backend note for "702": the edit changed the posted note and did not add a
        // second one.
        assertEquals(1, stand.notes("1001").stream().filter(n -> n.get("resource_id").getAsString().equals("702")).count());
    }

    /** Taps the detail's note button; the note dialog once shown. */
    static androidx.fragment.app.DialogFragment openNote(Activity detail) throws Exception {
        // Waits for the note button, climbs to its grid row and taps it, then polls the fragment
        // manager for "NotesDialog". The fragment can be found before its view exists, hence the
        // getView check.
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager();
        AppRun.waitFor(() -> detail.findViewById(com.jalnono.eccore.R.id.detail_note) != null);
        View notes = detail.findViewById(com.jalnono.eccore.R.id.detail_note);
        while (!(notes.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) notes = (View) notes.getParent();
        AppRun.tap(notes);
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        AppRun.waitFor(() -> (dialog[0] = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("NotesDialog")) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    /** Opens the note dialog from the detail's note button, types the text and sends it. */
    static void writeNote(Activity detail, String text) throws Exception {
        // The fragment manager is fetched first so the lambda below can poll it.
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager();
        androidx.fragment.app.DialogFragment dialog = openNote(detail);
        ((TextView) dialog.getView().findViewById(R.id.et_message)).setText(text);
        dialog.getView().findViewById(R.id.notes_fragment_send).performClick();
        // The wait ends once "NotesDialog" is gone, so a following openNote finds a newly shown
        // dialog, not this dismissed one.
        AppRun.waitFor(() -> fm.findFragmentByTag("NotesDialog") == null);
    }

    /**
     * Returns the text of the first note under "1001" whose resource_id equals sessionId, or null
     * when none matches.
     */
    static String noteOf(com.jalnono.backend.BackendData stand, String sessionId) {
        for (com.google.gson.JsonObject n : stand.notes("1001")) {
            if (sessionId.equals(n.get("resource_id").getAsString())) return n.get("note").getAsString();
        }
        return null;
    }
}
