/*
 * Robolectric tests of the post-event survey menu entry. When the event has a survey, the test
 * checks the URL its WebView loads and replays that request with the same extra headers. When the
 * seed turns the survey off, the test checks the dialog shown instead.
 */
package com.jalnono.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Test
    public void thePostEventSurveyLoadsItsPageWithTheUsersToken() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "post_survey");
        Activity survey = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.survey.SurveyActivity"));
        WebView web = survey.findViewById(R.id.onetwoone_webview);
        // The survey page of event 501. assertSoon waits until this is the WebView's last loaded
        // URL.
        String url = "https://unfccc.jalnono.com/api/v2/events/501/webview_post_event_survey";
        AppRun.assertSoon(url, () -> shadowOf(web).getLastLoadedUrl());
        // The page the WebView asks for, with the headers it sends, is the stand-in's survey form.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Copies the headers the WebView was given, such as the user's token, onto a plain HTTP
        // request to the same address. A 200 answer whose body holds a form shows those headers
        // are accepted.
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) page.setRequestProperty(h.getKey(), h.getValue());
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("<form"));
    }

    @Test
    public void anEventWithNoPostEventSurveySaysNoneIsAvailableYet() throws Exception {
        AppRun.backend(seed -> {
            seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2");
            // The first event's surveys.post_event is set to false, and term "2" is marked
            // accepted as in the first test.
            seed.getAsJsonObject("app").getAsJsonArray("events").get(0).getAsJsonObject()
                    .getAsJsonObject("surveys").addProperty("post_event", false);
        });
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "post_survey");
        // Reads null until a dialog exists, then its message text, and waits for the "no option
        // available yet" string.
        AppRun.assertSoon(menu.getString(R.string.no_option_available_yet), () -> ShadowDialog.getLatestDialog() == null ? null
                : ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // No SurveyActivity may follow; the lookup drains started intents and gives null when none
        // is of that class.
        assertEquals(null, AppRun.nextStartedActivity("com.jalnono.survey.SurveyActivity"));
    }
}
