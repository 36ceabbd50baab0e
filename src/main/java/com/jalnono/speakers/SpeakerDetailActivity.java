/*
 * Shows one event speaker's detail screen: photo, name, company, role, HTML biography, rating bar,
 * a grid of action buttons, files, sessions and a banner. onCreate reads the speaker from the
 * "attendee" extra and the event id from the speaker store, builds a SpeakerDetailViewModel and
 * sets the privilege flags. It then binds the views, fills them and wires the listeners, in that
 * order. onResume starts the banner service and receiver and observes the view model's LiveData,
 * which drive later refreshes of favourites, buttons, sessions, files and rating; onPause stops
 * the banner part. Taps are handed to RoutingManager, the view model or other activities.
 */
package com.jalnono.speakers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.banner.BannerUtils;
import com.jalnono.components.adapter.DetailButtonsAdapter;
import com.jalnono.components.items.RoundImageView;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMStream;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.activities.SessionDetailActivity;
import com.jalnono.speakers.adapter.SessionListAdapter;
import com.jalnono.speakers.adapter.SpeakerFilesAdapter;
import com.jalnono.speakers.viewModels.SpeakerDetailViewModel;
import com.jalnono.web.WebActivity;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Speaker details actity
 */
public class SpeakerDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Section containers whose visibility is switched. bannerLayout is handed to the banner
     * service, media holds the files list, descripcion the biography and sessions the session
     * list; the last three are set to GONE when they have nothing to show.
     */
    private RelativeLayout bannerLayout, media, descripcion, sessions;
    private ImageView bannerImage;
    private SessionListAdapter sessionListAdapter;
    private DetailButtonsAdapter itemsAdapter;

    private ListView sessionsList, listFiles;
    private String mEventId;
    /**
     * Self references that let anonymous listeners pass this activity as an activity, a context or
     * a callback. mListenerBack receives refreshes from the note dialog, and
     * mListenerUserRegistration is given to login prompts.
     */
    private SpeakerDetailActivity mActivity;
    private Context context;
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserRegistration;
    private TextView sessionsLabel,
            ponentBiographyLabel;
    private RoundImageView ponentImage;
    /**
     * Read from the "attendee" extra in onCreate and used by nearly every method after that.
     */
    private Speaker mSpeaker;
    /**
     * Only whether this note exists matters here: it tells NoteFragment whether the speaker
     * already has a note.
     */
    private Note mNote;
    private ScrollView mScroll;
    private WebView ponentBio;
    private TextView
            ponentRole,
            ponentName,
            ponentCompany;
    private SimpleRatingBar ratingBar;
    /**
     * Created only when the button list is non-empty.
     */
    private GridLayoutManager mLayoutManager;
    private RecyclerView buttonsLayout;
    /**
     * Set from the "fromfavs" extra when that key is present, otherwise left false.
     */
    private boolean isfromFavs;
    private SpeakerDetailViewModel viewModel;
    private User user;
    /**
     * Captured once in onCreate and checked by the rating bar's click handler; the note button
     * reads the status again on each tap.
     */
    private int userStatus;




    /**
     * Registered in callForBanner for banner broadcasts; hands each intent to updateUI, which
     * shows the banner it names.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);

        }
    };

    /*==============================================================================================
    ============================================PRIVATE METHODS====================================
    ===============================================================================================*/
    private void bindViews() {
        //ponents detail
        ponentImage = (RoundImageView) findViewById(R.id.ponent_detail_profileimage);
        // These lookups must run after setContentView and before initViews, refreshBio and
        // refreshSessionsAdapter use the fields.
        mScroll = (ScrollView)findViewById(R.id.scroll_ponents_detail);
        ponentName  = (TextView) findViewById(R.id.ponent_detail_name);
        ponentRole  = (TextView) findViewById(R.id.ponent_detail_role);
        ponentCompany  = (TextView) findViewById(R.id.ponent_detail_company);
        ratingBar = findViewById(R.id.ratingBarPonents);

        buttonsLayout = (RecyclerView) findViewById(R.id.ponents_detail_buttons);
        ponentBio = findViewById(R.id.ponent_detail_description);
        bannerLayout = (RelativeLayout)findViewById(R.id.view_banner);
         bannerImage = (ImageView) findViewById(R.id.content_banner);
         descripcion = (RelativeLayout)findViewById(R.id.session_detail_description_layout);
         media = findViewById(R.id.speacker_media);


        sessions = (RelativeLayout)findViewById(R.id.speaker_detail_session_layout);
        sessionsList = (ListView)findViewById(R.id.ponent_detail_session_list);


        ponentBiographyLabel = (TextView)findViewById(R.id.ponent_detail_description_label);

        sessionsLabel = (TextView)findViewById(R.id.ponent_detail_session_label);

    }

    /**
     * Starts the banner service for this screen and listens for its broadcasts. It is called from
     * onResume and paired with the unregister and stopService in onPause, so each resume registers
     * the receiver once.
     */
    private void callForBanner() {
        BannerManager.getInstance(this).startService(bannerLayout,null,mScroll);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, registering a receiver for a non-system broadcast needs an explicit
            // export flag, so this branch passes RECEIVER_EXPORTED; older versions use the
            // two-argument form.
            this.registerReceiver(broadcastReceiver,new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver,new IntentFilter("com.jalnono.banner"));
        }


        // Rebuilds the button list from items, this speaker's id and the type "speaker", so button
        // state matches current data on every resume. itemsAdapter comes from initViews, which
        // onCreate runs before the first onResume.
        itemsAdapter.refreshlist(getUpdatedItemsArray(items,mSpeaker.getId(), "speaker",buttonsLayout));
    }

    /**
     * Fills the static parts of the screen from mSpeaker, the view model and the privilege flags
     * that onCreate set just before. It also creates items and itemsAdapter, which later refreshes
     * reuse.
     */
    private void initViews() {

        refreshBio();


        // Logged-in users see stars in the event's primary color; everyone else gets the
        // not-logged-in styling in that same color.
        if (viewModel.isUserLoggedIn()){
            ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mEventId));

        }else {
            ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mEventId));
        }

        // An email or a link counts only when it is non-null and non-empty.
        hasEmail = (mSpeaker.getEmail() != null && !mSpeaker.getEmail().equals(""));
        hasWebsite = (mSpeaker.getLink() != null && !mSpeaker.getLink().equals(""));

        // If there is no rate privilege or showActions() is false, the bar is hidden and disabled
        // and hasSurveys is forced to false. Otherwise the bar is hidden when speaker surveys are
        // on and shown only when they are off. For example, rate true, showActions true and
        // surveys true give a hidden bar with hasSurveys still true.
        if (!hasPrivilegesForRate || !showActions()){
            hasSurveys = false;

            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        }else {
            if (hasSurveys){
                ratingBar.setVisibility(View.GONE);
                ratingBar.setEnabled(false);
            }else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setEnabled(true);
            }
        }


        // Button definitions come from getDetailItems for "detailPonentes". The adapter is
        // attached even to an empty list, but only a non-empty list gets a grid of numColums
        // columns; otherwise the grid is hidden.
        items = getDetailItems("detailPonentes");
        itemsAdapter = new DetailButtonsAdapter(items, Styles.getInstance().getPrimaryColor(mEventId), this);
        buttonsLayout.setAdapter(itemsAdapter);
        if (items.size() > 0) {
            mLayoutManager = new GridLayoutManager(mActivity, numColums);
            buttonsLayout.setLayoutManager(mLayoutManager);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        } else {
            buttonsLayout.setVisibility(View.GONE);

        }

        // Hides the files section when the view model has no files at this point; the refreshMedia
        // observer applies the same rule once files arrive.
        if (viewModel.getFilesList().size() == 0){
            media.setVisibility(View.GONE);
        }

        //Load the profile image
        Picasso.with(getApplicationContext()).load(mSpeaker.getPhoto_url()+ "")
                .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_default),mEventId))
                .into(ponentImage);

        //Set labels for the speaker
        if (mSpeaker != null) {

            // Company and role rows are hidden when their string is empty, so the header leaves no
            // blank line.
            if (mSpeaker.getCompanyString().equals("")){
                ponentCompany.setVisibility(View.GONE);
            }else {
                ponentCompany.setVisibility(View.VISIBLE);
            }

            if (mSpeaker.getRoleString().equals("")){
                ponentRole.setVisibility(View.GONE);
            }else {
                ponentRole.setVisibility(View.VISIBLE);
            }


            ponentName.setText(mSpeaker.getFullName());
            ponentCompany.setText(mSpeaker.getCompanyString());
            ponentRole.setText(mSpeaker.getRoleString());
        }

    }

    /**
     * Shows the biography held in the view model's bio LiveData. A null or empty value hides the
     * description section and leaves the WebView untouched.
     */
    private void refreshBio() {

        if (viewModel.getBio().getValue() == null){
            descripcion.setVisibility(View.GONE);
        }else {
            if (viewModel.getBio().getValue().equals("")) {
                descripcion.setVisibility(View.GONE);
            } else {
                descripcion.setVisibility(View.VISIBLE);


                // The WebView gets no content-provider or file access, and JavaScript is switched
                // on for the biography HTML.
                ponentBio.getSettings().setAllowContentAccess(false);
                ponentBio.getSettings().setAllowFileAccess(false);
                ponentBio.getSettings().setJavaScriptEnabled(true);
                String text = viewModel.getBio().getValue();

                // The HTML is passed as base64 of its UTF-8 bytes, so loadData gets it without
                // percent-escaping characters such as '#' or '%'; the WebView decodes it back to
                // the original markup.
                String data =  Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
                ponentBio.loadData(data, "text/html;", "base64");

                if (user != null){
                    // Links in the biography are redirected only when a user exists. The tapped
                    // URL goes to WebActivity in a new task, with the event id, the speaker and
                    // WEB_FROM set to 3, and this activity finishes. Without a user, the WebView's
                    // default link handling applies.
                    ponentBio.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url){

                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("eventId",mEventId);
                            intent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);
                            intent.putExtra(StaticResources.WEB_FROM, 3);

                            intent.putExtra("speaker",mSpeaker);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            context.startActivity(intent);
                            finish();
                            return false;
                        }
                    });

                }




            }
        }






    }

    /**
     * Sets the favourite button to the pressed or normal drawable, depending on the favourite
     * store. It does nothing when the list has no favourite button or favourites are off for the
     * event; several callers follow it with notifyDataSetChanged.
     */
    private void refreshFavs(){
        if (getFavItem() != null){
            if (hasFavs) {
                if (getFavoriteManager().isFavouritePonents(mSpeaker.getId())) {
                    getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
                } else {
                    getFavItem().setButtonResource(R.drawable.ic_detail_favs);
                }
            }
        }
    }

    /**
     * Dispatches taps on the button grid by the id of the tapped item, looked up through the
     * grid's current adapter; long presses do nothing.
     */
    private void setClickOnItems(){
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),buttonsLayout,new RecyclerTouchListener.ClickListener(){

            @Override
            public void onClick(View view, int position) {
                int itemId = ((DetailButtonsAdapter) buttonsLayout.getAdapter()).getItem(position).getId();

                // Favourite: the view model toggles the favourite and sends any login prompt to
                // mListenerUserRegistration, then the icon and the grid are refreshed at once.
                if (itemId == R.id.detail_fav){
                //fav
                viewModel.manageFavs(getFavItem(), mListenerUserRegistration);

                    refreshFavs();

                    itemsAdapter.notifyDataSetChanged();
                    
                }else if (itemId == R.id.detail_note){
                    //note
                    int noteStatus = viewModel.getUserStatus();
                    // Note: without a user, a login alert is shown. An attendee gets NoteFragment
                    // with the speaker's type and id, the event and whether a note exists, and the
                    // dialog calls back into onRefreshRequest. Status value 1 shows the
                    // not-attendee alert, and any other status does nothing.
                    if (noteStatus == StaticResources.USER_STATUS_NO_USER){
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                    } else if (noteStatus == StaticResources.USER_STATUS_USER_ATTENDEE) {
                        NoteFragment notesDialog = NoteFragment.newInstance(mSpeaker.getType(), mSpeaker.getId(), mEventId, mNote != null);
                        notesDialog.setListener(mListenerBack);
                        notesDialog.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (noteStatus == 1) {
                        BaseService.showAlertNotAttendee(mActivity);
                    }
                    itemsAdapter.notifyDataSetChanged();

                }else if (itemId == R.id.detail_web){
                    //web

                    if (URLUtil.isValidUrl(mSpeaker.getLink())) {

                        // The website opens only when URLUtil accepts the link as a valid URL;
                        // otherwise the tap has no effect.
                        RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getLink());

                    }

                }else if (itemId == R.id.detail_survey){
                    // Call survey Speaker
                    if (viewModel.getUser() != null) {
                        // Survey: a logged-in user gets the speaker survey web view, built from
                        // this event's id and this speaker's id; without a user, a login alert
                        // appears.
                        String url = String.format("https://events.example/api/v2/events/%s/speakers/%s/webview_speaker_survey",mEventId,mSpeaker.getId());
                        RoutingManager.getInstance().openSurveyActivity(view.getContext(),mEventId,url,1);
                    } else {
                        showUserAlertForLogin(mListenerUserRegistration, mActivity);
                    }
                }else if (itemId == R.id.detail_share) {
                    // Share: looks up the share record for this speaker id and the type "speaker",
                    // and shares its URL only when a record exists and its URL is non-empty.
                    Share element = ORMShare.getInstance(view.getContext()).getShare(mSpeaker.getId(), "speaker");
                    if (element != null) {
                        if (!element.getUrl().equals("")) {
                            RoutingManager.getInstance().shareIntent(view.getContext(),element.getUrl(),"");

                        }
                    }

                }else if (itemId == R.id.detail_mail) {
                    //Mail
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto: URI matches only email apps; the address is
                    // used exactly as stored.
                    intent.setData(Uri.parse("mailto:" + mSpeaker.getEmail().toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                }else if (itemId == R.id.detail_linkedin) {
                    // Each social button passes its stored profile URL to RoutingManager as is.
                    RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getLinkedin_url());

                }else if (itemId == R.id.detail_facebook) {
                    RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getFacebook_url());
                }else if (itemId == R.id.detail_twitter) {
                    RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getTwitter_url());
                }else if (itemId == R.id.detail_youtube) {
                    RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getYoutube_url());
                }else if (itemId == R.id.detail_instagram) {
                    RoutingManager.getInstance().openExternalLink(mActivity,mSpeaker.getInstagram_url());
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }){});


    }

    /**
     * Reads the banner id from the broadcast's "banner" extra and loads that banner's image into
     * bannerImage. An id the banner store does not know leaves the current image in place.
     */
    private void updateUI(Intent intent) {
        String bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null){
            BannerUtils.uploadColoredbanner(this,bannerImage,banner.getImagePath());
        }

    }


    /*==============================================================================================
    ===========================================OVERRIDE METHODS====================================
     ===============================================================================================*/
    @Override
    public void onBackPressed() {
        // Refreshes the icon and opens the speakers tab screen for this event, then the default
        // back handling closes this screen.
        refreshFavs();
        RoutingManager.getInstance().openSpeakersTabActivity(this,mEventId,false);
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ponents_detail2);

        super.onCreate(savedInstanceState);

        // The speaker comes from the "attendee" extra, but the event id is read from the speaker
        // store, not from the intent; "fromfavs" is read only when that key exists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSpeaker = (Speaker) bundle.getSerializable("attendee");
            mEventId = ORMSpeakers.getInstance(this).getEventId();
            if (bundle.get("fromfavs") != null) {
                isfromFavs = (boolean) bundle.get("fromfavs");
            }
        }

        // The action bar and status bar take the event's styling, so mEventId must already be set.
        setActionBarStyle(mEventId,this);

        Utils.setStatusBarCustomColor(this,mEventId);
        setTitle(mSpeaker.getFullName());
        mActivity = this;
        mListenerBack = this;
        mListenerUserRegistration = this;
        context = this;

        // The view model needs the event id and the speaker, so it is created only once both are
        // known; callFileService starts the files request.
        viewModel = new SpeakerDetailViewModel(this,mEventId,mSpeaker);
        viewModel.callFileService();

        // Posts the biography into the view model's bio LiveData, which refreshBio reads.
        viewModel.getBio().postValue(mSpeaker.getDescription());


        setFirebaseAnalitycs(mEventId, mSpeaker.getId());
        setGeneralFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPEAKERS_GENERAL_DETAIL,mEventId,mSpeaker.getId());

        // The status and the user are captured once here. The rating click handler uses
        // userStatus, and refreshBio uses user to decide how biography links are handled.
        userStatus = viewModel.getUserStatus();
        user = viewModel.getUser();

        listFiles = (ListView) findViewById(R.id.speaker_files);

        mNotes = viewModel.getNotes();
        mNote = viewModel.getNote();
        //Bind interface elementes
        bindViews();


        // These base-class flags are set before initViews, which reads hasPrivilegesForRate and
        // hasSurveys and then builds the button list. Each social flag is true when its URL is
        // non-empty.
        hasFavs = getEventPrivileges(mEventId).getFavs();

        // Whether speaker surveys are on comes from the event config, not from the event
        // privileges.
        hasSurveys = ORMConfig.getInstance(this).getConfigFromEvent(mEventId).getSurveys().getSpeakers();
        hasPrivilegesForRate = getEventPrivileges(mEventId).getRate();

        hasChats = false;
        isFavourite = getFavoriteManager().isFavouritePonents(mSpeaker.getId());
        hasLinkedin = !(mSpeaker.getLinkedin_url().equals(""));
        hasFacebook = !(mSpeaker.getFacebook_url().equals(""));
        hasTwitter = !(mSpeaker.getTwitter_url().equals(""));
        hasYoutube = !(mSpeaker.getYoutube_url().equals(""));
        hasInstagram = !(mSpeaker.getInstagram_url().equals(""));

        hasnotes = getEventPrivileges(mEventId).getNote();

        viewModel.serviceCall();
        // initViews must come after bindViews and the flag setup above; setClickOnItems attaches
        // the grid touch listener once for the activity's lifetime.
        initViews();
        setClickOnItems();


        // Tapping a file opens its URL, which the file builds for the user currently in the user
        // store.
        listFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpeakerFilesAdapter adapter = (SpeakerFilesAdapter)parent.getAdapter();
                Files file = adapter.getItem(position);
                RoutingManager.getInstance().openExternalLink(mActivity,file.getUrl(ORMUser.getInstance(view.getContext()).getUser()));

            }
        });



        // Session rows hold SessionSpeaker entries. A click loads the full Session by id from the
        // schedule store and attaches its Stream found by event_stream_id. It then passes the
        // Session as the "client" extra to SessionDetailActivity in a new task.
        sessionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SessionSpeaker elemt = (SessionSpeaker) parent.getAdapter().getItem(position);
                Session element = ORMSchedule.getInstance(mActivity).getSessionsbyId(elemt.getId());
                Stream stream = (Stream)ORMStream.getInstance(getApplicationContext()).getById(element.getEvent_stream_id());
                element.setStream(stream);
                Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("client",element);
                view.getContext().startActivity(intent);


            }
        });



        // Tapping the bar shows the rate confirmation dialog. It then shows a login alert when
        // there is no user, or an attendance alert when the status captured in onCreate is not
        // attendee.
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRateConfirmationDialog(context);
                if (viewModel.getUser() == null){
                    showUserAlertForLogin(mListenerUserRegistration,mActivity);
                }else if (userStatus != StaticResources.USER_STATUS_USER_ATTENDEE){
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required), mActivity);
                }
            }
        });

        // Each rating change reported by the bar is sent to the view model with its value.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
                viewModel.sendRate(rating);
            }
        });

    // Exports the database once setup is done; the refreshMedia observer does the same on each
    // files update.
    Utils.exportDatabase(getApplicationContext());



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the shared main menu with search and filter hidden, and styles the action bar for
        // the speakers section.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.s_action_search);
        item.setVisible(false);
        MenuItem filter = menu.findItem(R.id.s_action_filter);
        filter.setVisible(false);
        ActionBar actionBar = getSupportActionBar();
        setCustomActionBar("speakers",mEventId,actionBar,this);
        return true;

    }

    @Override
    public void onMenuClicked(){
        // Saves the menu state before going back, so the navigation in onBackPressed runs with
        // that state stored.
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    @Override
    protected void onPause() {

        // Mirrors callForBanner: removes the receiver registered in onResume and stops the banner
        // service before the base pause runs.
        this.unregisterReceiver(this.broadcastReceiver);
        BannerManager.getInstance(this).stopService();

        super.onPause();
    }

    /**
     * Called by the note dialog through mListenerBack. The favourite icon is refreshed every time,
     * but the button list and the session list are rebuilt only when notes are enabled for the
     * event.
     */
    @Override
    public void onRefreshRequest() {
        refreshFavs();
        if (hasnotes){
            itemsAdapter.refreshlist(getUpdatedItemsArray(items,mSpeaker.getId(), "speaker",buttonsLayout));
            refreshSessionsAdapter();
            itemsAdapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {}




    @Override
    protected void onResume() {

        // Banner registration runs on every resume and is matched by the unregister in onPause.
        callForBanner();


        //live data
        viewModel.getRefreshFavSpeaker().removeObservers(this);
        // Each LiveData has its observers removed before a new anonymous observer is added. This
        // keeps one observer per source across repeated resumes instead of stacking them.
        viewModel.getRefreshFavSpeaker().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshFavs();
            }
        });

        viewModel.getRefreshItemsAdapter().removeObservers(this);
        // Rebuilds the button list from items and redraws the grid whenever the view model signals
        // it.
        viewModel.getRefreshItemsAdapter().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                itemsAdapter.refreshlist(getUpdatedItemsArray(items,mSpeaker.getId(), "speaker",buttonsLayout));
                itemsAdapter.notifyDataSetChanged();
            }
        });

        viewModel.getRefreshSessionsAdapter().removeObservers(this);
        viewModel.getRefreshSessionsAdapter().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshSessionsAdapter();
            }
        });
        viewModel.getHideProgressDialog().removeObservers(this);
        viewModel.getHideProgressDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgress();
            }
        });
        viewModel.getSpeakerRate().removeObservers(this);
        // Fills the bar with the rating value the view model publishes.
        viewModel.getSpeakerRate().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float rate) {
                ratingBar.setRating(rate);
            }
        });

        viewModel.getRefreshMedia().removeObservers(this);
        viewModel.getRefreshMedia().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // On each files update, the files section is hidden if the list is empty. A fresh
                // SpeakerFilesAdapter goes on the list, and the list height is set by hand so
                // every row fits inside the ScrollView.
                ArrayList<Files> list = viewModel.getFilesList();
                if (list.size() == 0){
                    media.setVisibility(View.GONE);
                }
                Utils.exportDatabase(getApplicationContext());
                SpeakerFilesAdapter adapter = new SpeakerFilesAdapter(getApplicationContext(),mEventId);
                listFiles.setAdapter(adapter);
                adapter.refresh(list);
                //ADJUST ALL THE ITEMES INSIDE THE SCROLLVIEW
                float size = Utils.convertDpToPx(getBaseContext(),80) * list.size();
                ViewGroup.LayoutParams params = listFiles.getLayoutParams();
                params.height = (int)size;
                listFiles.setLayoutParams(params);
            }
        });

        // Refreshes the icon, the sessions and the grid on every resume without waiting for
        // LiveData signals.
        refreshFavs();
        refreshSessionsAdapter();
        itemsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Rebuilds the session list from the view model's sessions for this speaker, with the label
     * showing the count, e.g. "(2)" after the label text. An empty list hides both the section and
     * its label.
     */
    public void refreshSessionsAdapter() {

        ArrayList<SessionSpeaker> sessions = viewModel.getSessionBySpeaker();
        sessionsLabel.setText(getResources().getString(R.string.description_speaker_session) + " (" + sessions.size() + ")");
        sessionListAdapter = new SessionListAdapter(this, mEventId);
        sessionListAdapter.refresh(sessions);
        sessionsList.setAdapter(sessionListAdapter);


        if (sessions.size() > 0){
            this.sessions.setVisibility(View.VISIBLE);
            sessionsLabel.setVisibility(View.VISIBLE);

        int totalHeight = 0;
            View listItem = null;
            for (int i = 0; i < sessions.size(); i++) {
            // Each row is built with the previous row view offered for reuse, measured with no
            // height limit, and its measured height added to the total.
            listItem = sessionListAdapter.getView(i, listItem, sessionsList);
                if (i == 0) {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            listItem.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);

            //ADJUST ALL THE ITEMES INSIDE THE SCROLLVIEW

                totalHeight += listItem.getMeasuredHeight();
            ViewGroup.LayoutParams params = sessionsList.getLayoutParams();
            // The list height is reset on every pass to the running total plus 200 px, so after
            // the loop it covers all rows plus 200. For example, three rows of 150 px give 650 px.
            params.height = totalHeight + 200;
            sessionsList.setLayoutParams(params);
        }}else {
            this.sessions.setVisibility(View.GONE);
            sessionsLabel.setVisibility(View.GONE);
        }



    }


}
