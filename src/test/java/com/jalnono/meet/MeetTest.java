/*
 * Tests the video meet of event 501 end to end: a user reaches the lobby from the menu, joins the
 * call, sends a chat message, lists the users and leaves. Helpers write other users straight into
 * the Realtime Database tree under clientUuid/meets/501/users and read values back from that tree.
 * Other helpers search a view hierarchy for a text or a class. Each test calls AppRun.backend
 * first, then lobby or a manual login. This puts seeded users and granted permissions in place
 * before the meet item is tapped.
 */
package com.jalnono.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.main.R;
import com.jalnono.meet.homescreen.MeetHomeScreenActivity;
import com.jalnono.meet.mainscreen.MeetMainScreenActivity;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The event's video meet, from the menu: lobby, call, its chat and users, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MeetTest {

    /**
     * One application context is shared by every helper to build the client-scoped database paths
     * and to look up strings.
     */
    private static final Application APP = ApplicationProvider.getApplicationContext();

    /** What the Realtime Database stand-in holds at clientUuid/meets/501/path. */
    private static Object meet(String path) throws InterruptedException {
        // Single-element arrays let the anonymous listener hand results back, since inner classes
        // may only capture effectively final locals.
        Object[] value = {null};
        boolean[] read = {false};
        FirebaseDatabase.getInstance().getReference(FirebaseManager.getInstance().getClientUuid(APP) + "/meets/501/" + path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); read[0] = true; }
                    @Override public void onCancelled(DatabaseError e) { read[0] = true; }
                });
        // The read flag is set on both data and cancellation, so the wait ends either way. After a
        // cancellation the value stays null, and callers read that as an absent node.
        AppRun.waitFor(() -> read[0]);
        return value[0];
    }

    /** Puts a user in the meet's call, as his own app does. */
    private static void inCall(String uid, String name) {
        // The map's keys mirror a user entry in the call. The uid becomes the child key under
        // users, so writing the same uid again replaces the earlier entry.
        Map<String, Object> user = new HashMap<>();
        user.put("company", "Globex");
        user.put("name", name);
        user.put("photo", "");
        user.put("role", "Buyer");
        user.put("timestamp", 1L);
        user.put("userMicrophoneIsEnabled", true);
        user.put("userUuid", uid);
        FirebaseDatabase.getInstance().getReference(FirebaseManager.getInstance().getClientUuid(APP) + "/meets/501/users/" + uid).setValue(user);
    }

    /** Ana, camera and microphone granted, from the start to the lobby of 501's meet (the menu's "meet"). */
    private static MeetHomeScreenActivity lobby(String... othersInCall) throws Exception {
        // Both permissions are granted on the application shadow before login, ahead of any meet
        // screen starting.
        shadowOf(APP).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        // Other users get uids fb-other-0, fb-other-1 and so on, in argument order, and are
        // written before the meet item is tapped; later checks address fb-other-0 by that uid.
        for (int i = 0; i < othersInCall.length; i++) inCall("fb-other-" + i, othersInCall[i]);
        AppRun.tapMenuItem(menu, "meet");
        MeetHomeScreenActivity lobby = (MeetHomeScreenActivity) AppRun.launch(AppRun.nextStartedActivity(MeetHomeScreenActivity.class.getName()));
        AppRun.screen(lobby);
        return lobby;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; the
     * view is checked before its children, and null comes back when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The same depth-first walk as withText, but it matches by type, so a subclass of cls also
     * counts.
     */
    private static View ofClass(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = ofClass(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks a bottom-bar button, then waits until the fragment with that tag is attached and has
     * built its view. Callers can then search getView() at once. The result is whatever fragment
     * holds the tag when the wait ends.
     */
    private static DialogFragment open(Activity call, int button, String tag) throws InterruptedException {
        call.findViewById(button).performClick();
        AppRun.waitFor(() -> call.getFragmentManager().findFragmentByTag(tag) != null
                && call.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) call.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void anAttendeeJoinsTheMeetSeesWhoIsInItChatsAndLeavesWithBack() throws Exception {
        AppRun.backend();
        MeetHomeScreenActivity lobby = lobby("Ben Clarke");
        AppRun.assertSoon("Summit meet", () -> ((TextView) lobby.findViewById(R.id.meet_top_button_meetname)).getText().toString());

        lobby.findViewById(R.id.meet_join_meeet).performClick();
        Activity call = AppRun.launch(AppRun.nextStartedActivity(MeetMainScreenActivity.class.getName()));
        // The signed-in Firebase uid keys Ana's own presence node. It is read after joining and
        // checked non-empty before any path is built from it.
        String me = FirebaseManager.getInstance().getCurrentUserUid();
        assertFalse("Ana is not signed in to Firebase", me.isEmpty());
        assertTrue("the call shows Ana and Ben", AppRun.waitFor(() -> {
            String shown = AppRun.text(call);
            return shown.contains("\"Ana García\"") && shown.contains("\"Ben Clarke\"");
        }));
        AppRun.screen(call);
        // Joining must have written Ana's node under users/<uid>; meet returns null for a missing
        // node.
        assertNotNull("Ana is not in the call", meet("users/" + me));
        assertFalse("Ben shows as sharing his screen", AppRun.text(call).contains("sharing the screen"));

        // the meet's chat: a message lands in the tree; Back closes the chat, the call goes on
        DialogFragment chat = open(call, R.id.meet_bottom_button_chat, "meetChatDialog");
        ((EditText) ofClass(chat.getView(), EditText.class)).setText("Hello from the lounge");
        // The send button is found by its localized label rather than by an id.
        withText(chat.getView(), APP.getString(R.string.meet_chat_send)).performClick();
        // Each poll re-reads the chat node with a fresh single-value listener. The whole value is
        // turned into a string and searched for the message, so the message's key and nesting do
        // not matter.
        assertTrue("no message in the tree", AppRun.waitFor(() -> {
            try {
                Object messages = meet("chat");
                return messages != null && messages.toString().contains("Hello from the lounge");
            } catch (InterruptedException e) {
                return false;
            }
        }));
        // the app goes to the background with the chat open, and comes back
        AppRun.toBackgroundAndBack(call);
        // After the round trip through the background, Back with the chat open must only dismiss
        // the dialog; isFinishing staying false shows the call activity stayed.
        call.onBackPressed();
        AppRun.waitFor(() -> !chat.isAdded());
        assertFalse("Back left the call instead of closing the chat", call.isFinishing());

        // the users dialog lists both; its Close button closes it
        DialogFragment users = open(call, R.id.meet_bottom_button_users, "meetUsersDialog");
        ListView list = (ListView) ofClass(users.getView(), ListView.class);
        // Two rows are expected: Ana, who joined, and Ben from inCall.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        // Rows are sorted so the adapter's order does not matter. Each row is the item's toString,
        // joining name, role and company with middle dots.
        java.util.Collections.sort(rows);
        assertEquals(java.util.List.of("Ana García · Product manager · Acme", "Ben Clarke · Buyer · Globex"), rows);
        withText(users.getView(), APP.getString(R.string.meet_dialog_close)).performClick();
        AppRun.waitFor(() -> !users.isAdded());

        // Back now leaves the call: Ana's presence goes, Ben's stays, the lobby opens again
        call.onBackPressed();
        // With no dialog open, Back finishes the call. Ana's node is removed while the seeded
        // fb-other-0 stays, and the lobby is started again.
        assertTrue(call.isFinishing());
        assertNull("Ana is still in the call", meet("users/" + me));
        assertNotNull(meet("users/fb-other-0"));
        assertNotNull("no lobby after the call", AppRun.nextStartedActivity(MeetHomeScreenActivity.class.getName()));
    }

    @Test
    public void leavingTheLobbyAndOpeningTheMeetAgainFromTheMenuOpensTheLobbyAgain() throws Exception {
        AppRun.backend();
        MeetHomeScreenActivity lobby = lobby();
        // The back-to-menu button starts the next screen. Its Intent is captured before the lobby
        // is left, then relaunched to give a fresh menu for the second tap.
        lobby.findViewById(R.id.meet_join_back_menu).performClick();
        Intent menuIntent = AppRun.nextScreen();
        AppRun.leave(lobby);
        Activity menu = AppRun.launch(menuIntent);
        AppRun.tapMenuItem(menu, "meet");
        assertNotNull("no lobby the second time", AppRun.nextStartedActivity(MeetHomeScreenActivity.class.getName()));
    }

    @Test
    public void aFullRoomBlocksJoinUntilSomeoneLeaves() throws Exception {
        AppRun.backend();
        // Every entry is named Guest but gets a distinct uid, fb-other-0 to fb-other-12, so each
        // is its own node.
        String[] others = new String[13]; // one more than the call's 12 subscriber tiles
        java.util.Arrays.fill(others, "Guest");
        MeetHomeScreenActivity lobby = lobby(others);
        View join = lobby.findViewById(R.id.meet_join_meeet);
        // Join must become disabled once the lobby sees 13 users. Removing one node leaves 12,
        // which must enable it again.
        assertTrue("Join is open in a full room", AppRun.waitFor(() -> !join.isEnabled()));
        FirebaseDatabase.getInstance().getReference(FirebaseManager.getInstance().getClientUuid(APP) + "/meets/501/users/fb-other-0").removeValue();
        assertTrue("Join stays blocked when a tile is free", AppRun.waitFor(join::isEnabled));
    }

    @Test
    public void aMeetWithNoVideoCallShowsTheErrorAndOpensNoLobby() throws Exception {
        // Removes the element at index 1 of the seed's videocalls array, so the meet has no video
        // call to open.
        AppRun.backend(seed -> seed.getAsJsonArray("videocalls").remove(1));
        shadowOf(APP).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        // Dismissing makes isShowing false, so the second wait passes only once a new dialog with
        // the error text shows.
        for (int attempt = 1; attempt <= 2; attempt++) { // a second try is answered too
            AppRun.tapMenuItem(menu, "meet");
            assertTrue("no error shown, try " + attempt, AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Video call not found") != null));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Neither attempt may have started a lobby; nextStartedActivity finding none gives null.
        assertNull("a lobby opened", AppRun.nextStartedActivity(MeetHomeScreenActivity.class.getName()));
    }
}
