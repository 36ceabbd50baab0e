package com.jalnono.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The app's start: the launcher activity from the manifest, inside MainApplication; prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startShowsTheSplash() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(context instanceof MainApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("no launcher activity in the manifest", found.isEmpty());
        String name = found.get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try (ActivityController<? extends Activity> controller =
                     Robolectric.buildActivity(cls, launcher.setClassName(context, name)).setup()) {
            shadowOf(getMainLooper()).idle();
            String screen = screen(controller.get());
            System.out.print(screen);
            assertTrue(screen, screen.contains("ImageView #back"));
            assertTrue(screen, screen.contains("SpinKitView #spin_kit"));
        }
    }

    @Test
    public void splashGetsTokenAndConfigAndOpensTheFirstScreen() throws Exception {
        BackendStandIn.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertTrue("the splash opened no screen", next != null);
        System.out.print(screen(splash.get()));
        Activity first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(getMainLooper()).idle();
        String screen = screen(first);
        System.out.print(screen);
        // a new visitor of a multi-event app: no event chosen, no user -> the event list
        assertEquals("com.jalnono.main.platform.LoadContentActivity", next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("fragmenttype", -1));
    }

    /** Runs the main looper (the fake clock too) until an activity is started, or 20 s pass. */
    static Intent nextStartedActivity() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    /** The activity's view tree, one view a line: class, id, text. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("=== screen of ").append(activity.getClass().getName()).append(" ===\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() == View.GONE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append(" \"").append(t).append('"');
        }
        if (v.getVisibility() == View.INVISIBLE) out.append(" (invisible)");
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
