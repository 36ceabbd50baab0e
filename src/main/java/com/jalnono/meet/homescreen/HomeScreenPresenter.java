package com.jalnono.meet.homescreen;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMeetView;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.MeetUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.repositories.FirebaseMeetChatRepository;
import com.jalnono.eccore.useCases.meet.GetTotalMeetUsersOnlineUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUsersOnlineListenerUseCase;
import com.jalnono.eccore.useCases.meet.SaveMeetUserOnlineUseCase;
import com.jalnono.meet.MeetConnection;

import java.util.ArrayList;

/**
 * Drives the meet's lobby: the camera preview of the video call's session (the publisher the user
 * will join with), the room's occupancy (full when there is no subscriber tile left for the user)
 * and the camera and microphone permissions (request code 0).
 */
public class HomeScreenPresenter {

    private final Activity activity;
    private final HomeScreenView view;
    private final IMeetView meetView;
    private final VideoCall videoCall;
    private final GetTotalMeetUsersOnlineUseCase getTotalMeetUsersOnlineUseCase;
    private final SaveMeetUserOnlineUseCase saveMeetUserOnlineUseCase;
    private final RemoveMeetUsersOnlineListenerUseCase removeMeetUsersOnlineListenerUseCase;
    private final String meetId;

    /**
     * The preview's connection; null until the call info is fetched.
     */
    public MeetConnection session;
    private boolean hearMe = true;
    private boolean roomFull = false;

    public HomeScreenPresenter(Activity activity, HomeScreenView view, IMeetView meetView, VideoCall videoCall,
                               GetTotalMeetUsersOnlineUseCase getTotalMeetUsersOnlineUseCase,
                               SaveMeetUserOnlineUseCase saveMeetUserOnlineUseCase,
                               RemoveMeetUsersOnlineListenerUseCase removeMeetUsersOnlineListenerUseCase, String meetId) {
        this.activity = activity;
        this.view = view;
        this.meetView = meetView;
        this.videoCall = videoCall;
        this.getTotalMeetUsersOnlineUseCase = getTotalMeetUsersOnlineUseCase;
        this.saveMeetUserOnlineUseCase = saveMeetUserOnlineUseCase;
        this.removeMeetUsersOnlineListenerUseCase = removeMeetUsersOnlineListenerUseCase;
        this.meetId = meetId;
    }

    public void OnViewCreated(Activity activity) {
        view.setUpActionBar();
        checkForPermissions(activity);
    }

    /**
     * Asks for the camera and microphone permissions not granted yet.
     */
    public void checkForPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }

    public void checkForPermissions(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
    }

    /**
     * Opens the preview of the video call's session; without a usable video call the error banner
     * shows.
     */
    public void fetchInfoVideoCall(boolean showMe, boolean hearMe) {
        if (videoCall == null || videoCall.getVideoCallSessionConfig() == null || videoCall.getVideoCallUserConfig() == null) {
            view.showErrorBanner();
            return;
        }
        if (session == null) {
            session = new MeetConnection(activity, videoCall.getVideoCallSessionConfig().getSessionId());
        }
        view.initViews(videoCall);
        buildPublisher(showMe, hearMe);
        addPreviewPublisher();
    }

    /**
     * What the user will publish on joining.
     */
    public void buildPublisher(boolean showMe, boolean hearMe) {
        this.hearMe = hearMe;
        if (session == null) return;
        session.setPublishVideo(showMe);
        session.setPublishAudio(hearMe);
    }

    /**
     * Puts the camera preview (back) on the lobby.
     */
    public void addPreviewPublisher() {
        if (session == null) return;
        session.restartVideoCapturer();
        meetView.onPublisherViewReady(session.getPublisherView());
    }

    public View getPublisherView() {
        return session == null ? null : session.getPublisherView();
    }

    /**
     * Follows the users present in the meet: the full-room banner shows when the room fills and
     * goes when it frees up; a failed read shows the error banner.
     */
    public void getNumTotal() {
        getTotalMeetUsersOnlineUseCase.execute(meetId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                // one tile per other user: the room is full when every tile is taken
                android.content.res.TypedArray tileIds = activity.getResources().obtainTypedArray(R.array.subscriber_view_ids);
                int tiles = tileIds.length();
                tileIds.recycle();
                boolean full = (Integer) object >= tiles + 1;
                if (full && !roomFull) {
                    view.showFullRoomBanner();
                } else if (!full && roomFull) {
                    view.HideFullRoomBanner();
                }
                roomFull = full;
            }

            @Override
            public void onError(String error) {
                view.showErrorBanner();
            }
        });
    }

    public void removeFirebaseListeners() {
        removeMeetUsersOnlineListenerUseCase.execute();
    }

    /**
     * Marks the user present in the meet he joins.
     */
    public void saveUserOnline() {
        User user = ORMUser.getInstance(activity).getUser();
        MeetUser me = new MeetUser(user == null ? "" : user.getCompany(), getFullName(), user == null ? "" : user.getPhoto_url(),
                user == null ? "" : user.getRole(), System.currentTimeMillis(), hearMe, FirebaseManager.getInstance().getCurrentUserUid());
        saveMeetUserOnlineUseCase.execute(meetId, me, null);
    }

    /**
     * Messages of the meet's chat written before timeStamp do not count as unread.
     */
    public void refreshMessageNotReadTimeStamp(long timeStamp) {
        new FirebaseMeetChatRepository(activity, meetId).setReadTimeStamp(timeStamp);
    }

    /**
     * The lobby hands the camera to the meet screen: the preview's connection ends.
     */
    public void endConnection() {
        if (session != null) {
            session.disconnect();
        }
        removeFirebaseListeners();
    }

    public void swapCamera() {
        if (session != null) session.swapCamera();
    }

    public void resetCameraToFront() {
        if (session != null && !session.isFrontCamera()) session.swapCamera();
    }

    public String getFullName() {
        User user = ORMUser.getInstance(activity).getUser();
        return user == null ? "" : Utils.getFullName(user.getFirst_name(), user.getLast_name());
    }
}
