/*
 * Tests the app-version gate in two ways. One starts the app with a configuration that requires
 * 2.3 and checks that the resumed screen shows a dialog that cannot be cancelled, whose button
 * finishes the screen. The other stores a series of required versions in ORMAppVersion and runs
 * IsValidAppVersionUseCase on each. The use case answers through onResponse: a VersionRequiredInfo
 * when the installed 1.0 is below the requirement, null otherwise.
 */
package com.jalnono.eccore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.eccore.database.ORMAppVersion;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.VersionRequiredInfo;
import com.jalnono.eccore.useCases.appversion.IsValidAppVersionUseCase;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app-version gate BaseActivity runs on every resume, fed by the app configuration. */
@RunWith(RobolectricTestRunner.class)
public class VersionGateTest {

    @Test
    public void aRequiredVersionAboveTheAppsKeepsTheUserOut() throws Exception {
        // the app is 1.0 (manifest versionName); the configuration now asks for 2.3
        AppRun.backend(seed -> {
            // Both required and message are set in app.app_version, and the dialog text is checked
            // against the message.
            seed.getAsJsonObject("app").getAsJsonObject("app_version").addProperty("required", "2.3");
            seed.getAsJsonObject("app").getAsJsonObject("app_version").addProperty("message", "Please update to 2.3");
        });
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        AppRun.launch(launcher);
        // the splash stores the configuration's version rule; the next screen checks it on resume
        Activity next = AppRun.launch(AppRun.nextStartedActivity());
        assertTrue("no version dialog", AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertFalse("the gate can be dismissed", shadowOf(gate).isCancelable());
        assertEquals("Please update to 2.3", ((TextView) gate.findViewById(R.id.dialog_message)).getText().toString());
        // Clicking the dialog's button must finish the screen behind it.
        gate.findViewById(R.id.dialog_button).performClick();
        assertTrue("accepting the gate does not close the app", next.isFinishing());
    }

    @Test
    public void versionsAreComparedPartByPartAsNumbers() {
        Context context = ApplicationProvider.getApplicationContext();
        ORMAppVersion versions = ORMAppVersion.getInstance(context);
        // 1.0.0 equals 1.0 part by part, and 10.0 blocks because 10 is compared as a number, not
        // as text. An empty requirement never blocks.
        String[][] cases = {
                // required, blocks the installed 1.0?
                {"1.0", "no"}, {"1.0.0", "no"}, {"0.9.9", "no"}, {"", "no"},
                {"1.0.1", "yes"}, {"1.1", "yes"}, {"10.0", "yes"}};
        for (String[] c : cases) {
            // Each case overwrites the stored rule before the use case reads it.
            versions.insertVersionRequiredInfo(new VersionRequiredInfo(c[0], "update", "https://portal.example/app/android"));
            // The answer starts as 'none', and onError stores a string, so either case fails both
            // branches. The checks right after execute rely on the callback having already run.
            Object[] answer = {"none"};
            new IsValidAppVersionUseCase(context, versions).execute(new IRepositoryResponse() {
                @Override
                public void onResponse(Object object, int responseCode) {
                    answer[0] = object;
                }

                @Override
                public void onError(String errorMessage) {
                    answer[0] = "error " + errorMessage;
                }
            });
            if (c[1].equals("yes")) {
                assertTrue("required " + c[0], answer[0] instanceof VersionRequiredInfo);
            } else {
                assertNull("required " + c[0], answer[0]);
            }
        }
        // After the loop the stored rule is replaced with null.
        versions.insertVersionRequiredInfo(null);
    }
}
