/*
 * Checks what the app writes to the Firebase Realtime Database during a logged user's session: an
 * online entry under the client's uuid while in the foreground, an Android opens counter, and the
 * user's messaging token. valueAt turns a single-value listener into a blocking read, and opens
 * uses it to read the counter node. The presence test moves the app between background and
 * foreground by calling onTrimMemory with TRIM_MEMORY_UI_HIDDEN and relaunching the menu's intent.
 */
package com.jalnono.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The logged user's presence follows the app to the foreground and back; opens are counted. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    /** The value stored at a path of the Realtime Database stand-in. */
    private static Object valueAt(String path) throws InterruptedException {
        // One-element arrays let the anonymous listener hand results back, because captured locals
        // must be effectively final.
        Object[] value = {null};
        boolean[] read = {false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read also ends the wait and leaves the value null, so a failed read
                // looks the same as an absent node.
                read[0] = true;
            }
        });
        // The wait's result is ignored. If the listener never fires, null is returned as if
        // nothing were stored.
        AppRun.waitFor(() -> read[0]);
        return value[0];
    }

    private static long opens(String clientUuid) throws InterruptedException {
        Object node = valueAt(clientUuid + "/analytics/shared/opens/android");
        // A missing node counts as zero opens. Otherwise the node is read as a map, and its count
        // is cast to Number and taken as a long, so any numeric type the database returns is
        // accepted.
        return node == null ? 0 : ((Number) ((Map<?, ?>) node).get("count")).longValue();
    }

    @Test
    public void theUserIsOnlineWhileTheAppIsInTheForeground() throws Exception {
        AppRun.backend();
        Application app = ApplicationProvider.getApplicationContext();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull("the login did not reach the menu", menu);
        String uuid = FirebaseManager.getInstance().getClientUuid(app);
        String online = uuid + "/usersonline/1001";
        // This baseline is taken before leaving, so the check below asks for exactly one more
        // open, whatever the login itself counted.
        long opened = opens(uuid);

        // the user leaves the app and comes back: online, and one more open counted
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Relaunching the menu's own intent brings the app back to the foreground.
        AppRun.launch(menu.getIntent());
        assertNotNull("not online in the foreground", valueAt(online));
        assertEquals(opened + 1, opens(uuid));

        // the system hides the app's UI: offline
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Null means the presence node was removed, not just set to some offline value.
        assertNull("still online in the background", valueAt(online));
    }

    /** Signing in stores the user's record with this device's messaging token, which pushes are sent to. */
    @Test
    public void theUsersRecordCarriesTheMessagingToken() throws Exception {
        AppRun.backend();
        assertNotNull(AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit"));
        // getResult throws on an unfinished task, so this relies on the token already being
        // available once the login has finished.
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        // The read is wrapped so the lambda throws no checked exception; an interruption surfaces
        // as an AssertionError.
        AppRun.assertSoon(token, () -> {
            try {
                return valueAt("users/fb-1001/fcmToken");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }
}
