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
    public static void backend() throws InterruptedException {
        BackendStandIn.start();
        BackendStandIn.reset();
        freshInstall();
    }

    /**
     * Each test is a new install, but Robolectric keeps the app's static fields between tests of
     * one JVM: forget the session state they cache (encrypted preferences store, user, event,
     * signature), as a new process would.
     */
    private static void freshInstall() throws InterruptedException {
        try {
            // first the previous app's requests still queued or in flight: their answers would land
            // in this app, a request of this app for the same address would wait for theirs, and one
            // that sends its headers after the reset below would open the store above with that
            // app's context (its token then reaches this app's splash). Its queue is stopped, its
            // threads are let finish, and this app gets its own queue, as a new process would.
            java.lang.reflect.Field volley = com.jalnono.eccore.connector.VolleyConnector.class.getDeclaredField("instance");
            volley.setAccessible(true);
            if (volley.get(null) != null) {
                com.android.volley.RequestQueue queue = ((com.jalnono.eccore.connector.VolleyConnector) volley.get(null)).getRequestQueue();
                queue.cancelAll((com.android.volley.RequestQueue.RequestFilter) r -> true);
                queue.stop();
                java.lang.reflect.Field network = com.android.volley.RequestQueue.class.getDeclaredField("mDispatchers");
                network.setAccessible(true);
                for (Thread t : (Thread[]) network.get(queue)) t.join(10_000);
                volley.set(null, null);
            }
            java.lang.reflect.Field prefs = com.jalnono.eccore.utilities.Preferences.class.getDeclaredField("encryptedSharedPrefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // the database the previous test's app left open (the ORM classes keep its helper): emptied
            java.lang.reflect.Field db = com.jalnono.eccore.database.DatabaseHandler.class.getDeclaredField("databaseHelper");
            db.setAccessible(true);
            if (db.get(null) != null) {
                android.database.sqlite.SQLiteDatabase d = ((android.database.sqlite.SQLiteOpenHelper) db.get(null)).getWritableDatabase();
                java.util.List<String> tables = new java.util.ArrayList<>();
                try (android.database.Cursor c = d.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
                    while (c.moveToNext()) tables.add(c.getString(0));
                }
                // not SQLite's and Android's own tables, nor the full-text index's shadow tables
                tables.removeIf(t -> t.startsWith("sqlite_") || t.startsWith("android_") || t.contains("FTS_"));
                for (String t : tables) d.delete(t, null, null);
            }
            // the context the ORM classes share (read by the ORM objects made without one): this app's
            java.lang.reflect.Field ormContext = com.jalnono.eccore.database.ORMbase.class.getDeclaredField("context");
            ormContext.setAccessible(true);
            ormContext.set(null, ApplicationProvider.getApplicationContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.jalnono.eccore.StaticResources.setCurrentUser(null);
        com.jalnono.eccore.StaticResources.setEventChoosed("-1");
        com.jalnono.eccore.StaticResources.setAuthorization("-1");
    }

    /**
     * The backend stand-in with a changed copy of its seed (through its jalnono.backend.seed
     * setting) for the rest of this test; the next backend() call reads the plain seed again.
     */
    public static void backend(java.util.function.Consumer<com.google.gson.JsonObject> change) throws java.io.IOException, InterruptedException {
        java.nio.file.Path seed = java.nio.file.Paths.get("stubs/backend/seed.json");
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(seed)).getAsJsonObject();
        change.accept(json);
        java.nio.file.Path changed = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.writeString(changed, json.toString());
        String plain = System.setProperty("jalnono.backend.seed", changed.toString());
        try {
            backend();
        } finally {
            if (plain == null) System.clearProperty("jalnono.backend.seed");
            else System.setProperty("jalnono.backend.seed", plain);
        }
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

    /** Waits (as waitFor) until what is read is the expected value, then asserts it: a failure shows what was read last. */
    public static <T> void assertSoon(T expected, java.util.function.Supplier<T> read) throws InterruptedException {
        waitFor(() -> expected.equals(read.get()));
        org.junit.Assert.assertEquals(expected, read.get());
    }

    /** The next activity the app started, waiting for it as waitFor does; null if none. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The next started activity of the named class, skipping other intents started before it; null if none. */
    public static Intent nextStartedActivity(String className) throws InterruptedException {
        for (Intent i = nextStartedActivity(); i != null; i = nextStartedActivity())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) return i;
        return null;
    }

    /**
     * The next screen of the app the app started, passing over the system's permission requests
     * (the splash asks for notifications a second after it routes); null if none.
     */
    public static Intent nextScreen() throws InterruptedException {
        Intent next = nextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = nextStartedActivity();
        }
        return next;
    }

    /** Waits until the menu's background sync has stored the event's days, which the agenda and my schedule read. */
    public static void waitForDays(String eventId) throws InterruptedException {
        org.junit.Assert.assertTrue("no days stored for event " + eventId, waitFor(() -> {
            java.util.List<com.jalnono.eccore.model.Days> days = com.jalnono.eccore.database.ORMDays
                    .getInstance(ApplicationProvider.getApplicationContext()).getDaysbyEventId(eventId);
            return days != null && !days.isEmpty();
        }));
    }

    /** Waits until the menu shows the item with this view id, then taps it. */
    public static void tapMenuItem(Activity menu, int viewId) throws InterruptedException {
        if (!waitFor(() -> menu.findViewById(viewId) != null))
            throw new AssertionError("no menu item " + menu.getResources().getResourceEntryName(viewId));
        menu.findViewById(viewId).performClick();
    }

    /** Taps the menu item of that action once the menu shows it (the menu's items are tagged with their action). */
    public static void tapMenuItem(Activity menu, String action) throws InterruptedException {
        if (!waitFor(() -> menu.getWindow().getDecorView().findViewWithTag(action) != null))
            throw new AssertionError("no menu item '" + action + "'");
        menu.getWindow().getDecorView().findViewWithTag(action).performClick();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** The user leaves a launched activity for good (Back, or a screen started over it): paused, stopped and destroyed, as the system does. */
    public static void leave(Activity activity) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity);
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
    }

    /** The app goes to the background and comes back: the screen's state is saved and parcelled, as the system does. */
    public static void toBackgroundAndBack(Activity activity) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        android.os.Bundle state = new android.os.Bundle();
        controller.pause().stop().saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        CONTROLLERS.put(activity, controller);
        // the system reports the app's task with this activity on top (RoutingManager's terms routing reads it)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf(activity.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.List.of(task));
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
        Activity events = launch(nextScreen());
        screen(events);
        reached.add(events);
        tapEvent(events, eventTitle);
        Intent next = nextScreen();
        while (next != null) {
            Activity activity = launch(next);
            screen(activity);
            reached.add(activity);
            if (activity.getClass().getName().equals("com.jalnono.main.menu.MenuActivity")) break;
            next = nextScreen();
        }
        return reached;
    }

    /**
     * Taps a view as a finger does: a down and an up at its centre, given to its parent (rows of
     * lists that listen to touches, not clicks, such as the detail screens' button grids).
     */
    public static void tap(View v) {
        // a pause first, as a user's: two taps within the double-tap time make no single tap
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup parent = (ViewGroup) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
            parent.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The titles the event list shows, in order. */
    public static java.util.List<String> eventTitles(Activity events) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        android.widget.ListView list = events.findViewById(com.jalnono.main.R.id.events_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(com.jalnono.main.R.id.event_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the row of the event list whose title is given, once the list shows it. */
    public static void tapEvent(Activity events, String eventTitle) throws InterruptedException {
        android.widget.ListView list = events.findViewById(com.jalnono.main.R.id.events_list);
        waitFor(() -> eventTitles(events).contains(eventTitle));
        int i = eventTitles(events).indexOf(eventTitle);
        if (i < 0) throw new AssertionError("no event '" + eventTitle + "' in the list " + eventTitles(events));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    /**
     * From the start to the menu of an event, as a user who logs in with a password: splash, event
     * list, the login icon of its action bar (LoadContentActivity type 1, then LogInActivity), the
     * mail screen (e-mail typed, Next), the password screen (password typed, Next), the post-login
     * flow (event, Firebase, attendee check, prefetch, entrance), then, wherever the app routes back
     * to the event list, a tap on the event whose title is given, the full-screen banner (if the
     * event has one) and the menu. Prints each screen reached; returns the MenuActivity, or null if
     * the app stops short of it.
     */
    public static Activity logInToMenu(String email, String password, String eventTitle) throws Exception {
        return logInTo(email, password, eventTitle, "com.jalnono.main.menu.MenuActivity");
    }

    /** As logInToMenu, stopping at the first screen of the class named (terms, registration form ...). */
    public static Activity logInTo(String email, String password, String eventTitle, String screenClass) throws Exception {
        Activity login = openLogin();
        if (login == null) return null;
        waitFor(() -> login.findViewById(com.jalnono.main.R.id.mail_field) != null);
        type(login, com.jalnono.main.R.id.mail_field, email);
        screen(login);
        login.findViewById(com.jalnono.main.R.id.next_button).performClick();
        waitFor(() -> login.findViewById(com.jalnono.main.R.id.password_field) != null);
        type(login, com.jalnono.main.R.id.password_field, password);
        screen(login);
        login.findViewById(com.jalnono.main.R.id.next_button).performClick();
        return follow(eventTitle, screenClass);
    }

    /** From the start to the login: splash, event list, its login icon; the LogInActivity on its mail screen, or null. */
    public static Activity openLogin() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), "com.jalnono.main.SplashActivity");
        screen(launch(launcher));
        Activity events = launch(nextScreen());
        screen(events);
        waitFor(() -> find(events.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class) != null);
        ((androidx.appcompat.widget.ActionMenuView) find(events.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class))
                .getMenu().performIdentifierAction(com.jalnono.main.R.id.s_action_filter, 0);
        for (Intent next = nextScreen(); next != null; next = nextScreen()) {
            Activity a = launch(next);
            if (a instanceof com.jalnono.login.LogInActivity) {
                screen(a);
                return a;
            }
        }
        return null;
    }

    /**
     * After a login: follows the screens the app opens (accepting pending terms, picking the event
     * whose title is given on the event list) until one of the class named; null if none.
     */
    public static Activity follow(String eventTitle, String screenClass) throws Exception {
        for (Intent next = nextScreen(); next != null; next = nextScreen()) {
            Activity a = launch(next);
            screen(a);
            if (a.getClass().getName().equals(screenClass)) return a;
            if (a.findViewById(com.jalnono.main.R.id.events_list) != null) tapEvent(a, eventTitle);
            if (a.getClass().getName().equals("com.jalnono.terms.platform.TermsMainActivity")) acceptTerms(a);
        }
        return null;
    }

    /** Types the text into the InputText field of that id, as the user does. */
    public static void type(Activity activity, int fieldId, String text) {
        ((TextView) activity.findViewById(fieldId).findViewById(com.jalnono.main.R.id.inputText)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    /** On the terms screen: opens each pending term, accepts it, comes back and taps Continue, as the user does. */
    public static void acceptTerms(Activity terms) throws Exception {
        android.widget.ListView list = terms.findViewById(com.jalnono.main.R.id.terms_list);
        waitFor(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Activity detail = launch(nextScreen());
            screen(detail);
            View accept = detail.findViewById(com.jalnono.main.R.id.terms_accept_button);
            waitFor(accept::isEnabled);
            accept.performClick();
            waitFor(detail::isFinishing);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(terms);
        }
        terms.findViewById(com.jalnono.main.R.id.terms_continue_button).performClick();
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the activity's screen and returns it, as text gives it. */
    public static String screen(Activity activity) {
        String out = text(activity);
        System.out.print(out);
        return out;
    }

    /** The activity's screen: its view tree, one view a line (class, id, text). */
    public static String text(Activity activity) {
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
