package com.jalnono.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnono.chat.roomlist.MainListRoomActivity;
import com.jalnono.chat.roommain.MainMessagesChatActivity;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a push with these data pairs (key, value, ...) to the service the manifest registers, as the system does. */
    private static void push(String... data) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        RemoteMessage.Builder message = new RemoteMessage.Builder("fb-1001");
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        assertNotNull(FirebaseMessagingService.deliver(app, message.build()));
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                .create().startCommand(0, 1);
    }

    private static ShadowNotificationManager notifications() {
        Application app = ApplicationProvider.getApplicationContext();
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** The user taps the notification: its PendingIntent is sent; the screen it starts, launched. */
    private static Activity tap(Notification n) throws Exception {
        n.contentIntent.send();
        return AppRun.launch(AppRun.nextScreen());
    }

    /** Ben writes to Ana while she is in the menu: the push shows, and its tap opens the chat with Ben, titled with his name. */
    @Test
    public void aChatPushShowsANotificationThatOpensTheChat() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        push("action", "chat", "id", "1002", "uid", "fb-1002", "title", "Ben Clarke", "message", "Coffee at 11?", "event_id", "501");
        Notification shown = notifications().getNotification(0);
        assertEquals("Ben Clarke", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Coffee at 11?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Activity room = tap(shown);
        AppRun.screen(room);
        assertEquals(MainMessagesChatActivity.class, room.getClass());
        assertEquals("1002", room.getIntent().getStringExtra("USERKEY"));
        assertEquals("fb-1002", room.getIntent().getStringExtra("uid"));

        // while a chat screen is on top, a chat push posts no notification
        ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class).cancelAll();
        push("action", "chat", "id", "1002", "uid", "fb-1002", "title", "Ben Clarke", "message", "Or at 12?", "event_id", "501");
        assertEquals(0, notifications().size());

        // the chat is titled with the sender's name from the push; her reply keeps the conversation under it
        AppRun.assertSoon("Ben Clarke", () -> ((TextView) room.findViewById(R.id.title_text)).getText().toString().trim());
        assertTrue(AppRun.waitFor(() -> ((RecyclerView) room.findViewById(R.id.messageRecyclerView)).getAdapter() != null));
        ((EditText) room.findViewById(R.id.editTextMessage)).setText("Yes, at 11");
        room.findViewById(R.id.buttonMessage).performClick();
        room.onBackPressed();
        AppRun.leave(room);
        AppRun.tapMenuItem(menu, "chats");
        ListView rooms = AppRun.launch(AppRun.nextStartedActivity(MainListRoomActivity.class.getName())).findViewById(R.id.room_list);
        AppRun.assertSoon("Ben Clarke", () -> rooms.getCount() < 2 ? "" : com.jalnono.chat.ChatTest.row(rooms, 1).trim());
    }

    /** With no task of the app running, a chat push still shows; of two senders' pushes, the tap opens the newer one's chat. */
    @Test
    public void aChatPushWithNoRunningTaskShowsAndItsTapOpensTheNewestSender() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        shadowOf(menu.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.List.of());
        push("action", "chat", "id", "1002", "uid", "fb-1002", "title", "Ben Clarke", "message", "Coffee at 11?", "event_id", "501");
        assertEquals("Ben Clarke", notifications().getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        push("action", "chat", "id", "1004", "uid", "fb-1004", "title", "Dan Okafor", "message", "See you there", "event_id", "501");
        Activity room = tap(notifications().getNotification(0));
        assertEquals("1004", room.getIntent().getStringExtra("USERKEY"));
    }

    /** The classes of the screen the app starts next and of those started with it. */
    private static java.util.List<String> nextScreens() throws Exception {
        java.util.List<String> started = new java.util.ArrayList<>();
        Application app = ApplicationProvider.getApplicationContext();
        for (Intent next = AppRun.nextScreen(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null) started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /**
     * The organizer's message opens, through the splash and the router, the organizer's room of its
     * event; a session reminder carries no route, so its tap only brings the app back (its banner, then menu).
     */
    @Test
    public void anOrganizerPushOpensTheOrganizerRoomAndAReminderOnlyTheApp() throws Exception {
        AppRun.backend();
        AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        push("action", "chat", "id", "organizer", "event_id", "501", "title", "Doors open at 9", "notification", "7");
        Notification organizer = notifications().getNotification("12", 12345);
        assertEquals("Doors open at 9", organizer.extras.getString(Notification.EXTRA_TITLE));
        // from Android 8 a notification outside a channel is not shown
        assertNotNull(organizer.getChannelId());
        assertNotNull(ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class).getNotificationChannel(organizer.getChannelId()));
        Activity splash = tap(organizer);
        assertEquals(SplashActivity.class, splash.getClass());
        Activity room = AppRun.launch(AppRun.nextStartedActivity(MainMessagesChatActivity.class.getName()));
        AppRun.screen(room);
        assertEquals("organizer", room.getIntent().getStringExtra("USERKEY"));
        assertEquals("501", room.getIntent().getStringExtra("eventId"));

        push("action", "session", "id", "9001", "event_id", "501", "title", "The keynote starts in 10 minutes");
        Notification reminder = notifications().getNotification("12", 12345);
        assertEquals("The keynote starts in 10 minutes", reminder.extras.getString(Notification.EXTRA_TITLE));
        reminder.contentIntent.send();
        // a screen the organizer's route started late (its banner) may come first: passed over
        Intent again = AppRun.nextStartedActivity(SplashActivity.class.getName());
        assertNotNull("the reminder's tap opened no splash", again);
        AppRun.launch(again);
        java.util.List<String> started = nextScreens();
        assertEquals(com.jalnono.banner.FullBannerActivity.class.getName(), started.get(0));
        assertEquals(false, started.contains(MainMessagesChatActivity.class.getName()));
    }
}
