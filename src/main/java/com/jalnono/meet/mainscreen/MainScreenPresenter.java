package com.jalnono.meet.mainscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.MeetUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.useCases.meet.GetChatMessagesNotReadUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetChatNotReadUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUserOnlineUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUsersOnlineListenerUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.meet.MeetConnection;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Drives the in-call screen: the user's connection (publisher), the other users present in the
 * meet (one card each, kept in step with clientUuid/meets/meetId/users), the unread messages of
 * the meet's chat and the camera and microphone permissions (request code 0).
 */
public class MainScreenPresenter {

    private static final String PREF_SESSION_CAMERA = "meetSessionCamera";
    private static final String PREF_SESSION_STATE = "meetSessionState";

    private final Activity activity;
    private final MainScreenView view;
    private final RemoveMeetUserOnlineUseCase removeMeetUserOnlineUseCase;
    private final RemoveMeetUsersOnlineListenerUseCase removeMeetUsersOnlineListenerUseCase;
    private final VideoCall.VideoCallSessionConfig sessionConfig;
    private final GetChatMessagesNotReadUseCase getChatMessagesNotReadUseCase;
    private final RemoveMeetChatNotReadUseCase removeMeetChatNotReadUseCase;
    private final FirebaseUserOnlineRepository usersOnlineRepository;
    private final String meetId;

    public MeetConnection meetConnection;
    public boolean videoOn = false;
    public boolean audioOn = false;

    /**
     * The other users present, by Firebase uid, in arrival order.
     */
    private final LinkedHashMap<String, MeetUser> subscribers = new LinkedHashMap<>();

    public MainScreenPresenter(Activity activity, MainScreenView view, RemoveMeetUserOnlineUseCase removeMeetUserOnlineUseCase,
                               RemoveMeetUsersOnlineListenerUseCase removeMeetUsersOnlineListenerUseCase,
                               VideoCall.VideoCallSessionConfig sessionConfig, GetChatMessagesNotReadUseCase getChatMessagesNotReadUseCase,
                               RemoveMeetChatNotReadUseCase removeMeetChatNotReadUseCase) {
        this.activity = activity;
        this.view = view;
        this.removeMeetUserOnlineUseCase = removeMeetUserOnlineUseCase;
        this.removeMeetUsersOnlineListenerUseCase = removeMeetUsersOnlineListenerUseCase;
        this.sessionConfig = sessionConfig;
        this.getChatMessagesNotReadUseCase = getChatMessagesNotReadUseCase;
        this.removeMeetChatNotReadUseCase = removeMeetChatNotReadUseCase;
        this.usersOnlineRepository = new FirebaseUserOnlineRepository(activity);
        this.meetId = activity.getIntent().getStringExtra("meetId");
        this.meetConnection = new MeetConnection(activity, sessionConfig == null ? null : sessionConfig.getSessionId());
    }

    /**
     * Asks for the camera and microphone permissions not granted yet.
     */
    public void checkForPermissions() {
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
     * Messages written before the user ever opened this meet do not count as unread.
     */
    public void setTimeStampForChatRetrieval() {
        if (getChatMessagesNotReadUseCase == null) return;
        String key = "meetChatTimeStamp" + meetId;
        if (Preferences.getLong(key, 0L, activity) == 0L) {
            getChatMessagesNotReadUseCase.setReadTimeStamp(System.currentTimeMillis());
        }
    }

    public void OnViewCreated() {
        view.setUpActionBar();
    }

    /**
     * Marks the user present in the meet and follows who else is.
     */
    public void startServices() {
        User user = ORMUser.getInstance(activity).getUser();
        MeetUser me = new MeetUser(user == null ? "" : user.getCompany(), getFullName(user), user == null ? "" : user.getPhoto_url(),
                user == null ? "" : user.getRole(), System.currentTimeMillis(), audioOn, FirebaseManager.getInstance().getCurrentUserUid());
        usersOnlineRepository.saveMeetUserOnline(meetId, me, null);
        usersOnlineRepository.getMeetUsersOnline(meetId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                refreshSubscribers((ArrayList<MeetUser>) object);
            }

            @Override
            public void onError(String error) {
                view.onError();
            }
        });
    }

    private static String getFullName(User user) {
        if (user == null) return "";
        return Utils.getFullName(user.getFirst_name(), user.getLast_name());
    }

    /**
     * Adds a card for each user who arrived, refreshes the microphone of those still there and
     * removes the cards of those who left. Users without a camera stream show their placeholder.
     */
    private void refreshSubscribers(ArrayList<MeetUser> users) {
        String myUid = FirebaseManager.getInstance().getCurrentUserUid();
        LinkedHashMap<String, MeetUser> present = new LinkedHashMap<>();
        for (MeetUser user : users) {
            if (user.getUserUuid() != null && !user.getUserUuid().equals(myUid)) {
                present.put(user.getUserUuid(), user);
            }
        }
        for (String uid : new ArrayList<>(subscribers.keySet())) {
            if (!present.containsKey(uid)) {
                MeetUser gone = subscribers.remove(uid);
                view.onSuscriberViewRemoved(null, uid, new Stream(uid, gone.getName(), Stream.StreamVideoType.StreamVideoTypeCamera,
                        false, gone.isUserMicrophoneIsEnabled(), new Date()));
            }
        }
        for (MeetUser user : present.values()) {
            if (subscribers.containsKey(user.getUserUuid())) {
                subscribers.put(user.getUserUuid(), user);
                view.refreshAudioView(user.getName(), user.getUserUuid(), user.isUserMicrophoneIsEnabled());
            } else {
                int index = subscribers.size();
                subscribers.put(user.getUserUuid(), user);
                view.onSuscriberViewAdded(user.getName(), null, user.getUserUuid(), getResIdForSubscriberIndex(index), false,
                        user.isUserMicrophoneIsEnabled(), false);
            }
        }
    }

    private int getResIdForSubscriberIndex(int index) {
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.subscriber_view_ids);
        int resourceId = typedArray.getResourceId(index, 0);
        typedArray.recycle();
        return resourceId;
    }

    /**
     * Joins the session publishing what the user chose; the view hears the connection and gets the
     * publisher's preview.
     */
    public void initSession(Activity activity, boolean showMe, boolean hearMe) {
        meetConnection.connect();
        view.onSessionConnected();
        configureAudioVideoPublisher(showMe, hearMe);
        view.onPublisherViewReady(meetConnection.getPublisherView());
    }

    /**
     * state 1: in the call; 0: paused (screen left), with the camera choice made before the pause.
     */
    public void saveSessionState(Context context, boolean showMe, int state) {
        Preferences.put(PREF_SESSION_CAMERA, showMe, context);
        Preferences.put(PREF_SESSION_STATE, state, context);
    }

    /**
     * Back from a pause, the capture restarts and the camera returns to the choice saved before it.
     */
    public void restoreSessionState(Context context, MainScreenView view, boolean showMe, boolean hearMe) {
        if (Preferences.getInt(PREF_SESSION_STATE, 1, context) == 0) {
            meetConnection.restartVideoCapturer();
            boolean savedCamera = Preferences.getBoolean(PREF_SESSION_CAMERA, showMe, context);
            saveSessionState(context, savedCamera, 1);
            view.setCameraEnabled(savedCamera);
        }
    }

    public void retrieveMessagesNotRead() {
        getChatMessagesNotReadUseCase.execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                view.refreshNumerMessages((Integer) object);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public void updateVideoFromConnection(boolean videoOn) {
        this.videoOn = videoOn;
        meetConnection.setPublishVideo(videoOn);
    }

    public void updateAudioFromConnection(boolean audioOn) {
        this.audioOn = audioOn;
        meetConnection.setPublishAudio(audioOn);
    }

    /**
     * Publishes the microphone choice and tells the other users of the meet.
     */
    public void updatePublisherAudio(boolean audioOn) {
        updateAudioFromConnection(audioOn && this.audioOn);
        if (meetConnection.isConnected()) {
            startServices();
        }
    }

    public void calculateLayout() {
        view.recalculateLayout(subscribers.size());
    }

    /**
     * Leaves the meet: the session, the user's presence and every listener.
     */
    public void endConnection() {
        meetConnection.disconnect();
        usersOnlineRepository.removeUserOnlineListener();
        removeMeetUserOnlineUseCase.execute(null);
        removeMeetUsersOnlineListenerUseCase.execute();
        removeMeetChatNotReadUseCase.execute();
        subscribers.clear();
    }

    public void swapCamera() {
        meetConnection.swapCamera();
    }

    public void startPauseVideoCapture() {
        meetConnection.pauseVideoCapture();
    }

    public void configureAudioVideoPublisher(boolean showMe, boolean hearMe) {
        meetConnection.setPublishVideo(showMe && videoOn);
        meetConnection.setPublishAudio(hearMe && audioOn);
    }

    public void changeOrientationView(int layout) {
        view.onChangeOrientation(layout);
    }

    /**
     * The publisher's preview in a card with his name, under publisher_view_id and tagged with the
     * empty stream (the card the screen's refreshAudio(hearMe, "") finds), built as every card.
     */
    public View getPublisherStyledView(String name, View publisherView) {
        return view.getCardView(name, publisherView, R.id.publisher_view_id, "", true, false, false);
    }

    /**
     * The screen's getCardView hands its last two flags to the container's card builder as
     * (showSharingOverlay, isFullSizedShown): the sharing overlay follows screenSharing, not the
     * microphone.
     */
    public View getSuscriberStyledView(String suscriberId, View view, int motives, String streamId, boolean hasVideo, boolean mute,
                                       boolean screenSharing, boolean isFullSizedShown) {
        return this.view.getCardView(suscriberId, view, motives, streamId, hasVideo, screenSharing, isFullSizedShown);
    }

    public View getOldSuscriberStyledView(String suscriberId, View view, int motives, String streamId, boolean hasVideo, boolean mute,
                                          boolean screenSharing, boolean isFullSizedShown) {
        return this.view.getCardView(suscriberId, view, motives, streamId, hasVideo, screenSharing, isFullSizedShown);
    }
}
