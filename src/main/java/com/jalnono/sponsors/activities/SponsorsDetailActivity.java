/*
 * Shows the detail screen for one sponsor, whose id arrives in the "sponsor" intent extra and is
 * resolved through SponsorDetailActivityViewModel. onCreate loads the sponsor, its category and
 * note, binds and fills the views, and builds a row of action buttons whose taps are dispatched by
 * button id to share, web, favourite, note and social-link actions. Files, favourite changes and
 * progress dismissal arrive later through view-model LiveData observed from onResume. While
 * resumed, a banner service runs and a broadcast receiver swaps the banner image; onPause undoes
 * both. The order bindViews, initViews, then refreshFavs matters because each step uses views or
 * the adapter the one before created.
 */
package com.jalnono.sponsors.activities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnono.banner.BannerUtils;
import com.jalnono.components.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMShare;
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
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.adapter.SponsorFilesAdapter;
import com.jalnono.sponsors.viewModels.SponsorDetailActivityViewModel;
import com.jalnono.web.WebActivity;

import java.util.ArrayList;

public class SponsorsDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, IMenuIconActionBar, IRefreshBack {

    // MARK: - Variables

    private SponsorsDetailActivity mActivity;
    /**
     * Holds this activity as a listener so the anonymous click and WebView classes below can pass
     * it on, where a bare this would mean the inner object.
     */
    private IUserRegistrationBack mListenerUserBack;
    private IRefreshBack mListenerBack;

    /**
     * Loaded once in onCreate and read by every later handler; the code never checks it for null.
     */
    private Sponsor mSponsor;

    private SponsorDetailActivityViewModel viewModel;

    private String mTitle = "", mCategory = "", sponsorId="";

    private WebView sponsorDescription;
    private ScrollView mScroll;
    private ImageView sponsorImage, bannerImage;
    private TextView sponsorName, categoryLabel;
    private ListView listFiles;
    private View categoryUnderLane, lineAboveDescrip, background;
    private RecyclerView detailButtons;
    private DetailButtonsAdapter itemsAdapter;
    private LinearLayout sponsorMediaLayout, bannerMarginLayout;
    private RelativeLayout sponsorDescriptionLayout, bannerLayout;
    /**
     * Taken from the sponsor and used to pick styles, privileges, analytics and the note's event.
     */
    private String eventId;
    /**
     * Only checked for null, to tell NoteFragment whether a note already exists.
     */
    private Note mNote;

    // MARK: - Events

    /**
     * Logic on activity create
     * @param savedInstanceState SavedInstanceState
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_spon_detail);
        super.onCreate(savedInstanceState);

        mActivity = this;
        mListenerUserBack = this;
        mListenerBack = this;

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            // With no extras, sponsorId stays empty and that empty id is what the view model
            // receives.
            sponsorId = bundle.getString("sponsor");
        }

        // Services initialization
        viewModel = new SponsorDetailActivityViewModel(this, sponsorId);
        // Every line below dereferences the result, so the lookup must return a sponsor for this
        // id.
        mSponsor = viewModel.getSponsorbyId();

        // Variables initialization
        mTitle = mSponsor.getTitle();
        eventId = mSponsor.getEventId();

        mCategory = viewModel.getSponsorCategoriesNameById();

        // Code logic
        setTitle(mTitle);
        setFirebaseAnalitycs(eventId,mSponsor.getId());
        setGeneralFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPONSORS_GENERAL_DETAIL, mSponsor.getEventId(), mSponsor.getId());
        setActionBarStyle(mSponsor.getEventId(), this);
        Utils.setStatusBarCustomColor(this, eventId);
        // Results of this call reach the screen through the LiveData observers attached in
        // onResume, which runs after onCreate; LiveData hands the latest value to an observer once
        // it becomes active.
        viewModel.serviceCall();
        bindViews();

        // Each URL getter must return a non-null string; an empty string clears the matching
        // inherited flag. These flags and the privileges are all set before the button list is
        // built just below.
        hasLinkedin = !mSponsor.getLinkedin_url().equals("");
        hasFacebook = !mSponsor.getFacebook_url().equals("");
        hasTwitter = !mSponsor.getTwitter_url().equals("");
        hasYoutube = !mSponsor.getYoutube_url().equals("");
        hasInstagram = !mSponsor.getInstagram_url().equals("");
        hasWebsite = !mSponsor.getLink().equals("");
        hasFavs = this.getEventPrivileges(eventId).getFavs();
        hasnotes = this.getEventPrivileges(eventId).getNote();
        mNote = viewModel.getSponsorNote();

        items = getDetailItems("detailSponsor");

        initViews();
        setItemsLisener();

        listFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Files selectedMedia = ((SponsorFilesAdapter)parent.getAdapter()).getItem(position);
                // The file's URL is built with the current user from the view model before it is
                // opened.
                RoutingManager.getInstance().openExternalLink(mActivity, selectedMedia.getUrl(viewModel.getUser()));
            }
        });
        // Must follow initViews, because refreshFavs calls notifyDataSetChanged on itemsAdapter,
        // which initViews creates.
        refreshFavs();
    }

    /**
     * Logic on BackPressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inflates the menu, hides search and filter and sets up the custom action bar
     * @param menu Menu
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem searcher = menu.findItem(R.id.s_action_search);
        MenuItem filter = menu.findItem(R.id.s_action_filter);

        // Both lookups must find their items in the inflated menu, or these calls throw.
        searcher.setVisible(false);
        filter.setVisible(false);

        ActionBar supportActionBar = getSupportActionBar();
        setCustomActionBar("sponsors", eventId, supportActionBar, this);

        return true;
    }

    /**
     * Saves the menu state and goes back
     */
    @Override
    public void onMenuClicked() {
        // Records the menu state before leaving the screen.
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    /**
     * Opens the main activity to log in
     * @param activity Activity where application is being worked
     */
    @Override
    public void onUserRegistrationRequest(Context activity) {
        RoutingManager.getInstance().openMainActivityAndLogin(this);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context activity, String eventId) {

    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the receiver and banner service started there are stopped here.
        Utils.unregisterFromReceiver(this, this.broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onRefreshRequest() {
        // Called back by NoteFragment through mListenerBack, so the buttons reflect the note and
        // favourite state after the dialog.
        refreshFavs();
        refreshItemsAdapter();
    }

    @Override
    protected void onResume() {
        refreshItemsAdapter();
        BannerManager.getInstance(this).startService(this.bannerLayout, this.bannerMarginLayout, this.mScroll);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime-registered receiver must declare whether it is exported,
            // so the flag-taking overload is used there.
            registerReceiver(this.broadcastReceiver, new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
        // Each resume attaches new anonymous observers; removing the old ones first keeps one
        // observer per LiveData, so a change does not trigger refreshFavs or the media rebuild
        // once per past resume.
        viewModel.getRefreshFavs().removeObservers(this);
        viewModel.getRefreshFavs().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshFavs();
            }
        });
        viewModel.getDismissProgress().removeObservers(this);
        viewModel.getDismissProgress().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissProgress();
            }
        });
        viewModel.getRefreshMedia().removeObservers(this);
        viewModel.getRefreshMedia().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A new adapter is built from the current media list on every change instead of
                // updating the old one.
                ArrayList<Files> items = viewModel.getSponsorMedia();
                SponsorFilesAdapter adapter = new SponsorFilesAdapter(mActivity, mSponsor.getEventId());
                adapter.refresh(items);

                if(items.size() == 0) {
                    sponsorMediaLayout.setVisibility(View.GONE);
                } else {
                    sponsorMediaLayout.setVisibility(View.VISIBLE);
                }

                // The ListView sits inside a scroll view, so it is given an explicit height of
                // 100dp per row to show all files; for example 3 files at a density of 2.0 give
                // 200px times 3, or 600px.
                float height = Utils.convertDpToPx(getBaseContext(), 100)*items.size();
                ViewGroup.LayoutParams params = listFiles.getLayoutParams();
                params.height= (int) height;
                listFiles.setLayoutParams(params);

                listFiles.setAdapter(adapter);
                // Posted so it runs after the resized list is laid out, putting the page back at
                // the top.
                listFiles.post(new Runnable() {
                    public void run() {
                        mScroll.scrollTo(0, 0);
                    }
                });
            }
        });
        super.onResume();
    }

    private void bindViews(){
        mScroll = findViewById(R.id.main_scroll);
        categoryLabel = findViewById(R.id.category_label);
        sponsorImage = findViewById(R.id.exhibitor_detail_image);
        sponsorName = findViewById(R.id.sponsor_detail_name);
        detailButtons = findViewById(R.id.sponsor_detail_buttons);
        sponsorDescriptionLayout = findViewById(R.id.sponsor_detail_description_layout);
        sponsorMediaLayout = findViewById(R.id.sponsor_detail_media_layout);
        bannerLayout = findViewById(R.id.view_banner);
        bannerImage = findViewById(R.id.content_banner);
        // Needs mSponsor already loaded, so bindViews must run after the sponsor lookup.
        isFavourite =  getFavoriteManager().isFavouriteSponsor(mSponsor.getId());
        categoryUnderLane = findViewById(R.id.sponsor_category_line);
        lineAboveDescrip = findViewById(R.id.line_above_descrip);
        background = findViewById(R.id.background_color_view);
        sponsorDescription = findViewById(R.id.sponsor_detail_description);
        listFiles = findViewById(R.id.sponsor_files);
        bannerMarginLayout = findViewById(R.id.mainlayout_bot_margin);
    }


    private void initViews(){

        // Requires items from getDetailItems and detailButtons from bindViews.
        itemsAdapter = new DetailButtonsAdapter(items, Styles.getInstance().getPrimaryColor(eventId), this);
        detailButtons.setAdapter(itemsAdapter);
        if(items.size() > 0) {
            // One grid column per button keeps all buttons on a single row, e.g. 4 buttons give 4
            // columns; an empty list skips this, since GridLayoutManager rejects a span count
            // below 1.
            RecyclerView.LayoutManager gridlayoutmanager = new GridLayoutManager(this, items.size());
            detailButtons.setLayoutManager(gridlayoutmanager);
            detailButtons.setItemAnimator(new DefaultItemAnimator());
        } else {
            detailButtons.setVisibility(View.GONE);
        }

        sponsorName.setText(mSponsor.getTitle());

        // A null or empty category hides both the label and its underline; otherwise both take the
        // event's primary colour.
        if(mCategory!= null && !mCategory.equals("")) {
            categoryLabel.setText(mCategory);
            categoryUnderLane.setBackgroundColor(Styles.getInstance().getPrimaryColor(eventId));
            categoryLabel.setTextColor(Styles.getInstance().getPrimaryColor(eventId));
        } else {
            categoryLabel.setVisibility(View.GONE);
            categoryUnderLane.setVisibility(View.GONE);
        }

        // A null image, or one equal to this fixed address string, hides the image and the line
        // above the description.
        if(mSponsor.getImage() != null && !mSponsor.getImage().equals("https://events.example")) {

            Glide.with(this).load("" + mSponsor.getImage()).into(sponsorImage);
        } else {
            sponsorImage.setVisibility(View.GONE);
            lineAboveDescrip.setVisibility(View.GONE);
        }

        // The shared background is hidden only when there is neither a description nor any media.
        if((mSponsor.getDescription() == null || mSponsor.getDescription().equals("")) && viewModel.getSponsorMedia().size() <= 0) {
            background.setVisibility(View.GONE);
        }
        if(viewModel.getSponsorMedia().size() <= 0) {
            sponsorMediaLayout.setVisibility(View.GONE);
        }
        if(mSponsor.getDescription() == null || mSponsor.getDescription().equals("")) {
            sponsorDescriptionLayout.setVisibility(View.GONE);
        } else {

            sponsorDescriptionLayout.setVisibility(View.VISIBLE);

            sponsorDescription.getSettings().setAllowContentAccess(false);
            sponsorDescription.getSettings().setAllowFileAccess(false);
            sponsorDescription.getSettings().setJavaScriptEnabled(true);
            // The HTML is Base64-encoded and loaded with the base64 encoding flag, so characters
            // in it are not read as URL escapes by loadData.
            String encodedHtml = Base64.encodeToString(mSponsor.getDescription().getBytes(),
                    Base64.NO_PADDING);
            sponsorDescription.loadData(encodedHtml, "text/html;", "base64");

            // Without a user, no client is set and the WebView keeps its default link handling.
            if (viewModel.getUser() != null) {
                sponsorDescription.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Any navigation from the description opens WebActivity with the URL, the
                        // event id and the sponsor, then closes this screen.
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("eventId", eventId);
                        intent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);
                        intent.putExtra(StaticResources.WEB_FROM, 4);
                        intent.putExtra("sponsor", mSponsor);
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                        finish();
                        return false;
                    }
                });
            }
        }

    }

    private void refreshFavs(){
        // The favourite button may be absent from the list, so the icon change is skipped then,
        // while the adapter is still notified.
        if (getFavItem() != null) {
            if(getFavoriteManager().isFavouriteSponsor(mSponsor.getId())) {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            } else{
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
        itemsAdapter.notifyDataSetChanged();
    }

    private void refreshItemsAdapter(){
        // Rebuilds the button list for this sponsor from the original items and hands it to the
        // adapter.
        itemsAdapter.refreshlist(getUpdatedItemsArray(items, mSponsor.getId(), "sponsor", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    private void setItemsLisener() {
        detailButtons.addOnItemTouchListener(new RecyclerTouchListener(this, detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Actions are chosen by the tapped button's resource id, not by its position.
                long id = ((DetailButtonsAdapter) detailButtons.getAdapter()).getItem(position).getId();

                if (id == R.id.detail_share) {


                    Share itemShare = ORMShare.getInstance(view.getContext())
                            .getShare(mSponsor.getId(), "sponsor");

                    // Sharing happens only when a stored share exists for this sponsor and its URL
                    // is non-empty; otherwise the tap does nothing.
                    if (itemShare != null && !itemShare.getUrl().equals("")) {
                        RoutingManager.getInstance().shareIntent(view.getContext(), itemShare.getUrl(), "");
                    }

                    // Opens a link to business website section
                } else if (id == R.id.detail_web) {
                    // Invalid or empty website links are ignored.
                    if(URLUtil.isValidUrl(mSponsor.getLink())){
                        RoutingManager.getInstance().openExternalLink(mActivity,mSponsor.getLink());
                    }

                    // Runs on favorite click
                } else if (id == R.id.detail_fav) {
                    // The view model toggles the favourite and may ask this activity, as
                    // IUserRegistrationBack, to start login; the icon is refreshed right after.
                    viewModel.manageFavourite(getFavItem(), mListenerUserBack);
                    refreshFavs();

                } else if (id == R.id.detail_note) {

                    int noteStatus = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(eventId, view.getContext());

                    // Attendees get the note dialog, users with no account get a login prompt, and
                    // status value 1 gets a not-attendee alert; any other status does nothing.
                    if (noteStatus == StaticResources.USER_STATUS_USER_ATTENDEE) {
                        NoteFragment dialogNote = NoteFragment.newInstance("sponsor", mSponsor.getId(), eventId, mNote != null);
                        dialogNote.setListener(mListenerBack);

                        FragmentManager fm = getSupportFragmentManager();
                        dialogNote.show(fm, "NotesDialog");

                    } else if (noteStatus == StaticResources.USER_STATUS_NO_USER) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserBack, view.getContext());


                    } else if (noteStatus == 1) {
                        BaseService.showAlertNotAttendee(view.getContext());

                    }

                } else if (id == R.id.detail_linkedin) {

                    RoutingManager.getInstance().openExternalLink(mActivity, mSponsor.getLinkedin_url());

                } else if (id == R.id.detail_facebook) {
                    RoutingManager.getInstance().openExternalLink(mActivity, mSponsor.getFacebook_url());

                } else if (id == R.id.detail_twitter) {
                    RoutingManager.getInstance().openExternalLink(mActivity, mSponsor.getTwitter_url());

                } else if (id == R.id.detail_youtube) {
                    RoutingManager.getInstance().openExternalLink(mActivity, mSponsor.getYoutube_url());

                } else if (id == R.id.detail_instagram) {
                    RoutingManager.getInstance().openExternalLink(mActivity, mSponsor.getInstagram_url());

                } else {
                    // Any button id not matched above shows the no-connection message.
                    showUserAlert(view.getContext().getString(R.string.error_no_connection), view.getContext());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {});
    }

    private void updateUI(Intent intent) {

        // The broadcast carries the id of the banner to show under the "banner" extra.
        String bannerId = intent.getStringExtra("banner");

        Banner itemBanner = viewModel.getBannerbyId(bannerId);

        // An id with no matching banner hides the banner area instead of leaving an old image.
        if (itemBanner != null) {
            this.bannerLayout.setVisibility(View.VISIBLE);
            BannerUtils.uploadColoredbanner(this, bannerImage, itemBanner.getImagePath());
        } else {
            this.bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the activity, registered in onResume and unregistered in onPause, so banner
     * updates only arrive while the screen is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };
}
