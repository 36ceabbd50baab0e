package com.jalnono.main.registration.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event whose registration configuration asks for the form opens it, loaded with the app's headers. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    @Test
    public void aUserOnAnEventWithARegistrationFormSeesTheFormLoad() throws Exception {
        // dan has accepted the terms; event 502 asks for the form at login and he has not filled it in
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").add("1004", JsonParser.parseString("[\"1\",\"2\"]")));
        Activity form = AppRun.logInTo("dan@example.com", "dan-pass-4", "Partner Expo Day",
                "com.jalnono.main.registration.platform.RegistrationActivity");
        assertNotNull("no registration form", form);
        WebView web = form.findViewById(R.id.onetwoone_webview);
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("https://unfccc.jalnono.com/api/v2/events/502/registration_form", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("authorization").startsWith("Bearer "));
    }
}
