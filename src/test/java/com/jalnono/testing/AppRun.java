package com.jalnono.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.backend.BackendStandIn;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric against the backend stand-in: screens reached, answers awaited. */
public final class AppRun {

    private AppRun() {
    }

    /** The backend stand-in, running, with its seed data and nothing stored. */
    public static void backend() {
        BackendStandIn.start();
        BackendStandIn.reset();
    }

    /** Runs the main looper (and its fake clock) until the condition holds, or 20 s of real time pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app started, waiting for it as waitFor does; null if none. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * From the start to the menu of an event, as a visitor: splash, event list, a tap on the event
     * whose title is given, the full-screen banner (if the event has one), the menu. Prints each
     * screen when it is reached and returns the activities, the menu last.
     */
    public static java.util.List<Activity> startToMenu(String eventTitle) throws Exception {
        java.util.List<Activity> reached = new java.util.ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        reached.add(launch(launcher));
        screen(reached.get(0));
        Activity events = launch(nextStartedActivity());
        screen(events);
        reached.add(events);
        android.widget.ListView list = events.findViewById(com.jalnono.main.R.id.events_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(com.jalnono.main.R.id.event_title)).getText().toString().equals(eventTitle)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                break;
            }
        }
        Intent next = nextStartedActivity();
        while (next != null) {
            Activity activity = launch(next);
            screen(activity);
            reached.add(activity);
            if (activity.getClass().getName().equals("com.jalnono.main.menu.MenuActivity")) break;
            next = nextStartedActivity();
        }
        return reached;
    }

    /** Prints the activity's screen and returns it: its view tree, one view a line (class, id, text). */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("=== screen of ").append(activity.getClass().getName()).append(" ===\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        System.out.print(out);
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
