package com.jalnono.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's start: the launcher activity from the manifest, inside MainApplication; prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSplashThenTheFirstScreen() throws Exception {
        AppRun.backend();
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(context instanceof MainApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("no launcher activity in the manifest", found.isEmpty());
        String name = found.get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);

        String splash = AppRun.screen(AppRun.launch(launcher.setClassName(context, name)));
        assertTrue(splash, splash.contains("ImageView #back"));
        assertTrue(splash, splash.contains("SpinKitView #spin_kit"));

        // after its delay the splash gets a token and the app configuration, then routes: a new
        // visitor of a multi-event app (no event chosen, no user) lands on the event list
        Intent next = AppRun.nextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        assertEquals("com.jalnono.main.platform.LoadContentActivity", next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("fragmenttype", -1));
        android.app.Activity events = AppRun.launch(next);
        assertTrue(AppRun.waitFor(() -> AppRun.eventTitles(events).contains("Jalnono Summit")));
        AppRun.screen(events);
    }
}
