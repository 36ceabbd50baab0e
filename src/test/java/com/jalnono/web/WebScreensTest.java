/*
 * Robolectric tests that seed a backend menu with extra items, reach the menu, tap its buttons and
 * check which screen class each tap starts and which address that screen's WebView loads. Each
 * test calls seed first, then logs in or starts to the menu, then uses open or tapMenuItem, and
 * reads results through Robolectric shadows with loaded, lastAlert or nextAppScreen. The 1-2-1
 * check also compares the authorization and signature headers with the stored token and
 * preference. The no-page and offline checks expect an alert and no started screen.
 */
package com.jalnono.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The menu's web items, 1-2-1 meetings and extra tabs open their screens on the pages the menu names. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** 501's menu as seeded, with a Q&A, a meetings and a web item (with no page) added. */
    private static void seed() throws Exception {
        AppRun.backend(seed -> {
            // User 1001's accepted list in the seed's terms_accepted map gets term id "2"
            // appended.
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"); // no terms pending
            JsonArray items = seed.getAsJsonObject("menus").getAsJsonObject("9001").getAsJsonArray("items");
            items.add(item("22", "Q&A", "qa", "https://events.example/summit/qa"));
            items.add(item("23", "Video meetings", "meetings", "https://events.example/meetings"));
            // The empty object is the no-page case that
            // menuWebItemsWithoutPageOrConnectionOpenNothing expects to end in an alert.
            items.add(item("24", "Tickets", "web", ""));
        });
    }

    private static JsonObject item(String id, String title, String action, String object) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        // The order is the numeric id, so "22", "23" and "24" sort after each other; an id that is
        // not a number would throw NumberFormatException here.
        item.addProperty("order", Integer.parseInt(id));
        item.addProperty("title", title);
        item.addProperty("action", action);
        item.addProperty("object", object);
        item.addProperty("icon_image", "https://media.example/img/icons/web.png");
        item.addProperty("color", "#FFFFFF");
        item.addProperty("backgorund_color", "#1E5AA8");
        item.addProperty("width", "1");
        item.addProperty("is_private", false);
        return item;
    }

    /** Taps a menu button, once the menu shows it, and returns the screen the app starts, launched. */
    private static Activity open(Activity menu, int button) throws Exception {
        AppRun.tapMenuItem(menu, button);
        // A null intent means the tap started nothing, and the assert stops the test before launch
        // is reached.
        Intent started = AppRun.nextScreen();
        assertNotNull("nothing opened", started);
        Activity screen = AppRun.launch(started);
        AppRun.screen(screen);
        return screen;
    }

    private static String loaded(Activity screen, int webView) {
        // Robolectric's ShadowWebView records the last URL given to loadUrl, so this returns null
        // until the screen has loaded something.
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void menuWebItemsOpenTheirPages() throws Exception {
        seed();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");

        Activity venue = open(menu, R.id.btn_menu_web);
        assertEquals(WebActivity.class, venue.getClass());
        // Passing loaded as a lambda makes it re-read the WebView on each check rather than once.
        AppRun.assertSoon("https://events.example/summit/venue", () -> loaded(venue, R.id.web_webview));
        // the venue is not on the client's domain (portal.example): the user's token stays home
        java.util.Map<String, String> sent = shadowOf((WebView) venue.findViewById(R.id.web_webview)).getLastAdditionalHttpHeaders();
        // A null map means loadUrl was called without extra headers, which also counts as not
        // sending the token.
        org.junit.Assert.assertTrue(sent == null || !sent.containsKey("authorization"));

        Activity qa = open(menu, R.id.btn_menu_qa);
        assertEquals(WebActivity.class, qa.getClass());
        AppRun.assertSoon("https://events.example/summit/qa", () -> loaded(qa, R.id.web_webview));

        Activity tab = open(menu, R.id.btn_menu_tabs);
        assertEquals(com.jalnono.tabs.TabsActivity.class, tab.getClass());
        AppRun.assertSoon("https://events.example/summit/info", () -> loaded(tab, R.id.tabs_webview));

        Activity oneToOne = open(menu, R.id.btn_menu_onetwoone);
        assertEquals(WherebyWebView.class, oneToOne.getClass());
        // The destiny parameter is the target address percent-encoded: %3A is ':' and %2F is '/'.
        AppRun.assertSoon("https://portal.example/api/v2/apps/163/redirect/501?destiny="
                + "https%3A%2F%2Funfccc.jalnono.com%2Fapi%2Fv2%2Fevents%2F501%2Fonetoone%2Fautologin", () -> loaded(oneToOne, R.id.webView));
        java.util.Map<String, String> headers = shadowOf((WebView) oneToOne.findViewById(R.id.webView)).getLastAdditionalHttpHeaders();
        // The header must be exactly "Bearer " followed by the token stored for the menu's
        // context.
        assertEquals("Bearer " + com.jalnono.eccore.database.ORMToken.getInstance(menu).getToken(), headers.get("authorization"));
        assertEquals(com.jalnono.eccore.utilities.Preferences.getString("aut", "", menu), headers.get("signature"));
        // Without this check, an unset "aut" preference (default "") matching an empty header
        // would pass the line above.
        org.junit.Assert.assertFalse(headers.get("signature").isEmpty());

        Activity meetings = open(menu, R.id.btn_menu_meetings_dv);
        assertEquals(WherebyWebView.class, meetings.getClass());
        AppRun.assertSoon("https://portal.example/api/v2/apps/163/redirect/501?destiny=https%3A%2F%2Fevents.example",
                () -> loaded(meetings, R.id.webView));
    }

    private static String lastAlert() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown, so assertSoon keeps waiting instead of
        // failing on a null dialog.
        return dialog == null ? null : ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A web item whose page is empty says there is no data; offline, the Q&A page says a connection is needed; neither opens a screen. */
    @Test
    public void menuWebItemsWithoutPageOrConnectionOpenNothing() throws Exception {
        seed();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        // startToMenu returns every screen it passed through; the last one is the menu.
        Activity menu = reached.get(reached.size() - 1);
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Clears the record of earlier launches so nextAppScreen only sees what the taps below
        // start.
        shadowOf(app).clearNextStartedActivities();

        AppRun.tapMenuItem(menu, R.id.btn_menu_extweb);
        AppRun.assertSoon(menu.getString(R.string.no_data_available), WebScreensTest::lastAlert);
        assertEquals(null, nextAppScreen(app));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports the device as offline; this is
        // done after the first tap so that tap runs online.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.tapMenuItem(menu, R.id.btn_menu_qa);
        AppRun.assertSoon(menu.getString(R.string.error_no_connection_first_time), WebScreensTest::lastAlert);
        assertEquals(null, nextAppScreen(app));
    }

    /** The next screen the app started, passing over the system's permission requests (the splash asks late). */
    private static android.content.Intent nextAppScreen(android.app.Application app) {
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) next = shadowOf(app).getNextStartedActivity();
        return next;
    }

    /** The content screen's web type (29) opens the in-app browser on the address it was given. */
    @Test
    public void contentScreenWebTypeLoadsItsAddress() throws Exception {
        seed();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        com.jalnono.main.fragment.RoutingManager.getInstance().openEmptyActivityAndWebfragment(reached.get(reached.size() - 1), "https://events.example/summit/venue");
        // The routing call starts two screens in order: the content screen first, then the web
        // screen launched after it.
        Activity content = AppRun.launch(AppRun.nextScreen());
        Activity web = AppRun.launch(AppRun.nextScreen());
        assertEquals(WebActivity.class, web.getClass());
        AppRun.assertSoon("https://events.example/summit/venue", () -> loaded(web, R.id.web_webview));
    }
}
