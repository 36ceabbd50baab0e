/*
 * Pre-join screen for a video meeting: it shows a local camera preview, camera and microphone
 * toggles, and buttons to enter or leave the meeting. onCreate builds the user-online repository
 * and use cases, reads the call, meeting id, origin code and extra bundle from the intent, and
 * hands them to HomeScreenPresenter, which calls back through HomeScreenView and IMeetView methods
 * such as initViews, onPublisherViewReady, showFullRoomBanner and showErrorBanner. The showMe and
 * hearMe choices and the two permission flags are state shared by the button styling, the preview
 * container and the join handler, which forwards showMe and hearMe to the meeting activity.
 * Permission results update those flags and ask the presenter to rebuild the preview publisher.
 */
package com.jalnono.meet.homescreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IMeetView;
import com.jalnono.eccore.model.AudioLevel;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultVideoCallRepository;
import com.jalnono.eccore.useCases.meet.FetchVideoCallInfo;
import com.jalnono.eccore.useCases.meet.GetTotalMeetUsersOnlineUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUsersOnlineListenerUseCase;
import com.jalnono.eccore.useCases.meet.SaveMeetUserOnlineUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityMeetHomescreenBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.opentok.android.Stream;

import java.net.URLDecoder;

/**
 * Of the IMeetView and HomeScreenView callbacks, only the preview, error, full-room and initViews
 * ones change the screen here.
 */
public class MeetHomeScreenActivity extends BaseActivity implements HomeScreenView, IMeetView {

    private ActivityMeetHomescreenBinding binding;
    private CustomImageButton audio;
    private CustomImageButton camera;
    private CustomButtom joinMeet;
    private ImageButton swapCamera;
    private CustomButtom exitMeet;
    /**
     * Both permission flags start false and are set in onCreate and in onRequestPermissionsResult;
     * the toggles, the preview and the join button all read them.
     */
    private boolean hasPermisionCamera = false;
    private boolean hasPermisionAudio = false;
    private HomeScreenPresenter presenter;
    /**
     * The user's camera and microphone choices default to on, are flipped only while the matching
     * permission is held, and go to the presenter and to the meeting activity on join.
     */
    private boolean showMe = true;
    private boolean hearMe = true;
    private TextView sesionTitle;
    private PowerManager.WakeLock wakeLock;
    private CustomConstraintLayout meetContainer;
    /**
     * Stays empty until the presenter calls initViews; it is passed to the meeting activity on
     * join.
     */
    private String title = "";
    /**
     * Assigned last in onCreate, so it is still null while bindingViews and
     * presenter.OnViewCreated run.
     */
    private Activity activity;
    private String sessionId = "";
    private IMeetView view;
    /**
     * Origin code that onBackPressed switches on to pick where to return; 0, 2 and 3 have routes
     * and any other value only finishes.
     */
    private int calledFrom;
    private RelativeLayout fullRoomView;
    private RelativeLayout connectionErrorView;
    private FrameLayout meetInfoFullRoomView;
    private FrameLayout meetInfoErrorRoomView;
    /**
     * Banner gap in dp, converted to pixels before it is added to the banner's slide offset.
     */
    private int margin = 8;
    private String meetId;
    /**
     * Extra caller data, forwarded to the meeting activity on join and read by onBackPressed for
     * origin codes 0 and 3.
     */
    Bundle bundle;
    VideoCall videoCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before bindingViews, which takes every widget from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meet_homescreen);

        // The three online-user use cases are built over this single repository instance, so
        // counting, saving and listener removal share it.
        FirebaseUserOnlineRepository userOnlineRepository = new FirebaseUserOnlineRepository(this);
        DefaultVideoCallRepository videoCallRepository = new DefaultVideoCallRepository(this);

        FetchVideoCallInfo fetchUseCase = new FetchVideoCallInfo(videoCallRepository);
        GetTotalMeetUsersOnlineUseCase getTotalUsersOnlineUseCase = new GetTotalMeetUsersOnlineUseCase(userOnlineRepository);
        SaveMeetUserOnlineUseCase saveUserOnlineUseCase = new SaveMeetUserOnlineUseCase(userOnlineRepository);
        RemoveMeetUsersOnlineListenerUseCase removeUsersOnlineListenerUseCase = new RemoveMeetUsersOnlineListenerUseCase(userOnlineRepository);

        // Both extras are cast directly; the call and meeting id go to the presenter now and to
        // RoutingManager on join.
        videoCall = (VideoCall) getIntent().getSerializableExtra("videocall");
        meetId = (String) getIntent().getSerializableExtra("meetId");

        //what activity call at the homeScreen
        calledFrom = getIntent().getIntExtra("meetFrom", 2);

        //we initialize the bundle if exist
        bundle = getIntent().getBundleExtra("bundle");

        presenter = new HomeScreenPresenter(this, this, this, videoCall,
                getTotalUsersOnlineUseCase,
                saveUserOnlineUseCase,
                removeUsersOnlineListenerUseCase,
                meetId);
        // Gives layout data-binding expressions access to the presenter.
        binding.setPresenter(presenter);

        // Permissions are read before bindingViews because the initial camera and microphone
        // button styles depend on them.
        hasPermisionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        hasPermisionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        bindingViews();
        // Runs after the views are bound, because presenter callbacks such as initViews write to
        // the title and the buttons.
        presenter.OnViewCreated(this);
        // The wake lock must be created here because onPause and onStop call stopKeepAwake, which
        // dereferences it.
        keepAwake();
        view = this;
        activity = this;
    }

    @Override
    public void setUpActionBar() {
        hideActionbar(true);
    }

    @Override
    public void onSuscriberViewAdded(String suscriberVideoStreamID, View view, String suscriberName, int suscriberIndex, boolean cameraOn, boolean isHightligh, boolean isPiP) {

    }

    @Override
    public void onSuscriberViewRemoved(View suscriberView, String suscriberName, Stream stream) {

    }

    @Override
    public void recalculateLayout(int limit) {

    }

    @Override
    public void onPublisherViewReady(View publisherView) {
        // The live preview appears only when the user wants the camera and permission is granted;
        // otherwise the container shows the name placeholder.
        if (showMe && hasPermisionCamera) {
            showCameraOnContainer(true, publisherView);
        } else {
            showCameraOnContainer(false, null);
        }
    }

    @Override
    public void onPublisherViewRemoved(View publisherView) {

    }

    @Override
    public void onError() {
        showErrorBanner();
    }

    @Override
    public void onSessionConnected() {

    }

    @Override
    public void registerBanner() {

    }

    @Override
    public void setUpBanner() {

    }

    /**
     * Restores the same default button styling as initViews and makes the exit button visible
     * again.
     */
    @Override
    public void hideErrorBanner() {
        connectionErrorView.setVisibility(View.GONE);
        joinMeet.setColorWithRoundCorner(ORMInfo.getInstance(this).getEventId(), true);
        joinMeet.setText(getText(R.string.meet_label_access_meet));
        joinMeet.setTextColor(Color.WHITE);
        exitMeet.setBackgroundColor(Color.TRANSPARENT);
        exitMeet.setText(getText(R.string.meet_label_exit_meet));
        exitMeet.setTextColor(Color.GRAY);
        exitMeet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorBanner() {

        // Online-count listeners are detached and the full-room view is hidden; join and exit
        // slide down by the error banner's height, the banner itself by that height plus the
        // margin, and exit becomes the colored primary button while join is hidden.
        joinMeet.setEnabled(true);
        presenter.removeFirebaseListeners();
        connectionErrorView.setVisibility(View.VISIBLE);
        meetInfoErrorRoomView.setVisibility(View.VISIBLE);
        fullRoomView.setVisibility(View.GONE);
        // Heights are read at call time; a view not yet laid out reports 0, so nothing moves in
        // that case.
        joinMeet.animate().translationY(meetInfoErrorRoomView.getHeight());
        exitMeet.animate().translationY(meetInfoErrorRoomView.getHeight());
        meetInfoErrorRoomView.animate().translationY(meetInfoErrorRoomView.getHeight() + Utils.convertDpToPx(activity, margin));
        joinMeet.setVisibility(View.GONE);
        exitMeet.setColorWithRoundCorner(ORMInfo.getInstance(this).getEventId(), true);
        exitMeet.setText(getText(R.string.meet_label_exit_meet));
        exitMeet.setTextColor(Color.WHITE);
    }

    @Override
    public void unregisterBanner() {

    }

    @Override
    public void onCameraError() {

    }

    @Override
    public void setCameraEnabled(boolean isEnabled) {

    }

    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    /**
     * The camera-on icon with the unselected background appears only when permission is held and
     * showMe is true; every other case shows the camera-off style.
     */
    private void cameraButtonState() {
        if (hasPermisionCamera) {
            if (showMe) {
                camera.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_camera));
                camera.setBackground(getResources().getDrawable(R.drawable.bg_meet_button_unsel));
            } else {
                camera.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_camera_off));
                camera.setBackground(getResources().getDrawable(R.drawable.bg_meet_bottom_sel));
            }
        } else {
            camera.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_camera_off));
            camera.setBackground(getResources().getDrawable(R.drawable.bg_meet_bottom_sel));
        }
    }

    private void audioState() {
        // Same rule as the camera button: the on style needs both the permission and hearMe.
        if (hasPermisionAudio && hearMe) {
            audio.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_micro));
            audio.setBackground(getResources().getDrawable(R.drawable.bg_meet_button_unsel));
        } else {
            audio.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_micro_off));
            audio.setBackground(getResources().getDrawable(R.drawable.bg_meet_bottom_sel));
        }
    }

    private void bindingViews() {
        audio = binding.meetBottomButtonAudio;
        camera = binding.meetBottomButtonCamera;
        joinMeet = binding.meetJoinMeeet;
        exitMeet = binding.meetJoinBackMenu;
        sesionTitle = binding.meetTopButtonMeetname;
        meetContainer = binding.meetContainer;
        fullRoomView = binding.meetFullroomView;
        connectionErrorView = binding.meetErrorView;
        meetInfoFullRoomView = binding.meetInfoFullRoomDialog;
        meetInfoErrorRoomView = binding.meetInfoErrorDialog;
        swapCamera = binding.meetTopButtonCamera;
        // INVISIBLE rather than GONE keeps the full-room views measured, so their heights are
        // available for the slide animations later.
        fullRoomView.setVisibility(View.INVISIBLE);
        meetInfoFullRoomView.setVisibility(View.INVISIBLE);

        initCameraButton();
        initAudioButton();

        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioClick();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onCameraClick();

            }
        });

        swapCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.swapCamera();
            }
        });

        joinMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With both permissions, the preview capturer is restarted and the presenter
                // connection ended before the meeting activity opens with the current showMe and
                // hearMe choices; the user is then saved as online, the read timestamp set to now,
                // and this screen finished.
                if (hasPermisionCamera && hasPermisionAudio) {

                    presenter.session.restartVideoCapturer();
                    presenter.endConnection();
                    RoutingManager.getInstance().openActivityAndMeetActivity(activity, videoCall, showMe, hearMe, title, meetId, calledFrom, bundle);
                    presenter.saveUserOnline();
                    presenter.refreshMessageNotReadTimeStamp(System.currentTimeMillis());
                    finish();
                }
                if (hasPermisionAudio && hasPermisionCamera) {
                    presenter.checkForPermissions(activity);
                } else {
                    // Without both permissions only a toast explains that permissions are
                    // required.
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.meet_error_permissions), Toast.LENGTH_SHORT).show();
                }
            }
        });

        exitMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is reset to the front one before leaving, then onBackPressed picks
                // the destination.
                presenter.resetCameraToFront();
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Code 2 opens the main menu; code 0 opens the chat with the bundle's user_id and eventId
        // when both are non-empty and the chat list otherwise; code 3 reopens the web screen with
        // the decoded URL.
        switch (calledFrom) {
            case 2:
                RoutingManager.getInstance().openMainMenuActivity(activity);
                break;
            case 0:
                if (bundle == null) {
                    RoutingManager.getInstance().openListChatActivity(activity);
                    // Both chat-list paths return here, so neither finish nor super.onBackPressed
                    // runs for them.
                    return;
                }else {
                    String exhibitorID = (String) bundle.get("user_id");
                    String eventId = (String) bundle.get("eventId");
                    if (exhibitorID == null || exhibitorID.equals("") || eventId == null || eventId.equals("")){
                        RoutingManager.getInstance().openListChatActivity(activity);
                        return;
                    } else {
                        RoutingManager.getInstance().openChatActivity(activity, exhibitorID, eventId, 9);
                    }
                }
                break;
            case 3:
                // The single-argument decode uses the platform default charset; for example
                // "a%20b" becomes "a b".
                String url = URLDecoder.decode(bundle.getString("mUrlWeb"));
                RoutingManager.getInstance().openWebctivity(activity, "", bundle.getString("eventId"), url, bundle.getInt("from"));
                break;
            default:
                break;
        }

        // finish runs before super.onBackPressed, so the destination opened above replaces this
        // screen.
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Online-count listeners are removed while paused; onResume asks for the total again
        // through getNumTotal.
        stopKeepAwake();
        presenter.removeFirebaseListeners();

        super.onPause();
    }

    @Override
    public void onStop() {
        stopKeepAwake();
        super.onStop();
    }

    @Override
    public void onAudioFocusChanged(AudioLevel audioLevel) {

    }

    @Override
    protected void onResume() {
        // Call info is fetched only with both permissions, but the preview container and online
        // count are refreshed on every resume.
        if (hasPermisionAudio && hasPermisionCamera) {
            presenter.fetchInfoVideoCall(showMe, hearMe);
        }
        showCameraOnContainer(showMe, presenter.getPublisherView());
        presenter.getNumTotal();
        super.onResume();
    }

    private void initCameraButton() {
        cameraButtonState();
    }

    /**
     * With camera permission the choice is flipped, the preview re-added, the button restyled and
     * the container redrawn, and checkForPermissions still runs afterwards. Without it, a camera
     * request that was already answered once only shows a toast; otherwise the permission is
     * requested.
     */
    @Override
    public void onCameraClick() {
        if (hasPermisionCamera) {
            showMe = !showMe;
            presenter.addPreviewPublisher();
            cameraButtonState();
            showCameraOnContainer(showMe, presenter.getPublisherView()); //MostrarCamara
        } else {
            if (Preferences.getBoolean("MEET_PERMISSIONS_CAMERA_ASKED", false, this)) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.meet_error_permissions), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        presenter.checkForPermissions(Manifest.permission.CAMERA);
    }

    private void showCameraOnContainer(boolean isCameraOn, View publisherView) {
        // Boolean.FALSE.equals on the boxed flag is equivalent to requiring camera permission;
        // without a publisher view or permission the name placeholder is shown.
        if (publisherView != null && !Boolean.FALSE.equals(hasPermisionCamera)) {
            if (isCameraOn) {
                TextView placeholderView = meetContainer.getTextView(presenter.getFullName());
                // An Android view can have only one parent, so the preview and placeholder are
                // detached before being wrapped in the new CardView, or adding them would throw
                // IllegalStateException.
                if ((ViewGroup) publisherView.getParent() != null) {
                    ((ViewGroup) publisherView.getParent()).removeView(publisherView);
                }
                if ((ViewGroup) placeholderView.getParent() != null) {
                    ((ViewGroup) placeholderView.getParent()).removeView(placeholderView);
                }
                CardView cardView =
                        meetContainer.getCardViewForSuscriber("", publisherView, placeholderView, "", R.id.publisher_view_id, false, false);
                meetContainer.refreshPublisherVideoOn(cardView);
            } else {
                // Camera switched off by the user: the name placeholder replaces the video, while
                // audio and layout are still refreshed below.
                meetContainer.refreshPublisherVideoOff(presenter.getFullName(), false, false, -1);
            }
            meetContainer.refreshAudio(true, "");
            meetContainer.recalculateLayout(R.id.meet_container, 0);
        } else {
            meetContainer.refreshPublisherVideoOff(presenter.getFullName(), false, false, -1);
            meetContainer.recalculateLayout(R.id.meet_container, 0);

        }
    }

    private void initAudioButton() {
        audioState();
    }

    @Override
    public void onAudioClick() {

        // Only the flag and the button style change here; the choice reaches the meeting through
        // the join handler.
        if (hasPermisionAudio) {
            hearMe = !hearMe;
            audioState();
        } else {
            // Once the audio request has been answered, a further tap without permission only
            // shows a toast instead of asking again.
            if (Preferences.getBoolean("MEET_PERMISSIONS_AUDIO_ASKED", false, this)) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.meet_error_permissions), Toast.LENGTH_SHORT).show();

                return;
            }
            presenter.checkForPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0 is handled; an empty grantResults array, as delivered when a request
        // is interrupted, is ignored, and each permission is matched to its grant result by index.
        if (requestCode == 0 && grantResults.length > 0) {

            for (int i = 0; i < permissions.length; i++) {

                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    // Marks the camera request as answered so later taps on the camera button show
                    // a toast instead of asking again.
                    Preferences.put("MEET_PERMISSIONS_CAMERA_ASKED", Boolean.TRUE, activity);
                    hasPermisionCamera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    // Without a session the call info is fetched first; the publisher is then
                    // rebuilt with the current choices and the preview re-added whether or not the
                    // permission was granted.
                    if (presenter.session == null) {
                        presenter.fetchInfoVideoCall(showMe, hearMe);
                    }
                    presenter.buildPublisher(showMe, hearMe);
                    presenter.addPreviewPublisher();
                    cameraButtonState();
                    // A denial also clears the preview, leaving the name placeholder.
                    if (!hasPermisionCamera) {
                        showCameraOnContainer(false, null);
                    }
                }

                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                    // Marks the audio request as answered; only the flag and the microphone button
                    // style change.
                    Preferences.put("MEET_PERMISSIONS_AUDIO_ASKED", Boolean.TRUE, activity);
                    hasPermisionAudio = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    audioState();
                }
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void keepAwake() {
        // Only creates the FULL_WAKE_LOCK; holding and releasing it are left to other calls.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Create a new wake lock...
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
    }

    private void stopKeepAwake() {
        // Release happens only when the lock is held, so calling this from both onPause and onStop
        // does not release twice.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void addVideoOnSuscriber(String suscriberVideoStreamID, View view, String suscriberName, int suscriberIndex, boolean cameraOn, boolean isHightligh, boolean isPiP, boolean audioOn) {

    }

    @Override
    public void setCameraEnabled() {

    }

    @Override
    public void initViews(VideoCall videoCall) {
        // The title and session id come from the call's user and session config; the title is kept
        // to one ellipsized line.
        title = videoCall.getVideoCallUserConfig().getTitle();
        sessionId = videoCall.getVideoCallSessionConfig().getSessionId();
        sesionTitle.setText(title);
        sesionTitle.setEllipsize(TextUtils.TruncateAt.END);
        sesionTitle.setMaxLines(1);
        joinMeet.setColorWithRoundCorner(ORMInfo.getInstance(this).getEventId(),true);
        joinMeet.setText(getText(R.string.meet_label_access_meet));
        joinMeet.setTextColor(Color.WHITE);
        exitMeet.setBackgroundColor(Color.TRANSPARENT);
        exitMeet.setText(getText(R.string.meet_label_exit_meet));
        exitMeet.setTextColor(Color.GRAY);
    }

    @Override
    public void initListView() {

    }

    @Override
    public void showFullRoomBanner(){
        // The info icon and background are tinted first; the banner slides in like the error
        // banner, and join is disabled and dimmed to half alpha with the full-room label.
        setUpFullRoomView();
        fullRoomView.setVisibility(View.VISIBLE);
        meetInfoFullRoomView.setVisibility(View.VISIBLE);
        joinMeet.animate().translationY(meetInfoFullRoomView.getHeight());
        exitMeet.animate().translationY(meetInfoFullRoomView.getHeight());
        meetInfoFullRoomView.animate().translationY(meetInfoFullRoomView.getHeight() + Utils.convertDpToPx(activity, margin));
        joinMeet.setText(getText(R.string.meet_full_room_button));
        joinMeet.setEnabled(false);
        joinMeet.setAlpha(0.5f);
    }

    @Override
    public void HideFullRoomBanner(){
        // The views stay visible; only the slide is reversed and join restored to its enabled,
        // full-opacity state.
        meetInfoFullRoomView.setVisibility(View.VISIBLE);
        fullRoomView.setVisibility(View.VISIBLE);
        hideAnimations();
        joinMeet.setText(getText(R.string.meet_label_access_meet));
        joinMeet.setEnabled(true);
        joinMeet.setAlpha(1.0f);
    }

    private void hideAnimations() {
        // Screen coordinates are used so the banner and the container are compared in the same
        // frame.
        int[] lMeetInfo = new int[2];
        meetInfoFullRoomView.getLocationOnScreen(lMeetInfo);
        int mFullInfoBannerTop = lMeetInfo[1];

        int[] location = new int[2];
        meetContainer.getLocationOnScreen(location);
        int meetContainerTop = location[1];
        int meetContainerBotton = meetContainer.getHeight() + meetContainerTop;

        int mInfoBottom = meetInfoFullRoomView.getHeight() + mFullInfoBannerTop;
        int[] location24 = new int[2];
        joinMeet.getLocationOnScreen(location24);
        // The reverse animation runs only while the banner bottom is more than 100 px below the
        // container bottom, that is, while it still sits in its shifted-down position. Example:
        // container top 200 and height 1000 give a bottom of 1200; a banner top at 1250 and height
        // 150 give a bottom of 1400, which is above 1300.
        if (mInfoBottom > (meetContainerBotton + 100)) {
            joinMeet.animate().translationY(0);
            exitMeet.animate().translationY(0);
            // The banner moves back up to its original position.
            meetInfoFullRoomView.animate().translationY(0);
        }
    }

    private void setUpFullRoomView() {
        // Both the icon and the background of the full-room view are tinted with
        // default_info_color.
        binding.meetFullroomIcon.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_info_icon), getColor(R.color.default_info_color));
        fullRoomView.getBackground().setTint(getColor(R.color.default_info_color));
    }
}
