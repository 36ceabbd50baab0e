package com.jalnono.events;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {

    @Test
    public void pickingAPublicEventLeadsThroughTheBannerToTheMenu() throws Exception {
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        assertEquals("com.jalnono.main.menu.MenuActivity", reached.get(reached.size() - 1).getClass().getName());
    }
}
