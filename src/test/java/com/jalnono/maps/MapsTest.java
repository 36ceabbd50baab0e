/*
 * Drives the app to the Jalnono Summit menu and taps its floor_map item. It then checks that the
 * content screen this starts builds two map views in its container and hides its no-results view.
 */
package com.jalnono.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Test
    public void theFloorMapItemShowsTheEventsTwoMaps() throws Exception {
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        // startToMenu returns the activities it passed through, and the menu is the last of them.
        Activity menu = reached.get(reached.size() - 1);
        AppRun.tapMenuItem(menu, "floor_map");
        Activity maps = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        LinearLayout container = maps.findViewById(R.id.maps_container);
        // waitFor polls the condition and its boolean feeds assertTrue, so the test fails if the
        // container never holds exactly two children.
        assertTrue(AppRun.waitFor(() -> container.getChildCount() == 2));
        AppRun.screen(maps);
        assertEquals(View.GONE, maps.findViewById(R.id.maps_noresults).getVisibility());
    }
}
