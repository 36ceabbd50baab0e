package com.jalnono.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu keeps the event's banners (the bottom strip rotates them); on the next entrance to the
 * event the full-screen banner shows before the menu and goes on by itself after its preview time.
 */
@RunWith(RobolectricTestRunner.class)
public class FullBannerTest {

    @Test
    public void theNextEntranceShowsTheFullBannerBeforeTheMenu() throws Exception {
        AppRun.backend();
        java.util.List<Activity> first = AppRun.startToMenu("Jalnono Summit");
        Activity menu = first.get(first.size() - 1);
        assertTrue("no bottom banner strip", AppRun.waitFor(() -> menu.findViewById(R.id.layout_banner).getVisibility() == View.VISIBLE));

        // the app started again: the splash goes straight into the chosen event, through its full banner
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        AppRun.launch(launcher);
        Intent next = AppRun.nextScreen();
        while (next != null && !next.getComponent().getClassName().equals(FullBannerActivity.class.getName())) {
            AppRun.screen(AppRun.launch(next));
            next = AppRun.nextScreen();
        }
        assertNotNull("no full banner on entering the event", next);
        assertEquals("801", next.getStringExtra("banner"));
        Activity banner = AppRun.launch(next);
        AppRun.screen(banner);
        Intent after = AppRun.nextScreen();
        assertNotNull("the banner did not go on", after);
        assertEquals("com.jalnono.main.menu.MenuActivity", after.getComponent().getClassName());
        assertTrue(banner.isFinishing());
    }
}
