/*
 * Shows one meeting session that arrives through the launching intent: its title, schedule and
 * room, the meeting member returned by the view model, and a banner. onCreate reads the extras,
 * builds the view model from the session, sets up analytics and binds the views. Each onResume
 * fills the views, starts the banner service and registers a receiver that reloads the banner
 * image. onPause stops and unregisters both, so the banner only updates while the screen is
 * visible. Back presses and the action bar menu icon both route to the main menu, and registration
 * requests route to login.
 */
package com.jalnono.myschedule.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.MeetingMember;
import com.jalnono.eccore.model.Session;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityMeetingDetailBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.viewModels.MeetingDetailActivityViewModel;
import com.squareup.picasso.Picasso;

/**
 * onRefreshRequest and onUserRegistrationRequestWithEventId have empty bodies here; only the plain
 * registration request does anything.
 */
public class MeetingDetailActivity extends BaseActivity implements IRefreshBack, IUserRegistrationBack, IMenuIconActionBar {


    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    private TextView mTitle, mSchedule, mRoom, mAttendeeName, mAttendeeCompany, mAttendeeRole, streamText;
    private CustomImageView mAttendeeImage;
    /**
     * Assigned to this in onCreate.
     */
    private MeetingDetailActivity mActivity;
    private ActivityMeetingDetailBinding binding;
    private MeetingDetailActivityViewModel viewModel;
    private Session mSession;
    private View streamColor;
    private String mEventId;
    /**
     * Read from the "position" extra. If the extras bundle is missing, it stays 0.
     */
    private int pos;
    /**
     * Stays false unless the intent carries a "fromfavs" extra.
     */
    private boolean isfromFavs = false;

    /**
     * DataBindingUtil.setContentView installs the layout again and returns the binding. Most views
     * come from the binding, but the banner views are looked up with findViewById on the same
     * layout.
     */
    private void bindViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_detail);
        bannerImage = findViewById(R.id.content_banner);
        bannerLayout = findViewById(R.id.view_banner);
        bannerMarginLayout = findViewById(R.id.margin_layout);
        mTitle = binding.sessionDetailTitleText;
        mSchedule = binding.sessionDetailSchedule;
        mRoom = binding.sessionDetailRoom;
        mAttendeeImage = binding.attendeeImage;
        mAttendeeName = binding.attendeeName;
        mAttendeeCompany = binding.attendeeCompany;
        mAttendeeRole = binding.attendeeRole;
        streamText = binding.sessionDetailStreamText;
        streamColor = binding.sessionDetailStreamView;

    }

    /**
     * Reloads the banner image when a "com.jalnono.banner" broadcast arrives. It is registered
     * in onResume and unregistered in onPause, so it only runs while the screen is in the
     * foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    /**
     * The banner id comes from the broadcast's "banner" extra. If the view model finds no banner
     * for it, the current image stays.
     */
    private void updateUI(Intent intent) {
        String bannerID = intent.getStringExtra("banner");
        Banner banner = viewModel.getBanner(bannerID);
        if (banner != null)
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);

    }


    @Override
    public void onBackPressed() {
        // The main menu is opened before super.onBackPressed finishes this activity.
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and then set again through data binding in
        // bindViews.
        setContentView(R.layout.activity_meeting_detail);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The session from the "client" extra is used without a null check in onCreate and
            // onResume, so the launching intent must supply it.
            mSession = (Session) extras.getSerializable("client");
            mEventId = extras.getString("eventId");
            pos = extras.getInt("position");
            if (extras.get("fromfavs") != null)
                isfromFavs = (boolean) extras.get("fromfavs");
        }
        // The view model must exist before onResume, which asks it for the meeting member and for
        // banners.
        viewModel = new MeetingDetailActivityViewModel(this, mSession);
        viewModel.setUpAnalytics();
        bindViews();
        mActivity = this;
        setActionBarStyle(mSession.getEventId(), this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        final MenuItem mSearch = menu.findItem(R.id.s_action_search);
        final MenuItem mFilter = menu.findItem(R.id.s_action_filter);
        // Search and filter come from the shared menu but are hidden on this screen.
        mSearch.setVisible(false);
        mFilter.setVisible(false);
        setMenuIcon(getSupportActionBar(), this, mEventId);


        return true;
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(this);
    }


    @Override
    protected void onPause() {
        // Undoes the registration made in onResume, so each resume and pause pair registers and
        // unregisters exactly once.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    protected void onResume() {
        String isoLanguage = Utils.getISOLanguage(this);
        // The schedule is hidden only when both the formatted date and the opening/closing text
        // are empty. Otherwise the two are joined by a space, so an empty date gives text that
        // starts with a space.
        if (mSession.getFormattedOpeningCLose(isoLanguage).equals("") && mSession.getFormattedDate().equals("")) {
            mSchedule.setVisibility(View.GONE);
        } else {
            mSchedule.setText(mSession.getFormattedDate() + " " + mSession.getFormattedOpeningCLose(isoLanguage));
        }
        mTitle.setText(mSession.getTitle());
        streamText.setVisibility(View.GONE);
        // Only a room made entirely of digits gets a "#" prefix, so "12" shows as "#12" and "Hall
        // A" shows as is. matches needs at least one digit, so an empty room is shown unchanged.
        if (mSession.getRoom().matches("[0-9]+")) {
            mRoom.setText("#" + mSession.getRoom());
        } else mRoom.setText(mSession.getRoom());

        // The member is used directly below with no null check.
        MeetingMember attendee = viewModel.getMeetingMemeberById();


        // The placeholder is the default user image tinted for this event through Styles, and the
        // loaded photo is cropped to a circle.
        Glide.with(getApplicationContext())
                .load("" + attendee.getPhoto())
                .placeholder(Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default), mEventId))
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .into(mAttendeeImage);

        mAttendeeName.setText(attendee.getFullName());
        mAttendeeRole.setText(attendee.getRole());
        mAttendeeCompany.setText(attendee.getCompany());


        // Started on every resume and stopped in onPause, so the banner only rotates while this
        // screen is in front.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, null);

        // The flag overload of registerReceiver exists from API 33. Older versions use the
        // two-argument form, and RECEIVER_EXPORTED accepts the broadcast from other apps as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"),Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }

        super.onResume();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLogin(this);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }


}
