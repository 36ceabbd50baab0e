/*
 * Groups the view and presenter contracts of the three feed screens: the list, a new post, and a
 * post's comments. Activities implement the view side, as AddFeedActivity and
 * MainCommentsFeedActivity do, and call into their presenter; view methods such as
 * fillWithComments deliver results and UI steps back to the screen. IAddFeedAdapterView is the
 * callback handed to setFeedLikes, so a finished like can be reported through onLikeDone.
 */
package com.jalnono.feed.Interface;

import android.graphics.Bitmap;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.StorageReference;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * Contracts of the feed screens: the list, a new post, and a post's comments.
 */
public interface FeedInterface {

    interface IMainFeedActivityPresenter {
        Attendee getAttendee(String userId);

        String getEventId();

        Banner getbanner(String bannerAdId);

        void instertFeedStatus(String id, String status);

        void removeEventListener();

        void requestAttendees(String eventId);

        void sendMessageFirebase(FeedMessage message, String eventId);

        void setFeedLikes(FeedMessage message, IAddFeedAdapterView adapterView);
    }

    interface IMainFeedActivityView {
        void bindingViews();

        void setUpActionBar();

        void setUpBanner();

        void initListView();

        /**
         * The list is a raw ArrayList, so the compiler does not check the element type; each
         * implementation must know what the presenter puts in.
         */
        void fillWithMessages(ArrayList messages);

        void unregisterBanner();
    }

    interface IAddFeedAdapterView {
        void onLikeDone();
    }

    interface IAddFeedActivityPresenter {
        Bitmap getBitmapImage();

        StorageReference getStorageReference(String url);

        String getUserID();

        /**
         * AddFeedActivity uses this value as the author id of a new FeedMessage.
         */
        long getUserIDAsLong();

        String getUserName();

        String getUserPhoto();

        User getuser();

        void sendFeedPost(FeedMessage feedMessage);
    }

    interface IAddFeedActivityView {
        void bindViews();

        void setUpActionBar();

        void setUpBanner();

        void checkForPermissions();

        void ensurePermissions(String... permissions);

        void onSendMessageClicked(View v);

        void updateImageView(Bitmap bitmap);

        /**
         * AddFeedActivity builds and sends the post here and treats an image with an empty URL as
         * no image.
         */
        void sendMessageWithImage(FeedImage image);

        void finishActivity();

        void showImageSelected(Bitmap bitmap);
    }

    interface IMainCommentsFeedActivityPresenter {
        Attendee getAttendee(String userId);

        FirebaseUser getFirebaseUser();

        String getUserName(String id);

        User getuser();

        void sendComment(String feedId, FeedComments comments, String message);
    }

    interface IMainCommentsFeedActivityView {
        void setUpActionBar();

        void bindingViews();

        /**
         * MainCommentsFeedActivity casts every element to FeedComments, so any other element type
         * fails with a ClassCastException.
         */
        void fillWithComments(ArrayList comments);
    }
}
