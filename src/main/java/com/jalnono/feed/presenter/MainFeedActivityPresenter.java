/*
 * Presenter for the main event feed. OnViewCreated prepares the view and then reads all feeds
 * through GetAllFeedsUseCase, which delivers a list to fillWithMessages. requestAttendees loads
 * the event's attendee list over the network and then reads the feeds again. Likes go through
 * SaveFeedLikeUseCase with the stored user, and posts are pushed directly into the event's
 * appfeeds node. Attendee, banner, event and status lookups go to ORM singletons, and teardown is
 * split between removeEventListener and stopServices.
 */
package com.jalnono.feed.presenter;

import android.content.Context;

import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.useCases.feed.GetAllFeedsUseCase;
import com.jalnono.eccore.useCases.feed.RemoveAllFeedsListenerUseCase;
import com.jalnono.eccore.useCases.feed.SaveFeedLikeUseCase;
import com.jalnono.feed.Interface.FeedInterface;

import java.util.ArrayList;

public class MainFeedActivityPresenter implements FeedInterface.IMainFeedActivityPresenter {

    private Context mContext;
    FeedInterface.IMainFeedActivityView view;
    private GetAllFeedsUseCase getAllFeedsUseCase;
    private RemoveAllFeedsListenerUseCase removeAllFeedsListenerUseCase;
    private SaveFeedLikeUseCase saveFeedLikeUseCase;


    public MainFeedActivityPresenter(Context context, FeedInterface.IMainFeedActivityView mView, GetAllFeedsUseCase getAllFeedsUseCase, RemoveAllFeedsListenerUseCase removeAllFeedsListenerUseCase, SaveFeedLikeUseCase likeFeedUseCase) {
        mContext = context;
        this.view = mView;
        this.getAllFeedsUseCase = getAllFeedsUseCase;
        this.removeAllFeedsListenerUseCase = removeAllFeedsListenerUseCase;
        this.saveFeedLikeUseCase = likeFeedUseCase;
    }

    /**
     * Passes the use-case result to the view as a raw ArrayList. Errors are ignored, so the list
     * stays as it was.
     */
    private void readFirebaseFeeds() {
        getAllFeedsUseCase.execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int statusCode) {
                view.fillWithMessages((ArrayList) object);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The feed read comes last, after the view has bound its widgets, set up the banner and
     * initialized the list.
     */
    public void OnViewCreated() {
        view.bindingViews();
        view.setUpActionBar();
        view.setUpBanner();
        view.initListView();
        this.readFirebaseFeeds();
    }

    /**
     * Uses the use case passed in, not the presenter's own field, and leaves the response entirely
     * to the caller.
     */
    public void getAllFeeds(GetAllFeedsUseCase getAllFeedsUseCase, IRepositoryResponse response) {
        getAllFeedsUseCase.execute(response);
    }

    @Override
    public Attendee getAttendee(String userId) {
        return ORMAttendee.getInstance(mContext).getAttendeeInfoFromEvent(userId);
    }

    @Override
    public String getEventId() {
        return ORMInfo.getInstance(mContext).getCurrentEvent();
    }

    public User getUser() {
        return ORMUser.getInstance(mContext).getUser();
    }

    @Override
    public Banner getbanner(String bannerAdId) {
        return ORMBanner.getInstance(mContext).getBannerById(bannerAdId);
    }

    @Override
    public void instertFeedStatus(String id, String status) {
        ORMStatus.getInstance(mContext).insertFeedStatus(id, status);
    }

    /**
     * "Logged in" here means only that ORMUser holds a stored user.
     */
    public Boolean isUseLogged() {
        return ORMUser.getInstance(mContext).getUser() != null;
    }

    @Override
    public void removeEventListener() {
        removeAllFeedsListenerUseCase.execute();
    }

    @Override
    public void requestAttendees(String eventId) {
        // On a successful attendee fetch the feeds are read again, so fillWithMessages can run a
        // second time. Failures are ignored and trigger no re-read.
        ECAttendeesService.handleRequestBasicAttendeeList(mContext, eventId, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int statusCode) {
                readFirebaseFeeds();
            }
        });
    }


    @Override
    public void sendMessageFirebase(FeedMessage message, String eventId) {
        // Writes to <clientUuid>/appfeeds/<eventId>/<push key>, where the feed is read. push()
        // creates a new unique key each time, so a repeated send adds a second entry. No
        // completion is observed.
        FirebaseManager.getInstance().getFirebaseReference().child(FirebaseManager.getInstance().getClientUuid(mContext))
                .child("appfeeds").child(eventId).push().setValue(message);
    }

    @Override
    public void setFeedLikes(FeedMessage message, final FeedInterface.IAddFeedAdapterView adapterView) {
        // Sends the like together with the current stored user. The adapter gets onLikeDone on
        // every response whatever the status code, and gets no call on error.
        saveFeedLikeUseCase.execute(message, this.getUser(), new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int statusCode) {
                if (statusCode == 61) {

                    adapterView.onLikeDone();
                } else {
                    adapterView.onLikeDone();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Only unregisters the banner. The feed listener is removed separately, through
     * removeEventListener.
     */
    public void stopServices() {
        view.unregisterBanner();
    }

}
