/*
 * Runs the video-meeting screen. It reads the camera and microphone choices, title, meet id and
 * call config from the launching intent, builds the unread-chat and online-user use cases, and
 * passes them to a MainScreenPresenter that owns the connection. The presenter calls back through
 * the MainScreenView and IScreenSharing methods here to add, refresh and remove participant tiles
 * in the custom container. showMe and hearMe, together with the two permission flags, decide how
 * the buttons look and what is published. Screen sharing moves the shared stream's card between a
 * strip container and a full-screen container as the orientation flips, and leaving ends the
 * connection and routes home with the current choices.
 */
package com.jalnono.meet.mainscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomConstraintLayout;
import com.jalnono.eccore.customviews.CustomImageButton;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IScreenSharing;
import com.jalnono.eccore.model.AudioLevel;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.repositories.FirebaseMeetChatRepository;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.useCases.meet.GetChatMessagesNotReadUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetChatNotReadUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUserOnlineUseCase;
import com.jalnono.eccore.useCases.meet.RemoveMeetUsersOnlineListenerUseCase;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityMeetMainscreenBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.meet.chat.MeetChatDialog;
import com.jalnono.meet.users.MeetUsersDialog;
import com.opentok.android.Stream;

import java.util.HashMap;

public class MeetMainScreenActivity extends BaseActivity implements MainScreenView, IScreenSharing {
    private static final String TAG = "MeetMainScreenActivity";
    private CustomImageButton  camera, audio, hang, chat, users ;
    /**
     * showMe and hearMe hold the user's camera and microphone choices; cameraState, audioState and
     * updatePublisher act on them only when the matching hasPermision flag is also true.
     */
    private boolean            hasPermisionCamera = false, hasPermisionAudio = false, showMe = false, hearMe = false;
    private CustomConstraintLayout container;
    private PowerManager.WakeLock wakeLock;
    private MeetMainScreenActivity activity;
    private MainScreenPresenter presenter;
    /**
     * Kept so onBackPressed can check whether the chat dialog is currently added and dismiss it.
     */
    private MeetChatDialog chatDialog = null;
    private MeetUsersDialog usersDialog = null;
    private ActivityMeetMainscreenBinding binding;
    private TextView sesionTitle ;
    /**
     * These empty defaults stay in place when the intent carries no extras.
     */
    private String title = "", meetId = "";

    private ImageButton swapcamera;
    private TextView chatMessagesNotRead ;

    private GetChatMessagesNotReadUseCase getChatMessagesNotReadUseCase;
    /**
     * Set by refreshNumerMessages and passed to each new chat dialog under the "newmessages"
     * argument.
     */
    private boolean newMessagesOnChat = false;
    private RelativeLayout screenContainer, screenContainerFull;
    private HorizontalScrollView screenScrollView;
    private View meetViewSeparator, meetViewBackground;
    private RemoveMeetUserOnlineUseCase removeMeetUserOnlineUseCase;
    private RemoveMeetUsersOnlineListenerUseCase removeMeetUsersOnlineListenerUseCase;
    private FirebaseMeetChatRepository meetChatRepository;
    private RemoveMeetChatNotReadUseCase removeMeetChatNotReadUseCase;
    private boolean rotated = false;
    /**
     * Shared by the chat and users buttons; each click overwrites it with a fresh transaction.
     */
    FragmentTransaction fragmentTransaction;
    VideoCall videoCall;
    int meetFrom;
    Bundle extraBundle;
    String currentEvent;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_meet_mainscreen);

        // Boolean extras that are absent read as false, so a meeting opened without "camara" or
        // "audio" starts with the camera and microphone off.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            showMe = extras.getBoolean("camara");
            hearMe = extras.getBoolean("audio");
            title = extras.getString("title");
            meetId = extras.getString("meetId");
            meetFrom = extras.getInt("meetFrom");
            videoCall = (VideoCall) getIntent().getSerializableExtra("videocall");
            extraBundle = getIntent().getBundleExtra("bundle");
        }

        // The use cases and chat repository are built first because the presenter constructor
        // takes them; the chat use cases share one repository bound to meetId.
        removeMeetUserOnlineUseCase = new RemoveMeetUserOnlineUseCase(meetId, new FirebaseUserOnlineRepository(this));
        removeMeetUsersOnlineListenerUseCase = new RemoveMeetUsersOnlineListenerUseCase(new FirebaseUserOnlineRepository(this));
        meetChatRepository = new FirebaseMeetChatRepository(this, meetId);
        removeMeetChatNotReadUseCase = new RemoveMeetChatNotReadUseCase(meetId, meetChatRepository);
        getChatMessagesNotReadUseCase = new GetChatMessagesNotReadUseCase(meetChatRepository);

        presenter =  new MainScreenPresenter(this, this, removeMeetUserOnlineUseCase, removeMeetUsersOnlineListenerUseCase, videoCall.getVideoCallSessionConfig(), getChatMessagesNotReadUseCase, removeMeetChatNotReadUseCase);
        presenter.checkForPermissions();
        presenter.setTimeStampForChatRetrieval();

        activity = this;

        // The permission flags are read here, before initCameraButton and initAudioButton, because
        // those button states are computed from them.
        hasPermisionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        hasPermisionAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;

        presenter.OnViewCreated();
        // bindingViews has to run before the init calls, since cameraState, audioState and
        // updatePublisher dereference the button and container fields it assigns.
        bindingViews();

        initCameraButton();
        initAudioButton();
        initUserView();

        keepAwake();

        presenter.startServices();

        this.presenter.initSession(this, this.showMe, this.hearMe);

        // onCreate saves the session state with 1, while onPause saves it with 0.
        presenter.saveSessionState(this, showMe, 1);

        presenter.retrieveMessagesNotRead();

        // Kept for refreshNumerMessages, which tints the unread badge with the colour that Styles
        // returns for this event.
        currentEvent = ORMInfo.getInstance(this).getCurrentEvent();
    }

    /******************************* PANTALLA ***********************************************/

    /**
     * Initialize all components
     */
    private void bindingViews() {
        camera = binding.meetBottomButtonCamera;
        audio = binding.meetBottomButtonAudio;
        hang = binding.meetBottomButtonHang;
        chat = binding.meetBottomButtonChat;
        users = binding.meetBottomButtonUsers;
        chatMessagesNotRead = binding.meetBottomNumberChat;
        screenContainer = binding.meetScreenContainer;
        screenScrollView = binding.meetScrollContainer;
        meetViewSeparator = binding.meetViewSeparator;
        sesionTitle = binding.meetTopButtonMeetname;
        swapcamera = binding.meetTopButtonCamera;
        screenContainerFull = binding.meetScreenContainerFullScreen;
        meetViewBackground = binding.meetViewBackground;

        sesionTitle.setText(title);
        container = binding.meetContainer;
        // The container is emptied so that its tiles come only from updatePublisher and the
        // subscriber callbacks.
        container.removeAllViews();

        chatMessagesNotRead.setVisibility(View.GONE);



        // Posted so that it runs after the first layout pass, when getHeight returns the measured
        // height of the background instead of 0.
        meetViewBackground.post(new Runnable() {
            @Override
            public void run() {
                container.setFullScreenHeight(meetViewBackground.getHeight());
            }
        });


        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAudioClick();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCameraClick();
            }
        });

        hang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hanging up restarts the capturer, routes home with the current audio and video
                // choices, ends the connection, and then finishes this activity.
                presenter.meetConnection.restartVideoCapturer();
                RoutingManager.getInstance().openActivityAndHomeActivity(activity, showMe, hearMe, meetId, meetFrom, extraBundle);
                presenter.endConnection();
                finish();
            }
        });

        swapcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.swapCamera();
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any chat dialog already shown under the same tag is removed in the same
                // transaction as the new one is added, so only one instance stays on screen and
                // the change goes on the back stack.
                fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("meetChatDialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);

                chatDialog = new MeetChatDialog();
                Bundle arguments = new Bundle();

                arguments.putString("meetId", meetId);
                arguments.putBoolean("newmessages", newMessagesOnChat);
                chatDialog.setArguments(arguments);
                // Not cancelable, so touching outside the dialog or pressing back inside it does
                // not dismiss it.
                chatDialog.setCancelable(false);
                chatDialog.show(fragmentTransaction, "meetChatDialog");

            }
        });

        users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same remove-then-show pattern as the chat button, keyed by "meetUsersDialog";
                // the users dialog gets only meetId as its argument.
                fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("meetUsersDialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);

                usersDialog = new MeetUsersDialog();
                Bundle arguments = new Bundle();
                arguments.putString("meetId", meetId);
                usersDialog.setArguments(arguments);
                usersDialog.setCancelable(false);
                usersDialog.show(fragmentTransaction, "meetUsersDialog");

            }
        });

    }

    /**
     * App has permissions for camera and audio? if so, then Init UI
     */
    private void initCameraButton() {
        cameraState();
    }
    private void cameraState(){
        // The camera counts as on only when permission is granted and the user wants it. For
        // example, showMe true with the camera denied gives the off icon, the selected background,
        // and videoOn false on the presenter.
        boolean activate = hasPermisionCamera && showMe;
        if (activate) {
            camera.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_camera));
            camera.setBackground(getResources().getDrawable(R.drawable.bg_meet_button_unsel));
        } else {
            camera.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_camera_off));
            camera.setBackground(getResources().getDrawable(R.drawable.bg_meet_bottom_sel));
        }
        presenter.videoOn = activate;
        presenter.updateVideoFromConnection(activate);
    }

    private void initAudioButton() {
        audioState();
    }

    /**
     * Mirrors cameraState for the microphone, combining hasPermisionAudio and hearMe into the
     * icon, the background and the presenter's audioOn flag.
     */
    private void audioState() {
        boolean activate = hasPermisionAudio && hearMe;
        if (activate) {
            audio.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_micro));
            audio.setBackground(getResources().getDrawable(R.drawable.bg_meet_button_unsel));
        } else {
            audio.setImageDrawable(getResources().getDrawable(R.drawable.ic_meet_micro_off));
            audio.setBackground(getResources().getDrawable(R.drawable.bg_meet_bottom_sel));
        }
        // The container receives hearMe itself rather than the combined flag, under the same empty
        // stream id that updatePublisher uses.
        container.refreshAudio(hearMe, "");
        presenter.audioOn = activate;
        presenter.updateAudioFromConnection(activate);
    }

    private void initUserView() {
        updatePublisher();
        presenter.calculateLayout();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void keepAwake() {
        PowerManager powerMgr = (PowerManager) this.getSystemService(POWER_SERVICE);
        // The wake lock is created here but not acquired; the screen is kept on by
        // FLAG_KEEP_SCREEN_ON on the window.
        wakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopKeepAwake() {
        // Releases only if held, because this runs from both onPause and onStop; clearing the
        // window flag a second time has no effect.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shared by camera clicks, onPause (which forces false) and both setCameraEnabled overloads,
     * so the button state and the local tile always update together.
     */
    public void setCameraVisible(boolean visible){
        showMe = visible;
        cameraState();
        updatePublisher();
    }




    /************************* VIEWS CALL BACK ********************************************/

    @Override
    public void onAudioClick() {
        // Toggles only when permission is already granted; otherwise it asks the presenter to
        // request RECORD_AUDIO, and onRequestPermissionsResult applies the result.
        if (hasPermisionAudio) {
            hearMe = !hearMe;
            audioState();
            presenter.updatePublisherAudio(hearMe);
        } else {
            presenter.checkForPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }

    @Override
    public void onCameraClick() {
        // Same pattern for the camera: it toggles and redraws through setCameraVisible, or
        // requests CAMERA when permission is missing.
        if (hasPermisionCamera) {
            showMe = !showMe;
            setCameraVisible(showMe);
        } else {
            presenter.checkForPermissions(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onHangClick() {
        // Routes home and ends the connection like the hang button, but without restarting the
        // video capturer or calling finish.
        RoutingManager.getInstance().openActivityAndHomeActivity(activity, showMe, hearMe, meetId, meetFrom, extraBundle);
        presenter.endConnection();
    }

    @Override
    public void onBackPressed() {
        // While the chat dialog is shown, back dismisses it instead of leaving the meeting.
        if(chatDialog!=null && chatDialog.isAdded()){
            chatDialog.dismiss();
        }else{
            // Here the connection is ended before routing home, and super.onBackPressed then
            // closes the activity.
            presenter.endConnection();
            RoutingManager.getInstance().openActivityAndHomeActivity(this, showMe, hearMe, meetId, meetFrom, extraBundle);
            super.onBackPressed();
        }
    }

    @Override
    public void onChatClick() {

    }

    @Override
    public void onUsersClick() {

    }


    @Override
    protected void onPause() {
        // The state is saved before setCameraVisible(false) clears showMe, so the saved value
        // still holds the user's camera choice, while onResume later receives showMe as false.
        presenter.saveSessionState(this, showMe, 0);
        presenter.startPauseVideoCapture();
        setCameraVisible(false);
        stopKeepAwake();
        super.onPause();
    }

    @Override
    protected void onResume() {
        presenter.restoreSessionState(this, this, showMe, hearMe);
        keepAwake();
        super.onResume();
    }

    @Override
    public void onStop() {
        stopKeepAwake();
        super.onStop();
    }


    /************************************ PERMISOS *******************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 0 are handled; results with any other code are ignored.
        if (requestCode == 0 ) {
            // An empty result array, as returned for a cancelled request, leaves both permission
            // flags unchanged.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // Each returned permission is matched by name, so a request for one permission
                    // redraws only that button.
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        hasPermisionCamera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        cameraState();
                    }
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        hasPermisionAudio = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        audioState();

                    }
                }
            }
        }
    }

    /***************************** CALL BACKS FOR PUBLISHER **********************************/

    /**
     * Call back called once publisher view is ready
     */
    @Override
    public void onPublisherViewReady(View publisherView) {
        // Rebuilds the local tile now that the publisher view exists.
        updatePublisher();
    }

    /**
     * Called when the publisher view is removed.
     *
     * @param view view from publisher
     */
    @Override
    public void onPublisherViewRemoved(View view) {
        container.removeView(view);
    }

    /**
     * Update the information for publisher preview
     */
    public void updatePublisher() {
        // The styled live publisher view is shown only when the user wants video and the camera is
        // permitted; otherwise the container draws a video-off tile labelled with the user's full
        // name.
        if (showMe && hasPermisionCamera) {
            container.refreshPublisherVideoOn(presenter.getPublisherStyledView(getFullName(), presenter.meetConnection.getPublisherView()));
        } else {
            container.refreshPublisherVideoOff(getFullName(), false, false, -1);
        }
        container.refreshAudio(hearMe, "");
        presenter.calculateLayout();
    }


    @Override
    public void onChangeOrientation(int layout){
        // The values match those that onScreenSharingClicked passes to changeOrientationView: 1
        // after requesting portrait, and 2 after requesting landscape.
        if(1 == layout){
            showComponentsOnPortraitScreenScreenSharing();
            presenter.retrieveMessagesNotRead();
            // Posted so that the shared card moves from the full-screen container back into the
            // strip only after the restored views have been laid out.
            screenContainer.post(new Runnable() {
                @Override
                public void run() {

                    CardView cardViewForScreenFull = getCardViewFromContainer(screenContainerFull);
                    createCardViewForScreen(cardViewForScreenFull);
                }
            });
            // The full-screen container is hidden right away, while the posted move runs on a
            // later pass.
            screenContainerFull.setVisibility(View.GONE);
        }
        if(2 == layout){
            hideComponentsOnlandscapeChoosed();
            presenter.retrieveMessagesNotRead();
            screenContainerFull.setVisibility(View.VISIBLE);
            // The full-screen container is made visible first, so the posted move adds the shared
            // card into a visible parent.
            screenContainerFull.post(new Runnable() {
                @Override
                public void run() {
                    CardView cardViewForScreen = getCardViewFromContainer(screenContainer);
                    createCardViewForFullScreen(cardViewForScreen);
                }
            });
        }
    }

    /**
     * Returns the last CardView child it finds, or null when the layout holds none.
     */
    private CardView getCardViewFromContainer(RelativeLayout layout){
        CardView cardViewForScreen = null;
        for(int i=0; i<layout.getChildCount(); i++){
            if(layout.getChildAt(i) instanceof  CardView){
                cardViewForScreen = (CardView) layout.getChildAt(i);
            }
        }
        return cardViewForScreen;
    }

    private void createCardViewForFullScreen(CardView cardView){
        // The card and then its stream view are detached from their parents, because Android
        // throws IllegalStateException when a view that already has a parent is added elsewhere.
        ViewGroup cardViewParent = (ViewGroup) cardView.getParent();
        if (cardViewParent != null) {
            cardViewParent.removeView(cardView);
        }
        // The cast relies on the stream view being the card's first child.
        TextureView suscriberStreamView = (TextureView) cardView.getChildAt(0);
        ViewGroup parent = (ViewGroup) suscriberStreamView.getParent();
        if (parent != null) {
            parent.removeView(suscriberStreamView);
        }
        suscriberStreamView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        suscriberStreamView.requestLayout();

        // The card's tag map is copied onto the stream view, so createCardViewForScreen can later
        // read it from the view alone.
        suscriberStreamView.setTag(cardView.getTag());
        HashMap map = (HashMap) suscriberStreamView.getTag();

        // Entries keyed 1234, 1233 and 12324 are stored as Strings. The 1234 entry is parsed to an
        // int, which throws NumberFormatException if it is not numeric, and the 12324 entry fills
        // the stream-id argument.
        int videoId = Integer.parseInt((String)map.get(1234));
        String suscriberId = (String)map.get(1233);
        // The full-screen container is scaled down to 0.9 on both axes.
        screenContainerFull.setScaleX(0.9F);
        screenContainerFull.setScaleY(0.9F);

        // The only difference from the call in createCardViewForScreen is the final flag, which is
        // true here and false there.
        screenContainerFull.addView(presenter.getSuscriberStyledView(suscriberId, suscriberStreamView, videoId, (String)map.get(12324), false, false, true, true));

    }

    private void createCardViewForScreen(CardView cardView){
        ViewGroup cardViewParent = (ViewGroup) cardView.getParent();
        if (cardViewParent != null) {
            cardViewParent.removeView(cardView);
        }
        TextureView suscriberStreamView = (TextureView) cardView.getChildAt(0);
        ViewGroup parent = (ViewGroup) suscriberStreamView.getParent();
        if (parent != null) {
            parent.removeView(suscriberStreamView);
        }

        // The tag is read straight from the stream view, where createCardViewForFullScreen placed
        // it.
        HashMap map = (HashMap) suscriberStreamView.getTag();

        meetViewSeparator.setVisibility(View.VISIBLE);

        int videoId = Integer.parseInt((String)map.get(1234));
        String suscriberId = (String)map.get(1233);

        // The background view is added before the styled card, so the card is drawn on top of it.
        screenContainer.addView(this.container.getBackGroundShowView(getApplicationContext()));
        screenContainer.addView(presenter.getSuscriberStyledView(suscriberId, suscriberStreamView, videoId, (String)map.get(12324), false, false, true, false));

    }

    /******************************** CALL BACKS FOR SUSCRIBER **********************************/

    @Override
    public void onSessionConnected() {
        presenter.configureAudioVideoPublisher(showMe, hearMe);
        cameraState();
    }

    @Override
    public void onSuscriberViewAdded(String suscriberId, View view, String streamId, int motives, boolean hasVideo, boolean mute, boolean screenSharing) {
        // Screen-share streams go into the strip container. The container is marked as capturing
        // and is given this activity as its IScreenSharing callback.
        if(screenSharing){
            container.setScreenCaptureState(true);
            meetViewSeparator.setVisibility(View.VISIBLE);
            screenContainer.addView(presenter.getSuscriberStyledView(suscriberId, view, motives, streamId, hasVideo, mute, screenSharing, false));
            container.setScreenSharingInterface(this);

            presenter.calculateLayout();

        }else{
            // A stream without video is replaced by a placeholder card from the container before
            // styling, so every tile in the grid is a card.
            if (!hasVideo) {
                CardView cardView = container.getVideoOffCardView(suscriberId, streamId, motives, mute);
                view = cardView;
                container.addView(presenter.getSuscriberStyledView(suscriberId, view, motives, streamId, hasVideo, mute, false, false));

            } else {
                container.addView(presenter.getSuscriberStyledView(suscriberId, view, motives,streamId, hasVideo, mute, false, false));
            }
            // Each subscriber's mute state is applied under its own stream id.
            container.refreshAudio(mute, streamId);
            presenter.calculateLayout();
        }
    }

    @Override
    public void onSuscriberViewRemoved(View view, String streamId, Stream stream) {

        // When a screen-type stream ends, the whole strip is cleared and hidden along with the
        // separator. The stream is then also removed from the grid by view and id.
        if(stream.getStreamVideoType() == Stream.StreamVideoType.StreamVideoTypeScreen){
            screenContainer.removeAllViews();
            screenContainer.setVisibility(View.GONE);
            meetViewSeparator.setVisibility(View.GONE);
            container.setScreenCaptureState(false);
        }
        container.removeView(view, streamId);
        presenter.calculateLayout();


    }

    @Override
    public void recalculateLayout(int portrait) {
        // Boolean.FALSE.equals sends a null result from isSomeoneSharing to the sharing branch.
        if(Boolean.FALSE.equals(container.isSomeoneSharing())) {
            screenContainerFull.setVisibility(View.GONE);
            screenContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params;

            // The container's existing layout params are re-applied to trigger a new layout pass
            // before it arranges its tiles.
            params = (FrameLayout.LayoutParams) container.getLayoutParams();
            container.setLayoutParams(params);
            container.invalidate();
            container.recalculateLayout(R.id.meet_container, portrait);
        }else{
            // While someone shares, the container is forced visible, because
            // hideComponentsOnlandscapeChoosed may have hidden it.
            screenContainer.setVisibility(View.VISIBLE);



                FrameLayout.LayoutParams params;


                params = (FrameLayout.LayoutParams) container.getLayoutParams();
                container.setLayoutParams(params);
                container.setVisibility(View.VISIBLE);

                container.recalculateLayout(R.id.meet_container, portrait);

        }

    }

    @Override
    public CardView getCardView(String suscriberId, View view, int motives, String streamId, boolean hasVideo, boolean mute, boolean screenSharing) {
        // The stream view, the name label and the mute view are each detached from any parent
        // before the container builds the card, since a parented view cannot be added again.
        TextView textView = container.getTextView(suscriberId);
        View muteView = container.getMuteView(this);
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        ViewGroup textViewParent = (ViewGroup) textView.getParent();
        if (textViewParent != null) {
            textViewParent.removeView(textView);
        }
        ViewGroup muteViewParent = (ViewGroup) muteView.getParent();
        if (muteViewParent != null) {
            muteViewParent.removeView(muteView);
        }
        return container.getCardViewForSuscriber(suscriberId, view, textView, streamId, motives, mute, screenSharing);
    }



    @Override
    public void refreshView(String suscriberId, String streamId, boolean hasVideo, boolean mute, int motives) {

            // Redraws the subscriber's video-off state and mute indicator in place, then
            // recomputes the layout.
            container.refreshSuscriberVideoOff(suscriberId, hasVideo, mute, streamId, motives);
            container.refreshAudio(mute, streamId);

            presenter.calculateLayout();


    }

    @Override
    public void addVideoOnSuscriber(String suscriberId, View view, String streamId, int motives, boolean hasVideo, boolean mute, boolean screensharing, boolean isVideoScreen) {
        // Finds the container id already assigned to this stream, so the new styled video view
        // replaces the existing tile instead of adding a new one.
        int id = container.getIdFromStream(streamId);
        presenter.getOldSuscriberStyledView(suscriberId, view, id, streamId, hasVideo, mute, screensharing, isVideoScreen);
        container.refreshSuscriberVideoOn(suscriberId, presenter.getOldSuscriberStyledView(suscriberId, view, id, streamId, hasVideo, mute, screensharing, isVideoScreen), streamId, screensharing, isVideoScreen);
        container.refreshAudio(mute, streamId);
        presenter.calculateLayout();
    }

    @Override
    public void refreshAudioView(String suscriberId, String streamId, boolean mute) {
        // Only the mute indicator for this stream changes, followed by a layout pass.
        container.refreshAudio(mute, streamId);
        presenter.calculateLayout();
    }
    /********************************************************************************************/

    public String getFullName() {
        // Joins the stored user's first and last names with a space; a null part appears as "null"
        // through string concatenation.
        String name = ORMUser.getInstance(activity).getUser().getFirst_name() + " " + ORMUser.getInstance(activity).getUser().getLast_name();
        return name;
    }

    @Override
    public void onAudioFocusChanged(AudioLevel audioLevel) {
        // Passes the local hearMe so the container can weigh the audio level against the user's
        // microphone choice.
        container.refreshAudioFocus(audioLevel,hearMe);
    }

    @Override
    public void onCameraError() {

    }

    @Override
    public void setCameraEnabled() {
        // Re-applies the current showMe, redrawing the button and the local tile.
        setCameraVisible(showMe);
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        setCameraVisible(enabled);
    }

    @Override
    public void refreshNumerMessages(int numberMessages) {
    String numberMessagesString = String.valueOf(numberMessages);
    // A count of 0 hides the badge and clears the flag; 1 to 99 is shown as-is; anything larger is
    // capped, so 150 displays "+99".
    if(numberMessages == 0){
        chatMessagesNotRead.setVisibility(View.GONE);
        newMessagesOnChat = false;
    }else{
        newMessagesOnChat = true;
        if(numberMessages > 99){
            numberMessagesString = "+"+String.valueOf(99);
        }
        chatMessagesNotRead.setVisibility(View.VISIBLE);
        // The badge background is tinted with the colour that Styles returns for currentEvent.
        chatMessagesNotRead.setBackground(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.bg_meet_chat_circle_sel),currentEvent));
        chatMessagesNotRead.setText(numberMessagesString);
    }
    }

    /*************************************

    NO IMPLEMENTADO TODAVIA REGISTRO DE UN BANNER EN MEET

     *************************************/

    @Override
    public void setUpActionBar() {
        // The meeting screen runs without an action bar.
        this.hideActionbar(true);
    }

    @Override
    public void setUpBanner() {

    }

    @Override
    public void registerBanner() {

    }

    @Override
    public void unregisterBanner() {

    }

    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    @Override
    public void initListView() {

    }


    @Override
    public void onError() {

    }

    @Override
    public void onScreenSharingClicked() {
        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);

        // Flips the orientation: portrait requests landscape and sends layout 2, landscape
        // requests portrait and sends layout 1, and any other orientation value does nothing.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                presenter.changeOrientationView(2);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                presenter.changeOrientationView(1);
                break;
        }

    }

    /**
     * Hides every control, the title, the strip and the grid, so only the full-screen container
     * stays visible in landscape.
     */
    private void hideComponentsOnlandscapeChoosed(){
        camera.setVisibility(View.GONE);
        audio.setVisibility(View.GONE);
        hang.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        users.setVisibility(View.GONE);
        chatMessagesNotRead.setVisibility(View.GONE);
        sesionTitle.setVisibility(View.GONE);
        swapcamera.setVisibility(View.GONE);
        screenContainer.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    private void showComponentsOnPortraitScreenScreenSharing(){
        camera.setVisibility(View.VISIBLE);
        audio.setVisibility(View.VISIBLE);
        hang.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        users.setVisibility(View.VISIBLE);
        // The unread badge is made visible here whatever the current count.
        chatMessagesNotRead.setVisibility(View.VISIBLE);
        sesionTitle.setVisibility(View.VISIBLE);
        swapcamera.setVisibility(View.VISIBLE);
        screenContainer.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void getFirebaseMessagesNotRead() {

    }

    @Override
    public void refreshFirebaseMessagesNotRead() {
        // Asks the presenter to fetch the unread chat count again.
        presenter.retrieveMessagesNotRead();
    }
}
