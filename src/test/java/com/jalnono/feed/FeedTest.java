/*
 * Walks one attendee through the feed from end to end: an empty post refused, a text post, a photo
 * post, a like and a comment. It then checks that a newer post by another user turns on the feed
 * badge in the menu. Each screen is an activity that the one before it starts, so the test
 * repeatedly clicks, takes the next started activity from AppRun and launches it. Rows are read by
 * asking the list adapter for a fresh view, and the last post is written straight to the Firebase
 * reference under the client's id.
 */
package com.jalnono.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Builds the row with no view to recycle, so it reflects the adapter's current data rather
     * than an earlier layout.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void anAttendeePostsLikesAndCommentsAndAnotherUsersPostRaisesTheMenuBadge() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Application app = ApplicationProvider.getApplicationContext();
        // Granting camera and storage up front lets the photo button go straight to its intent
        // instead of stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "feeds");
        Activity feed = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.feed.activity.MainFeedActivity"));
        ListView list = feed.findViewById(R.id.feed_list);

        // an empty post is refused; a text post goes out
        feed.findViewById(R.id.feed_add).performClick();
        Activity add = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.feed.activity.AddFeedActivity"));
        add.findViewById(R.id.add_feed_send).performClick();
        // Sending with no text shows an alert with the empty-post message and leaves the add
        // screen open.
        assertEquals(add.getString(R.string.feed_empty_post),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.add_feed_message)).setText("Hello summit");
        add.findViewById(R.id.add_feed_send).performClick();
        // The add screen finishing is the sign that the text post was accepted and sent.
        assertTrue(AppRun.waitFor(add::isFinishing));

        // a post with a photo taken with the camera
        feed.findViewById(R.id.feed_add).performClick();
        Activity photo = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.feed.activity.AddFeedActivity"));
        photo.findViewById(R.id.add_feed_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(photo).getNextStartedActivityForResult();
        // A camera capture returns its thumbnail as a Bitmap in the data extra, so answering with
        // a 400 by 300 bitmap there makes the preview image visible.
        shadowOf(photo).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.add_feed_image).getVisibility());
        ((EditText) photo.findViewById(R.id.add_feed_message)).setText("Our stand");
        photo.findViewById(R.id.add_feed_send).performClick();
        // The list shows the newest post first: once both posts are in, row 0 is the photo post
        // with its image and author, and row 1 is the text post.
        assertTrue(AppRun.waitFor(() -> photo.isFinishing() && list.getCount() == 2));
        AppRun.screen(feed);
        assertEquals("Our stand", text(row(list, 0), R.id.feed_message));
        assertEquals("Ana García", text(row(list, 0), R.id.feed_author));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.feed_image).getVisibility());
        assertEquals("Hello summit", text(row(list, 1), R.id.feed_message));

        // a like raises the count
        row(list, 1).findViewById(R.id.feed_like).performClick();
        // The like button's own text carries the count, which moves to 1 like after one tap.
        assertTrue(AppRun.waitFor(() -> text(row(list, 1), R.id.feed_like).equals("1 like")));

        // a comment shows under the post
        row(list, 1).findViewById(R.id.feed_comments).performClick();
        Activity comments = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.feed.activity.MainCommentsFeedActivity"));
        ((EditText) comments.findViewById(R.id.comment_message)).setText("Welcome!");
        comments.findViewById(R.id.comment_send).performClick();
        ListView commentList = comments.findViewById(R.id.comments_list);
        assertTrue(AppRun.waitFor(() -> commentList.getCount() == 1));
        // Comment rows use the platform two-line item ids, with the author in text1 and the
        // message in text2.
        assertEquals("Ana García", text(row(commentList, 0), android.R.id.text1));
        assertEquals("Welcome!", text(row(commentList, 0), android.R.id.text2));

        // back in the menu, a newer post by another user raises the feed badge
        AppRun.leave(comments);
        // Back from the feed, then leaving each activity in turn, unwinds to the menu.
        feed.onBackPressed();
        AppRun.leave(feed);
        // the menu comes back to the front (REORDER_TO_FRONT): here a new one, in place of the first
        AppRun.leave(menu);
        Activity back = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.menu.MenuActivity"));
        assertTrue(AppRun.waitFor(() -> back.getWindow().getDecorView().findViewWithTag("feeds") != null));
        // The badge starts hidden, since the user's own posts do not raise it.
        assertEquals(View.GONE, back.getWindow().getDecorView().findViewWithTag("feeds").findViewById(R.id.ic_alert).getVisibility());
        // The message is pushed under the client id, appfeeds and 501 as user 1002, with a time
        // one minute ahead of now so that it is newer than anything the menu has seen.
        FirebaseManager.getInstance().getFirebaseReference().child(FirebaseManager.getInstance().getClientUuid(back))
                .child("appfeeds").child("501").push().setValue(new FeedMessage("", 1002, "Hi from Ben",
                        System.currentTimeMillis() + 60_000, null, false, new ArrayList<String>(), "Ben", "Clarke", ""));
        // The badge is polled until the menu picks up the new post.
        assertTrue(AppRun.waitFor(() -> back.getWindow().getDecorView().findViewWithTag("feeds")
                .findViewById(R.id.ic_alert).getVisibility() == View.VISIBLE));
    }
}
