/*
 * Presenter for the comment thread of one feed post, fixed by the feedId given to the constructor.
 * readComments fetches that post's comments through GetAllFeedsCommentsUseCase and passes the list
 * to the view. sendComment stores a comment under the same id and shows any error as an alert.
 * deleteListeners runs the remove-listener use case. Names for comment authors come from the
 * attendee table, and the signed-in Firebase user is captured once at construction.
 */
package com.jalnono.feed.presenter;

import android.content.Context;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.useCases.feed.GetAllFeedsCommentsUseCase;
import com.jalnono.eccore.useCases.feed.RemoveFeedCommentsListenerUseCase;
import com.jalnono.eccore.useCases.feed.SaveCommentFeedUseCase;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.feed.Interface.FeedInterface;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class MainCommentsFeedActivityPresenter implements FeedInterface.IMainCommentsFeedActivityPresenter {
    private Context mContext;
    private DatabaseReference mFirebaseDatabaseReference;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private SaveCommentFeedUseCase mSaveCommenfFeeduseCase;
    private GetAllFeedsCommentsUseCase getAllFeedsCommentsUseCase;
    FeedInterface.IMainCommentsFeedActivityView view;
    DatabaseHandler databaseHandler;
    String feedId;
    RemoveFeedCommentsListenerUseCase removeCommentsListenerUseCase;

    public MainCommentsFeedActivityPresenter(String mFeedId, Context context, GetAllFeedsCommentsUseCase mgetAllFeedsCommentsUseCase, SaveCommentFeedUseCase mSaveCommenfFeeduseCase, RemoveFeedCommentsListenerUseCase removeCommentsListenerUseCase, FeedInterface.IMainCommentsFeedActivityView view) {
        mContext = context;
        this.view = view;
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Read once here, so a sign-in or sign-out after construction is not reflected. The value
        // is null when nobody is signed in.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        feedId = mFeedId;
        databaseHandler = new DatabaseHandler(mContext);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        this.getAllFeedsCommentsUseCase = mgetAllFeedsCommentsUseCase;
        this.mSaveCommenfFeeduseCase = mSaveCommenfFeeduseCase;
        this.removeCommentsListenerUseCase = removeCommentsListenerUseCase;
    }

    public void OnViewCreated() {
        view.setUpActionBar();
        view.bindingViews();
    }

    public void deleteListeners() {
        removeCommentsListenerUseCase.execute();
    }

    @Override
    public Attendee getAttendee(String userId) {
        return ORMAttendee.getInstance(mContext).getAttendeeInfoFromEvent(userId);
    }

    @Override
    public FirebaseUser getFirebaseUser() {
        return mFirebaseUser;
    }

    @Override
    public String getUserName(String id) {
        // AppConfig.SURNAME_FIRST picks the last-name-first format. Both formats look the attendee
        // up by id in the current event's attendee table.
        if (AppConfig.SURNAME_FIRST) {
            return this.getAttendee(id).getFullNameLastNameFirst();
        } else {
            return this.getAttendee(id).getFullName();
        }
    }

    @Override
    public User getuser() {
        // Reads the user from DatabaseHandler, not the ORMUser singleton that the other presenters
        // use.
        return databaseHandler.getUser();
    }

    public void readComments() {

        // The response object is cast to a raw ArrayList before it reaches the view. Errors are
        // dropped, so the view keeps whatever it showed before.
        getAllFeedsCommentsUseCase.execute(feedId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int statusCode) {
                view.fillWithComments((ArrayList) object);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void sendComment(String feendID, FeedComments comments, String message) {
        // The comment is saved under the presenter's own feedId. A successful save triggers
        // nothing here. A failure is shown as an alert built on mContext, so that context must
        // still be able to show UI.
        mSaveCommenfFeeduseCase.execute(feedId, comments, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int statusCode) {
            }

            @Override
            public void onError(String error) {
                Utils.showAlert(error, mContext);
            }
        });
    }
}
