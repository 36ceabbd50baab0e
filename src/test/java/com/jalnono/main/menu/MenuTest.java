/*
 * Exercises the event menu. It checks which item titles show for a visitor, for an attendee and
 * for a logged user who does not attend, and which screen each item opens. It also checks the
 * header and icon images, the data an attendee's menu syncs, and the rotating bottom banner. Items
 * are found by walking the view tree under R.id.main for menu_txt text views; an item is the
 * parent of its title view. tap drains earlier starts, clicks the item and returns the next
 * screen's intent. assertOpens renders that intent with opened and compares it with the expected
 * class and fragment type, collecting every mismatch.
 */
package com.jalnono.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// the visitor's test first: a user logged in by an earlier test of the JVM can outlive freshInstall
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Takes the last activity reached, which must be the menu, and waits until its items are
     * built. The login item serves as the sign that the list is ready.
     */
    static MenuActivity menu(List<Activity> reached) throws InterruptedException {
        MenuActivity menu = (MenuActivity) reached.get(reached.size() - 1);
        assertTrue(AppRun.waitFor(() -> menu.findViewById(R.id.btn_menu_login) != null));
        return menu;
    }

    /** The item whose title is shown, tapped; the intent of the screen it opens (null if none). */
    static Intent tap(MenuActivity menu, String title) throws InterruptedException {
        // The wait's result is ignored. A missing item is reported by the assert below, with the
        // title as the message.
        AppRun.waitFor(() -> item(menu.findViewById(R.id.main), title) != null);
        View item = item(menu.findViewById(R.id.main), title);
        assertNotNull(title, item);
        while (org.robolectric.Shadows.shadowOf(menu.getApplication()).getNextStartedActivity() != null) ;
        // Earlier starts were drained just before this click, so the intent returned belongs to
        // this tap.
        item.performClick();
        // a permission the screen left behind asks the system (calendar ...), not a screen the item opens
        return AppRun.nextScreen();
    }

    private static View item(View v, String title) {
        // A matching title returns its parent, the row that takes the click. A non-matching title
        // ends the search down that branch.
        if (v.getId() == R.id.menu_txt) return ((TextView) v).getText().toString().equals(title) ? (View) v.getParent() : null;
        if (!(v instanceof ViewGroup)) return null;
        // The search is depth-first in child order, so when titles repeat, the first matching row
        // in layout order wins.
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = item(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static void titles(View v, List<String> out) {
        // Unlike item, this keeps descending and collects every title in depth-first layout order,
        // which is the order the tests compare.
        if (v.getId() == R.id.menu_txt) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
    }

    /** The titles of the menu's items, in order. */
    private static List<String> titles(MenuActivity menu) {
        List<String> shown = new ArrayList<>();
        titles(menu.findViewById(R.id.main), shown);
        return shown;
    }

    private static String opened(Intent intent) {
        // An intent with no component is rendered whole, so it never equals an expected class and
        // shows up in the failure list.
        if (intent.getComponent() == null) return intent.toString();
        String cls = intent.getComponent().getClassName();
        // Screens hosted by the same class differ only by fragment type, so the type is appended
        // after a slash. For example, the Agenda item gives LoadContentActivity/6.
        return intent.hasExtra("fragmenttype") ? cls + "/" + intent.getIntExtra("fragmenttype", -1) : cls;
    }

    @Test
    public void aVisitorSeesThePublicItemsAndEachOpensItsScreen() throws Exception {
        AppRun.backend();
        MenuActivity menu = menu(AppRun.startToMenu("Jalnono Summit"));
        // a visitor is shown the public items only (ORMMenuItems.evaluateItem)
        AppRun.assertSoon(List.of("Agenda", "Speakers", "Sponsors", "Exhibitors", "Floor plan", "Venue", "Extras", "Events",
                "Login"), () -> titles(menu));
        // The Agenda row's icon and the header image load after the list shows, so the test waits
        // until both have a drawable.
        ImageView agendaIcon = tapTarget(menu, "Agenda").findViewById(R.id.menu_btn);
        ImageView header = menu.findViewById(R.id.menuheader);
        assertTrue(AppRun.waitFor(() -> agendaIcon.getDrawable() != null && header.getDrawable() != null));
        // With a header image in the config, the header sits on an opaque white background; the
        // next test checks the clear one.
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());

        // Each pair is a title and the opened form of its screen. The visitor's Login opens type 1
        // and Events opens type 4.
        String[][] expected = {
                {"Agenda", "com.jalnono.main.platform.LoadContentActivity/6"},
                {"Speakers", "com.jalnono.speakers.MainSpeakerTabActivity/7"},
                {"Sponsors", "com.jalnono.sponsors.activities.MainSponsorTabActivity/9"},
                {"Exhibitors", "com.jalnono.exhibitors.MainExhibitorsTabActivity"},
                {"Floor plan", "com.jalnono.main.platform.LoadContentActivity/32"},
                {"Venue", "com.jalnono.web.WebActivity"},
                {"Extras", "com.jalnono.tabs.TabsActivity"},
                {"Login", "com.jalnono.main.platform.LoadContentActivity/1"},
                {"Events", "com.jalnono.main.platform.LoadContentActivity/4"},
        };
        assertOpens(menu, expected);
    }

    /** A menu whose config has no header image shows its items, under a clear header. */
    @Test
    public void aMenuWithoutAHeaderImageShowsItsItems() throws Exception {
        // Removes header_image from the config of menu 9001 in the seed before the backend starts.
        AppRun.backend(seed -> seed.getAsJsonObject("menus").getAsJsonObject("9001").getAsJsonObject("config").remove("header_image"));
        MenuActivity menu = menu(AppRun.startToMenu("Jalnono Summit"));
        AppRun.assertSoon(List.of("Agenda", "Speakers", "Sponsors", "Exhibitors", "Floor plan", "Venue", "Extras", "Events",
                "Login"), () -> titles(menu));
        // the items' icons still load (a load left running would hold the next test's same image)
        ImageView agendaIcon = tapTarget(menu, "Agenda").findViewById(R.id.menu_btn);
        assertTrue(AppRun.waitFor(() -> agendaIcon.getDrawable() != null));
        // A color of 0 is fully transparent, which is the clear header.
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) menu.findViewById(R.id.menuheader).getBackground()).getColor());
    }

    /** Taps each item {title, screen}; every one must open its screen, which then starts. */
    private static void assertOpens(MenuActivity menu, String[][] expected) throws Exception {
        // Mismatches are collected instead of failing at the first one, so a single run lists
        // every wrong item.
        List<String> failed = new ArrayList<>();
        for (String[] e : expected) {
            Intent intent = tap(menu, e[0]);
            String got = intent == null ? "nothing" : opened(intent);
            if (!e[1].equals(got)) {
                failed.add(e[0] + " -> " + got);
                // A mismatched screen is not launched, and the next item is tapped from the same
                // menu.
                continue;
            }
            // A matching intent is launched to prove the screen starts, then finished so it does
            // not stay above the menu for the next tap.
            Activity screen = AppRun.launch(intent);
            AppRun.screen(screen);
            screen.finish();
        }
        // Comparing with an empty list prints each failure in the form title -> what opened.
        assertEquals(List.of(), failed);
    }

    private static View tapTarget(MenuActivity menu, String title) {
        return item(menu.findViewById(R.id.main), title);
    }

    private static int rows(String sql) {
        // A new DatabaseHandler reads the same database the app wrote to, and the cursor is closed
        // even if getCount throws.
        android.database.Cursor c = new com.jalnono.eccore.database.DatabaseHandler(androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .getDatabaseHelper().getReadableDatabase().rawQuery(sql, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** For an attendee: every item shows, and the resumed menu pulls notes, meetings and likes. */
    @Test
    public void anAttendeesMenuShowsEveryItemAndSyncsNotesMeetingsAndFavourites() throws Exception {
        // ana has accepted both terms (502's privacy notice too: she attends 502)
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").add("1001", com.google.gson.JsonParser.parseString("[\"1\",\"2\"]")));
        // logInToMenu returns the menu alone, so it is wrapped in a list for menu(...).
        MenuActivity menu = menu(List.of(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit")));
        AppRun.assertSoon(List.of("Agenda", "Speakers", "Sponsors", "Exhibitors", "My schedule", "Attendees", "My favourites",
                "My profile", "Chat", "Feed", "Leaderboard", "Floor plan", "My QR", "Leads", "Exhibitor game", "Venue",
                "1-2-1 meetings", "Survey", "Extras", "Events", "Logout", "Video meet"), () -> titles(menu));
        // Each sync is polled separately. The counts match the seeded data for this user: one
        // note, at least one meeting with an id starting MT, and one row in each like table, with
        // the session like for 701.
        assertTrue("notes", AppRun.waitFor(() -> rows("SELECT * FROM notesTable") == 1));
        assertTrue("meetings", AppRun.waitFor(() -> rows("SELECT * FROM sessionTable WHERE se_id LIKE 'MT%'") > 0));
        assertTrue("likes", AppRun.waitFor(() -> rows("SELECT * FROM sessionLikeTable WHERE selk_id = '701'") == 1 && rows("SELECT * FROM speakerLikeTable") == 1
                && rows("SELECT * FROM exhibitorLikeTable") == 1 && rows("SELECT * FROM attendeeLikeTable") == 1));
    }

    /** Each item only an attendee is shown opens its screen. */
    @Test
    public void eachPrivateItemOpensItsScreenForAnAttendee() throws Exception {
        // Same seed as the previous test, so the attendee has accepted both terms and the private
        // items show.
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").add("1001", com.google.gson.JsonParser.parseString("[\"1\",\"2\"]")));
        MenuActivity menu = menu(List.of(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit")));
        String[][] expected = {
                {"My schedule", "com.jalnono.main.platform.LoadContentActivity/27"},
                {"Attendees", "com.jalnono.attendees.MainAttendeeTabActivity"},
                {"My favourites", "com.jalnono.main.platform.LoadContentActivity/40"},
                {"My profile", "com.jalnono.main.platform.LoadContentActivity/13"},
                {"Chat", "com.jalnono.chat.roomlist.MainListRoomActivity"},
                {"Feed", "com.jalnono.feed.activity.MainFeedActivity"},
                {"Leaderboard", "com.jalnono.leaderboard.LeaderBoardContainerActivity"},
                {"My QR", "com.jalnono.main.platform.LoadContentActivity/26"},
                {"Leads", "com.jalnono.myleads.platform.LeadsMainActivity"},
                {"Exhibitor game", "com.jalnono.exhibitorsVisited.ExhibitorVisitedContainerActivity/28"},
                {"1-2-1 meetings", "com.jalnono.web.WherebyWebView"},
                {"Survey", "com.jalnono.survey.SurveyActivity"},
        };
        assertOpens(menu, expected);
    }

    /** The private items need attendance: a logged user who is no attendee of the event sees the public ones only. */
    @Test
    public void noPrivateItemShowsToALoggedUserWhoIsNoAttendee() throws Exception {
        // This user accepts only term 1 and attends no event here. So the list ends with Logout
        // instead of Login, yet holds no private item.
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").add("1003", com.google.gson.JsonParser.parseString("[\"1\"]")));
        MenuActivity menu = menu(List.of(AppRun.logInToMenu("carla@example.com", "carla-pass-3", "Jalnono Summit")));
        AppRun.assertSoon(List.of("Agenda", "Speakers", "Sponsors", "Exhibitors", "Floor plan", "Venue", "Extras", "Events",
                "Logout"), () -> titles(menu));
    }

    @Test
    public void theBottomBannerRotatesTheEventsBottomBannersOnTheMenuAndItsScreens() throws Exception {
        AppRun.backend();
        MenuActivity menu = menu(AppRun.startToMenu("Jalnono Summit"));
        List<String> shown = new ArrayList<>();
        // Collects the banner id carried by each broadcast as the bottom banner rotates.
        android.content.BroadcastReceiver seen = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                shown.add(i.getStringExtra("banner"));
            }
        };
        // Registered with RECEIVER_NOT_EXPORTED, so only broadcasts from inside the app reach it.
        menu.registerReceiver(seen, new android.content.IntentFilter("com.jalnono.banner"), android.content.Context.RECEIVER_NOT_EXPORTED);
        assertTrue(AppRun.waitFor(() -> menu.findViewById(R.id.layout_banner).getVisibility() == View.VISIBLE));
        ImageView banner = menu.findViewById(R.id.content_banner);
        // At least two broadcasts show the banner rotating, and the image must also have loaded.
        assertTrue(AppRun.waitFor(() -> shown.size() >= 2 && banner.getDrawable() != null));
        // Every shown id must be one of the event's two bottom banners, 802 or 803. A repeat is
        // allowed, but any other id fails.
        assertTrue(shown.toString(), List.of("802", "803").containsAll(shown));

        // the screens the menu opens in LoadContentActivity show the same bottom banner
        Activity agenda = AppRun.launch(tap(menu, "Agenda"));
        // The Agenda screen's banner container is view_banner, not the menu's layout_banner, while
        // the image view inside keeps the id content_banner.
        assertTrue(AppRun.waitFor(() -> agenda.findViewById(R.id.view_banner).getVisibility() == View.VISIBLE));
        ImageView agendaBanner = agenda.findViewById(R.id.content_banner);
        assertTrue(AppRun.waitFor(() -> agendaBanner.getDrawable() != null));
    }
}
