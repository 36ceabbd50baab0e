/*
 * Shows the profile of one attendee passed in the launching intent: name, role, company, bio,
 * presence and online flags, photo, registration answers and a row of action buttons (chat,
 * favourite, note, share, social links, website, meeting request). onCreate reads the extras,
 * starts the registration and profile requests, then fills the views from the attendee and the
 * local ORM tables. Registration answers are drawn by registrationDetailList, either after
 * onResponse gets code 23 or straight away when offline. Favourite, note and refresh callbacks
 * redraw the favourite icon and rebuild the button list. onResume and onPause pair the banner
 * service and banner receiver, and isFrom picks both the action bar style and the screen that back
 * navigation opens.
 */
package com.jalnono.attendees;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.banner.BannerUtils;
import com.jalnono.components.adapter.DetailButtonsAdapter;
import com.jalnono.components.items.RoundImageView;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMMenuItems;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.useCases.useronline.GetUserOnlineUseCase;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import com.jalnono.eccore.StaticResources;

public class AttendeesDetail extends BaseDetailActivity implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Attendee on screen, read from the "attendee" extra and replaced when the Firebase profile
     * request returns a newer one.
     */
    private Attendee mAtendee;
    private String mEventId;
    /**
     * False when the "isgame" extra is absent; picks the exhibitor_game bar style and is passed on
     * when routing to the exhibitor detail or meeting screens.
     */
    private Boolean isGame;
    /**
     * Read from the "pagination" extra when present and otherwise left at 0; nothing else in this
     * class reads it.
     */
    private int mPosition;
    private Note mNote;
    private DetailButtonsAdapter itemsAdapter;
    private RecyclerView detailButtons;
    private GridLayoutManager mLayoutManager;
    /**
     * onCreate points these listener fields at this activity so the anonymous click and dialog
     * handlers can hand it to other components.
     */
    private VolleyResponseListenerLike mListenerLike;
    private IUserRegistrationBack mListenerUserBack;
    private VolleyResponseListener listener;
    private TextView mLblMyRegistration;
    private IRefreshBack mListenerBack;
    /**
     * Origin screen code from the "AttendeesFrom" extra, 0 when absent; onBackPressed handles 1,
     * 2, 5, 11 and 111, and setTitle handles 2, 5 and 11.
     */
    private int isFrom = 0;
    /**
     * Exhibitor the user came from; used only when isFrom is 5, to reopen that exhibitor's detail
     * on back.
     */
    private Exhibitor exhibitor;
    /**
     * Logged-in user from ORMUser; when null, no chats are offered and meeting checks cover only
     * the no-user case.
     */
    private User mUser;
    private ScrollView mScroll;
    private RoundImageView improfile;
    private TextView txtBio;
    private RelativeLayout rlBio;
    private TextView registrationLabel;
    private LinearLayout my_linear_layout;
    private CustomImageView isHere;
    private ImageView isUserOnline;
    private Context context;
    private Intent intent;
    private GetUserOnlineUseCase getUserOnline;
    private FirebaseUserOnlineRepository userOnlineRepository;
    /**
     * Same object as this, kept so click listeners can pass the activity when opening external
     * links.
     */
    private AttendeesDetail activity;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;

    /**
     * Registered in onResume for the "com.jalnono.banner" action and unregistered in onPause; each
     * broadcast carries the id of the banner to show.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    /**
     * Redraws the favourite button icon for the attendee's user id; it runs through runOnUiThread
     * because network and dialog callbacks call it.
     */
    private void refreshfavs() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getFavItem can be null when the button list has no favourite entry, and then
                // nothing is changed.
                if (getFavItem() != null) {

                    if (getFavoriteManager().isFavouriteAttendees(mAtendee.getUser_id())) {
                        getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);

                    } else {
                        getFavItem().setButtonResource(R.drawable.ic_detail_favs);

                    }

                }
            }
        });

    }

    /**
     * When online, queues the registration request and the Firebase profile request and shows a
     * progress dialog, which onResponse or onError later dismisses. When offline, it draws the
     * answers already stored locally.
     */
    private void serviceCall() {
        if (Utils.isOnline(this)) {
            CustomStringRequestContext registrationRequest = AttendeesService.getRegistrationRequest(this, this, mEventId, mAtendee.getId());
            // The request builder can return null, and then nothing is queued for registrations.
            if (registrationRequest != null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(registrationRequest);
            }

            // A non-null result replaces mAtendee and is saved to ORMAttendee; views already
            // filled from the old object are not redrawn here.
            ECAttendeesService.handleRequestAttendeeFirebaseInfoIfNeeded(this, mAtendee, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response, int requestCode) {
                    if (response != null) {
                        mAtendee = (Attendee) response;
                        ORMAttendee.getInstance(getApplicationContext()).update(mAtendee);
                    }

                }

                @Override
                public void onError(String message) {

                }
            });

            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));
        } else {
            // Offline path; my_linear_layout has to be found before serviceCall runs because this
            // call adds rows to it at once.
            registrationDetailList();
        }
    }

    /**
     * Picks the action bar style key from isFrom: 11 gives leaderboard, 5 gives exhibitor_game or
     * exhibitors depending on isGame, 2 gives leads, and every other value (0, 1, 111) gives
     * attendees. It is called from onCreateOptionsMenu.
     */
    private void setTitle() {
        final ActionBar actionBar = getSupportActionBar();

        switch (isFrom) {
            case 11:
                AttendeesDetail.this.setCustomActionBar("leaderboard", mEventId, actionBar, AttendeesDetail.this);
                break;
            case 5:

                if (isGame) {
                    AttendeesDetail.this.setCustomActionBar("exhibitor_game", mEventId, actionBar, AttendeesDetail.this);
                } else {
                    AttendeesDetail.this.setCustomActionBar("exhibitors", mEventId, actionBar, AttendeesDetail.this);
                }
                break;
            case 2:
                AttendeesDetail.this.setCustomActionBar("leads", mEventId, actionBar, AttendeesDetail.this);
                break;
            default:
                AttendeesDetail.this.setCustomActionBar("attendees", mEventId, actionBar, AttendeesDetail.this);
                break;
        }


    }

    /**
     * Looks up the broadcast banner id in ORMBanner; when no banner is found, the current image
     * stays.
     */
    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");
        Banner banner=ORMBanner.getInstance(this).getBannerById(bannerId);

        if (banner != null) {
            BannerUtils.uploadColoredbanner(this, bannerImage, banner.getImagePath());
        }
    }

    /**
     * Opens the screen this detail was reached from instead of relying on the back stack. Both 1
     * and 111 reopen the attendee tabs at tab 0, and 5 reopens the exhibitor or falls back to the
     * main menu. finish() runs on every path, so this detail never stays under the opened screen.
     */
    @Override
    public void onBackPressed() {

        switch (isFrom) {
            case 1:
                RoutingManager.getInstance().openAttendeesTabActivityFragment(this, mEventId,false,0);
                break;
            case 11:
                RoutingManager.getInstance().openActivityAndLeaderboardActivity(this, mEventId);
                break;
            case 2:
                RoutingManager.getInstance().openMainMyLeadsActivity(this, mEventId);
                break;
            case 5:
                if (exhibitor != null) {
                    RoutingManager.getInstance().openExhibitorsDetail(exhibitor, context, mEventId, 1, null, isGame);
                } else {
                    RoutingManager.getInstance().openMainMenuActivity(context);
                }

                break;
            case 111:
                RoutingManager.getInstance().openAttendeesTabActivityFragment(this, mEventId,false,0);
                break;
            default:
                super.onBackPressed();
        }
        finish();
    }

    /**
     * Order matters here: the extras must be read before serviceCall and the analytics calls,
     * which use mEventId and mAtendee. The "attendee" extra is needed, since mAtendee is
     * dereferenced from serviceCall on.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendees_detail);


        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mListenerLike = this;
        listener = this;
        mListenerBack = this;
        if (extras != null) {
            mAtendee = (Attendee) extras.getSerializable("attendee");
            mEventId = (String) extras.get("eventID");
            // A missing "isgame" extra counts as false, so later boolean checks never unbox null.
            if (extras.get("isgame") == null) {
                isGame = false;
            } else {
                isGame = (Boolean) extras.get("isgame");
            }

            exhibitor = (Exhibitor) extras.get("exhibitor");
            // Optional extras are read only when present, so mPosition and isFrom keep 0
            // otherwise.
            if (extras.get("pagination") != null) {
                mPosition = (int) extras.get("pagination");
            }
            if (extras.get("AttendeesFrom") != null) {
                isFrom = (int) extras.get("AttendeesFrom");
            }
        }

        Utils.setStatusBarCustomColor(this, mEventId);
        my_linear_layout = findViewById(R.id.my_linear_layout);
        serviceCall();
        setFirebaseAnalitycs(mEventId, mAtendee.getId());
        setGeneralFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).ATTENDEES_GENERAL_DETAIL, mEventId, mAtendee.getId());

        activity = this;
        // mNote is this attendee's existing note of type "user", or null; it decides whether
        // NoteFragment opens with an existing note (true) or a new one.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("user");
        mNote = ORMNotes.getInstance(this).getNoteByResourceId(mAtendee.getId(), "user");

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        mUser = ORMUser.getInstance(this).getUser();
        bannerLayout = findViewById(R.id.view_banner);
        bannerMarginLayout = findViewById(R.id.margin_layout);


        mListenerUserBack = this;
        context = this;

        setActionBarStyle(mEventId, this);
        ImageView rlparent;

        rlparent = findViewById(R.id.rlparent);

        improfile = findViewById(R.id.attendee_image);
        TextView title = findViewById(R.id.attendee_detail_title);
        TextView subtitle = findViewById(R.id.attendee_detail_subtitle);
        TextView subtitle2 = findViewById(R.id.attendee_detail_subtitle2);
        txtBio = findViewById(R.id.attendee_detail_description);
        rlBio = findViewById(R.id.attendee_detail_description_laypout);
        registrationLabel = findViewById(R.id.session_detail_myregistration_label);
        my_linear_layout = findViewById(R.id.my_linear_layout);
        mScroll = findViewById(R.id.main_scroll);
        detailButtons = (RecyclerView) findViewById(R.id.attendee_detail_buttons);
        isHere = (CustomImageView) findViewById(R.id.ic_ishere);
        isUserOnline = (ImageView) findViewById(R.id.flag_user_online);
        userOnlineRepository = new FirebaseUserOnlineRepository(this);
        getUserOnline = new GetUserOnlineUseCase(userOnlineRepository);
        // Asks the online repository for the attendee's user id; the Boolean result toggles the
        // online flag, and onPause removes the repository listener.
        getUserOnline.execute(mAtendee.getUser_id(), new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int callId) {
                refreshUserOnline((Boolean) response);
            }

            @Override
            public void onError(String error) {
            }
        });

        // Meeting requests need the event menu to list "attendees" and a logged-in user.
        Boolean hasRequestMeetings = ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees") && mUser != null;
        // AppConfig.SURNAME_FIRST picks the name order for both the action bar title and the
        // heading text.
        if (AppConfig.SURNAME_FIRST) {
            //refresh actionbar title
            setTitle(mAtendee.getFullNameLastNameFirst());
        } else {
            setTitle(mAtendee.getFullName());
        }

        // Stays false when nobody is logged in; otherwise it holds the chat rights lookup for the
        // logged user in this event.
        Boolean alreadyRequested = false;
        if (mUser != null) {
            alreadyRequested = ORMAttendee.getInstance(this).hasAttendeeRightForChat(getDatabaseHandler(this).getUser().getId(), mEventId);
        }
        // Chat is offered only when meetings are allowed, the allchats resource is true, and
        // either the attendee is not the logged user or the chat right is not yet granted.
        // Example: viewing your own profile with the right already granted gives false.
        if (hasRequestMeetings && mUser != null && (mUser == null || !mAtendee.getUser_id().equals(mUser.getId()) || !alreadyRequested) && getResources().getBoolean(R.bool.allchats)) {
            hasChats = true;
        } else {
            hasChats = false;
        }

        if (mAtendee != null) {
            if (AppConfig.SURNAME_FIRST) {
                title.setText(mAtendee.getFullNameLastNameFirst());
            } else {
                title.setText(mAtendee.getFullName());
            }

            // An empty or null company hides subtitle2 instead of leaving a blank line; role
            // handling below does the same for subtitle.
            if (mAtendee.getCompanyString() != null && !mAtendee.getCompanyString().equals("")) {
                subtitle2.setText(mAtendee.getCompanyString());
            } else  {
                subtitle2.setVisibility(View.GONE);
            }

            if (mAtendee.getRoleString() != null && !mAtendee.getRoleString().equals("")) {
                subtitle.setText(mAtendee.getRoleString());
            } else  {
                subtitle.setVisibility(View.GONE);
            }


            // Only confirmed == 1 shows the visited badge; any other value hides it.
            if (mAtendee.getConfirmed() == 1) {
                isHere.setVisibility(View.VISIBLE);
                isHere.setImageDrawable(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_icons_app_visited), mEventId);
            } else {
                isHere.setVisibility(View.GONE);
            }

        }


        // Sets bio visibility and the registration label before the buttons are built.
        refreshUX(mAtendee);
        // The placeholder avatar shows the attendee's initials at the profile image size, so it
        // fills the frame while Picasso loads the photo or when the load fails.
        int iconWidth = Math.round(getResources().getDimension(R.dimen.detail_profile_image_height));
        Picasso.with(getApplicationContext())
                .load(mAtendee.getPhoto_url() + "")
                .placeholder(Styles.getInstance().generateAvatar(mAtendee.getInitials(), iconWidth, iconWidth, mEventId))
                .into(improfile);
        // Each social flag is true when the matching attendee string is non-empty;
        // hasPublicProfile is true when the logged user's public_account equals "1".
        this.hasLinkedin = !mAtendee.getLinkedin().equals("");
        this.hasTwitter = !mAtendee.getAttendeeTwitter().equals("");
        this.hasFacebook = !mAtendee.getAttendeeFacebook().equals("");
        this.hasPublicProfile = ORMUser.getInstance(this).getUser().getPublic_account().equals("1");
        this.hasWebsite = !mAtendee.getWebsite().equals("");
        Item itemRequest = ORMMenuItems.getInstance(context).getItembyAction(mEventId, "meetings");

        // The meeting button needs the "meetings" menu item to pass evaluateItem for the logged
        // user's attendee record, plus the same self or already-granted condition used for chats.
        this.showMeetDV = ORMMenuItems.getInstance(context).evaluateItem(itemRequest, ORMAttendee.getInstance(context).getAttendeeInfoFromUserId(mUser.getId(), mEventId)) && (mUser == null || !mAtendee.getUser_id().equals(mUser.getId()) || !alreadyRequested);

        this.hasFavs = getEventPrivileges(mEventId).getFavs();
        this.hasnotes = getEventPrivileges(mEventId).getNote();
        this.isFavourite = getFavoriteManager().isFavouriteAttendees(mAtendee.getId());
        // Buttons are built only after every has* and show* flag above is set.
        items = getDetailItems("detailAttendee");
        itemsAdapter = new DetailButtonsAdapter(items, Styles.getInstance().getPrimaryColor(mEventId), this);
        detailButtons.setAdapter(itemsAdapter);

        // When the list is empty the grid is hidden instead, because GridLayoutManager rejects a
        // span count below 1.
        if (items.size() > 0) {
            // one column per button
            mLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
            detailButtons.setLayoutManager(mLayoutManager);
            detailButtons.setItemAnimator(new DefaultItemAnimator());
        } else {
            detailButtons.setVisibility(View.GONE);
        }

        // Clicks are dispatched by the id of the button at the tapped position, so the order of
        // buttons in items does not matter here.
        detailButtons.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                long detailId = ((DetailButtonsAdapter) detailButtons.getAdapter()).getItem(position).getId();
                if (detailId == R.id.detail_chat) {
                    ChatUser chatUser = new ChatUser(mAtendee.getFirst_name(), mAtendee.getPhoto_url(), mAtendee.getUser_id(), mAtendee.getUid());
                    RoutingManager.getInstance().openChatActivity(context, chatUser.getUserId(), mEventId, 11);
                } else if (detailId == R.id.detail_fav) {
                    // The favourite toggle goes through FavoriteManager; its result comes back
                    // through this activity's listener callbacks, which redraw the icon.
                    FavoriteManager.getInstance(view.getContext()).manageFavourites(mEventId, 2, mAtendee.getUser_id(), mListenerLike, mListenerUserBack, getFavItem());
                    itemsAdapter.notifyDataSetChanged();
                } else if (detailId == R.id.detail_note) {
                    // Only an attendee user gets the note dialog; no user gets a login alert and
                    // status 1 gets a not-attendee alert. The button list is rebuilt in every
                    // case.
                    int statusUser = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mEventId, view.getContext());
                    if (statusUser == StaticResources.USER_STATUS_USER_ATTENDEE) {
                        NoteFragment noteBox = NoteFragment.newInstance("user", mAtendee.getId(), mEventId, mNote == null ? false : true);
                        noteBox.setListener(mListenerBack);
                        noteBox.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (statusUser == StaticResources.USER_STATUS_NO_USER) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserBack, view.getContext());
                    } else if (statusUser == 1) {
                        BaseService.showAlertNotAttendee(view.getContext());
                    }
                    itemsAdapter.refreshlist(getUpdatedItemsArray(items, mAtendee.getId(), "user", detailButtons));
                    itemsAdapter.notifyDataSetChanged();
                } else if (detailId == R.id.detail_share) {
                    // Sharing needs a cached share record with a non-empty URL for this attendee;
                    // onResume requests that record each time.
                    Share tempShare = ORMShare.getInstance(view.getContext()).getShare(mAtendee.getId(), "attendee");
                    if (tempShare != null && !tempShare.getUrl().equals("")) {
                        RoutingManager.getInstance().shareIntent(view.getContext(), tempShare.getUrl(), "");
                    }
                } else if (detailId == R.id.detail_linkedin) {
                    RoutingManager.getInstance().openExternalLink(activity, mAtendee.getLinkedin());

                } else if (detailId == R.id.detail_facebook) {
                    RoutingManager.getInstance().openExternalLink(activity, mAtendee.getAttendeeFacebook());

                } else if (detailId == R.id.detail_twitter) {
                    RoutingManager.getInstance().openExternalLink(activity, mAtendee.getAttendeeTwitter());

                } else if (detailId == R.id.detail_web) {
                    String url = mAtendee.getWebsite();
                    // The website opens only when URLUtil accepts it as a URL; social links are
                    // opened as stored.
                    if (URLUtil.isValidUrl(url)) {
                        RoutingManager.getInstance().openExternalLink(activity, mAtendee.getWebsite());
                    }

                } else if (detailId == R.id.detail_request_meeting) {
                    // The use case builds the meeting address, which is opened in the web activity
                    // with the event title and this attendee.
                    GetRequestMeetUseCase grmuc = new GetRequestMeetUseCase(mEventId, mAtendee.getId(), context);

                    RoutingManager.getInstance().openWherebyWebActivity(context, ORMEvents.getInstance(context).getEventById(mEventId).getTitle(), mEventId, grmuc.execute(), null, 0, false, mAtendee, isGame, 6);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }) {
        });
    }

    /**
     * Reuses the shared main menu but hides search and filter, then applies the action bar style
     * for isFrom.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem search_menu = menu.findItem(R.id.s_action_search);
        MenuItem filter_menu = menu.findItem(R.id.s_action_filter);
        search_menu.setVisible(false);
        filter_menu.setVisible(false);
        setTitle();
        return true;
    }

    /**
     * On a failed request the progress dialog is closed and the favourite icon and buttons are
     * redrawn from local data.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(items, mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClicked() {
        onBackPressed();
    }

    /**
     * Undoes what onResume set up: receiver, banner service and the online status listener.
     */
    @Override
    protected void onPause() {
        Utils.unregisterFromReceiver(this, broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        userOnlineRepository.removeUserOnlineListener();
        super.onPause();
    }

    @Override
    public void onRefreshRequest() {
        itemsAdapter.refreshlist(getUpdatedItemsArray(items, mAtendee.getId(), "user", detailButtons));
        refreshfavs();
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Code 6 adds the element to local favourites with "0" and code 7 removes it; any other code
     * only triggers the redraw below.
     */
    @Override
    public void onResponse(Object response, int requestCode, String elementId) {
        switch (requestCode) {
            case 6:
                getFavoriteManager().addAttendeeToFavorites(elementId, "0");
                break;
            case 7:
                getFavoriteManager().removeAttendeeFromFavorites(elementId);
                break;
        }


        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(items, mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * The progress dialog is dismissed for every code, but only code 23 draws the registration
     * answers.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        switch (requestCode) {
            case 23:
                registrationDetailList();
                break;
        }
    }

    /**
     * Each resume requests fresh share data for this attendee, starts the banner service and
     * registers the banner receiver. API 33 and up take an explicit export flag, which is why the
     * register call is split by SDK level.
     */
    @Override
    protected void onResume() {
        VolleyConnector.getInstance(this).addToRequestQueue(ShareService.getShareAttendeeRequest(this, this, mEventId, mAtendee.getId()));
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, mScroll);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }

        //checks if favourites where removed from detail
        super.onResume();
        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(items, mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * A null or empty long bio hides the bio block. The registration label shows only when
     * ORMRegistration has a non-empty list for this attendee.
     */
    public void refreshUX(Attendee atendee) {
        if (atendee.getLong_bio() != null && !atendee.getLong_bio().equals("")) {
            rlBio.setVisibility(View.VISIBLE);
            txtBio.setText(atendee.getLong_bio());
        } else {
            rlBio.setVisibility(View.GONE);
        }

        if (ORMRegistration.getInstance(this).getRegistrationList(atendee.getId()) != null && ORMRegistration.getInstance(this).getRegistrationList(atendee.getId()).size() > 0) {
            registrationLabel.setVisibility(View.VISIBLE);
        } else {
            registrationLabel.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the online indicator; false hides it.
     */
    public void refreshUserOnline(boolean response) {
        if (response) {
            isUserOnline.setVisibility(View.VISIBLE);
        } else {
            isUserOnline.setVisibility(View.GONE);
        }
    }

    /**
     * Drops answers that are blank once spaces are removed, then inflates one question and answer
     * row per remaining registration. Rows are appended to my_linear_layout without clearing it
     * first.
     */
    public void registrationDetailList() {
        List<Registration> registration = ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId());
        List<Registration> registrationSearch = new ArrayList<>();
        for (Registration attendeeRegistration : registration) {
            if (attendeeRegistration.getResponse().toString() != null && !attendeeRegistration.getResponse().toString().trim().replaceAll(" ", "").equals("") && !attendeeRegistration.getResponse().toString().isEmpty()) {
                registrationSearch.add(attendeeRegistration);
            }
        }
        registration = registrationSearch;
        for (Registration registration2 : registration) {
            View inflatedLayout = LayoutInflater.from(this).inflate(R.layout.item_myregistration_question_list_view, null);
            TextView question = inflatedLayout.findViewById(R.id.item_text1);
            final TextView answer = inflatedLayout.findViewById(R.id.item_text2);
            final CustomImageView questionImage = inflatedLayout.findViewById(R.id.file_image);

            question.setText(registration2.getQuestion());
            // Answers that resolve to a file drawable show the file icon and an HTML label in
            // blue, and tapping opens the response as an external link. Any other answer is shown
            // as plain text with the icon hidden.
            if (Utils.getFileDrawableFromUri(registration2.getResponse(), this) != null) {
                questionImage.setImageDrawable(Utils.getFileDrawableFromUri(registration2.getResponse(), this), mEventId);
                questionImage.setVisibility(View.VISIBLE);
                answer.setText(Html.fromHtml(Utils.getFileLabelFromType(registration2.getResponse(), Utils.getTypeFromUri(registration2.getResponse()), this)));
                answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoutingManager.getInstance().openExternalLink(activity, registration2.getResponse());
                    }
                });
                answer.setTextColor(Color.BLUE);
            } else {
                questionImage.setVisibility(View.GONE);
                answer.setText(registration2.getResponse());
            }
            my_linear_layout.addView(inflatedLayout);
        }
    }
}
