/*
 * Shows the detail screen for one exhibitor passed in the launching intent. onCreate reads the
 * exhibitor, event id, filter and origin extras, builds the view model, binds the views, fills
 * photo, company, stand, HTML description and staff list, and sets up a one-row grid of action
 * buttons. Button taps go through a RecyclerTouchListener that logs the click with a use case and
 * then opens a link, the note dialog or a mail composer, or toggles the favourite. onResume starts
 * the banner service, registers the banner receiver and re-attaches the LiveData observers that
 * show media, staff and refreshed buttons, and onPause undoes the receiver and banner service.
 * onBackPressed opens the favourites screen or the exhibitor list again, rebuilding the filter the
 * screen was opened with.
 */
package com.jalnono.exhibitors;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.banner.BannerUtils;
import com.jalnono.components.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.exhibitors.adapter.StaffListAdapter;
import com.jalnono.exhibitors.useCases.RegisterClickOnExhibitorFileUseCase;
import com.jalnono.exhibitors.useCases.RegisterClickOnExhibitorRRSSUseCase;
import com.jalnono.exhibitors.useCases.RegisterClickOnStaffMemberUseCase;
import com.jalnono.exhibitors.viewModels.ExhibitorDetailActivityViewModel;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivityExhibitorsDetailBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.speakers.adapter.SessionListAdapter;
import com.jalnono.speakers.adapter.SpeakerFilesAdapter;
import com.jalnono.web.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * Implements the registration, favourite-response, refresh and menu-icon callbacks itself, so the
 * listener fields below all hold this same instance under different interface types and are handed
 * to managers and dialogs.
 */
public class ExhibitorDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, VolleyResponseListenerLike, IRefreshBack, IMenuIconActionBar {

    /**
     * Exhibitor read from the "exhibiotr" extra; nearly every method dereferences it, so the
     * launching intent has to supply it.
     */
    private Exhibitor mExhibitor;
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserRegistration;
    private String eventId;
    private ExhibitorDetailActivity mActivity;
    private VolleyResponseListener mListenerVolley;
    private VolleyResponseListenerLike mListener;
    private Note mNote;
    /**
     * Comma-separated filter ids, either passed in directly or rebuilt from filterMap in onCreate,
     * then split into filterTokens.
     */
    private String filteresult;
    /**
     * True when opened from the game flow; it picks the action bar configuration and the back
     * destination, and is forwarded to the attendee, staff and web screens.
     */
    private boolean isGame = false;
    /**
     * Origin code from the "from" extra; the value 6 makes back navigation open the favourites
     * fragment instead of a list.
     */
    private int flagFrom;
    private ActivityExhibitorsDetailBinding binding;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    private Context context;
    /**
     * Session adapter created by refreshAdapter on its first call and refreshed with the view
     * model's sessions on later calls.
     */
    private SessionListAdapter mAdapter;
    private ExhibitorDetailActivityViewModel viewModel;
    private RecyclerView buttonsLayout;
    private DetailButtonsAdapter itemsAdapter;
    private ImageView exhImage;
    private TextView exhCompany;
    private TextView exhStand;
    private LinearLayout exhStaffLayout;
    private RelativeLayout exhDescriptionLayout;
    private LinearLayout exhMediaLayout;
    private WebView descriptionText;
    private ListView mediaList;
    private ListView staffList;
    private ScrollView mScroll;
    /**
     * Individual filter ids; stays empty when no filter arrived, and is formatted back into a
     * filter string when navigating back.
     */
    ArrayList<String> filterTokens = new ArrayList<>();
    // The list's filter (categories by group) as RoutingManager.openExhibitorsDetail hands it on.
    java.util.HashMap<String, ArrayList<String>> filterMap;

    /**
     * Registered for the "com.jalnono.banner" action in onResume; each broadcast carries a banner
     * resource id that updateUI resolves.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is bound before the base onCreate runs, so the layout is already in
        // place during the base class setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exhibitors_detail);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mExhibitor = (Exhibitor) extras.getSerializable("exhibiotr");
            eventId = (String) extras.get("eventId");
            filteresult = (String) extras.get(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT);
            isGame = (Boolean) extras.get("isgame");
            flagFrom = extras.getInt("from");
            filterMap = (java.util.HashMap<String, ArrayList<String>>) extras.getSerializable("resultHM");
        }
        // With no direct filter string, the ids of all groups are flattened into one list and
        // formatted, e.g. groups a:[1,2] and b:[3] give the list text [1, 2, 3] before
        // Utils.formatFilterResult; group order follows the HashMap and is not fixed.
        if (filteresult == null && filterMap != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (ArrayList<String> group : filterMap.values()) ids.addAll(group);
            filteresult = Utils.formatFilterResult(ids.toString());
        }
        if (filteresult != null && !filteresult.equals("")) {
            // Spaces are stripped before splitting on commas, so a string such as "4, 7,9" yields
            // the tokens 4, 7 and 9.
            String[] tokens = filteresult.replace(" ", "").split(",");
            if (tokens.length > 0) {
                filterTokens = new ArrayList<String>(Arrays.asList(tokens));
            }
        }
        // Stores this activity under each listener type so the anonymous classes below can pass it
        // to managers, use cases and dialogs.
        mActivity = this;
        mListenerBack = this;
        mListenerUserRegistration = this;
        mListener = this;
        context = this;

        // The view model holds the exhibitor and event id and supplies the files, notes, staff,
        // sessions, banners and the LiveData flags observed in onResume.
        viewModel = new ExhibitorDetailActivityViewModel(this,eventId,mExhibitor );

        setFirebaseAnalitycs(eventId, mExhibitor.getId());
        setGeneralFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).EXHIBITORS_GENERAL_DETAIL, eventId, mExhibitor.getId());
        setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this,eventId);

        //get files
        viewModel.requestExhibitorFiles();
        mNotes = viewModel.getAllNotes();
        mNote = viewModel.getNote();
        setTitle(mExhibitor.getName());

        // Views have to be bound before startBannerService and fillExhibitorData, which use the
        // banner layouts, the scroll view and the detail views.
        bindViews();
        viewModel.startBannerService(bannerLayout, bannerMarginLayout,mScroll);
        addButtonDetails();
        fillExhibitorData();

        isFavourite = getFavoriteManager().isFavouriteExhibitors(mExhibitor.getId());
        // Button items come from the base class under the "detailExhibitor" key and are tinted
        // with the event's primary colour by the adapter.
        items = getDetailItems("detailExhibitor");
        itemsAdapter = new DetailButtonsAdapter(items, Styles.getInstance().getPrimaryColor(eventId), this);
        buttonsLayout.setAdapter(itemsAdapter);

        // Each media tap first logs the file click for this exhibitor and event, then opens the
        // file URL built for the current user as an external link.
        mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Files files = ((SpeakerFilesAdapter) parent.getAdapter()).getItem(position);
                RegisterClickOnExhibitorFileUseCase useCase = new RegisterClickOnExhibitorFileUseCase(mActivity, mExhibitor.getId(), eventId, files);
                useCase.execute();
                String url = files.getUrl(ORMUser.getInstance(view.getContext()).getUser());
                RoutingManager.getInstance().openExternalLink(mActivity, url);
            }
        });

        staffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the view model's staff list directly, the same list
                // the StaffListAdapter was built from in fillExhibitorData.
                StaffMember staffMember = viewModel.getStaffList().get(position);
                Attendee attendee = viewModel.getAttendee(staffMember);
                RegisterClickOnStaffMemberUseCase useCase = new RegisterClickOnStaffMemberUseCase(mActivity, mExhibitor.getId(), eventId, staffMember);
                useCase.execute();
                // A staff member matched to an attendee opens the attendee detail with this
                // exhibitor as context; an unmatched one opens the plain staff detail.
                if (attendee != null){
                    //open attendee with data
                    RoutingManager.getInstance().openAttendeeDetailActivity(context, eventId, attendee, 5, mExhibitor, isGame);
                } else {
                    //open staff detail
                    RoutingManager.getInstance().openStaffDetailActivity(context, eventId, staffMember, mExhibitor, isGame);
                }
            }
        });

        // One grid column per button keeps all buttons in a single row, e.g. 4 items give a
        // 4-column GridLayoutManager; with no items the bar is hidden, as GridLayoutManager
        // rejects a span count below 1.
        if (items.size() > 0){
            GridLayoutManager mLayout = new GridLayoutManager(mActivity, items.size());
            buttonsLayout.setLayoutManager(mLayout);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
        // Taps are resolved by getRecyclerListener, which looks up the tapped item's id in the
        // adapter.
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, getRecyclerListener()));
    }

    /**
     * Caches the binding's views in fields; the banner image and banner container are found by id
     * on the binding root rather than through generated binding fields.
     */
    private void bindViews() {
        exhImage = binding.exhibitorDetailImage;
        exhCompany = binding.exhibitorDetailCompany;
        exhStand = binding.exhibitorDetailStand;
        buttonsLayout = binding.exhibitorsDetailButtons;
        staffList = binding.exhibitorStaff;

        exhDescriptionLayout = binding.exhibitorDetailDescriptionLayout;
        exhMediaLayout = binding.exhibitorDetailMediaLayout;
        descriptionText = binding.exhibitorDetailDescription;
        exhStaffLayout  = binding.exhibitorDetailStaffLayout;
        mediaList  = binding.exhibitorFiles;

        bannerImage = binding.getRoot().findViewById(R.id.content_banner);
        bannerLayout = binding.getRoot().findViewById(R.id.view_banner);
        bannerMarginLayout = binding.mainlayoutBotMargin;
        mScroll = binding.mainScrollEhx;
    }

    /**
     * Sets the inherited button flags: favourites and notes follow the event privileges, and each
     * link or social button needs a non-null, non-empty value on the exhibitor.
     */
    private void addButtonDetails(){
        hasFavs = getEventPrivileges(mEventId).getFavs() ? true : false;
        hasnotes = getEventPrivileges(mEventId).getNote() ? true : false;
        hasWebsite  = (mExhibitor.getLink() != null && !mExhibitor.getLink().equals(""));
        hasEmail  = (mExhibitor.getEmail() != null && !mExhibitor.getEmail().equals(""));
        hasTwitter  = (mExhibitor.getTwitter() != null && !mExhibitor.getTwitter().equals(""));
        hasYoutube  = (mExhibitor.getYoutube()!= null && !mExhibitor.getYoutube().equals(""));
        hasLinkedin  = (mExhibitor.getLinkedin() != null && !mExhibitor.getLinkedin().equals(""));
        hasInstagram = (mExhibitor.getInstagram() != null && !mExhibitor.getInstagram().equals(""));
        hasFacebook  = (mExhibitor.getFacebook() != null && !mExhibitor.getFacebook().equals(""));
    }

    /**
     * Fills the static part of the screen from the exhibitor and the view model: staff list,
     * photo, description WebView and the company and stand texts.
     */
    private void fillExhibitorData(){
        StaffListAdapter staffListAdapter = new StaffListAdapter(
                context,
                viewModel.getStaffList(),
                eventId
        );

        // The staff ListView gets a fixed height so every row shows inside the ScrollView without
        // its own scrolling: 100 dp per member, e.g. 3 members give 300 dp converted to pixels.
        float height = Utils.convertDpToPx(getBaseContext(),100) * viewModel.getStaffList().size();
        ViewGroup.LayoutParams params = staffList.getLayoutParams();
        params.height =(int)height;
        staffList.setLayoutParams(params);
        staffList.setAdapter(staffListAdapter);

        //load image
        if (this.mExhibitor.getPhoto_url() != null && ! this.mExhibitor.getPhoto_url().equals("https://portal.example")){
            Picasso.with(getApplicationContext()).load("" + this.mExhibitor.getPhoto_url()).into(exhImage);
        } else {
            exhImage.setVisibility(View.GONE);
        }
        if (this.mExhibitor.getDescription() == null || this.mExhibitor.getDescription().equals("")) {
            exhDescriptionLayout.setVisibility(View.GONE);
        } else {
            exhDescriptionLayout.setVisibility(View.VISIBLE);
            // Content and file access are turned off for the description WebView while JavaScript
            // stays enabled for the HTML it renders.
            descriptionText.getSettings().setAllowContentAccess(false);
            descriptionText.getSettings().setAllowFileAccess(false);
            descriptionText.getSettings().setJavaScriptEnabled(true);
            // The HTML is base64 encoded so loadData does not misread characters such as # or % in
            // it; getBytes uses the platform default charset.
            String summary = Base64.encodeToString(this.mExhibitor.getDescription().getBytes(), Base64.NO_PADDING);
            descriptionText.loadData(summary,"text/html;", "base64");
            // Link interception is set only when a user is present; each tapped link then opens in
            // WebActivity with the event, exhibitor and game flag.
            if (viewModel.getUser() != null) {
                descriptionText.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent reload = new Intent(context, WebActivity.class);
                        reload.putExtra("eventId", eventId);
                        reload.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);
                        reload.putExtra(StaticResources.WEB_FROM, 2);
                        reload.putExtra("exhibitor", mExhibitor);
                        reload.putExtra("isgame", isGame);
                        reload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(reload);
                        // Finishing here means leaving the web screen does not return to this
                        // activity instance.
                        finish();
                        return false;
                    }
                });
            }
        }

        // Empty company, role or stand strings hide their text view instead of leaving a blank
        // line.
        if(mExhibitor!=null) {
            if(mExhibitor.getCompany().equals("")){
                exhCompany.setVisibility(View.GONE);
            } else {
                exhCompany.setVisibility(View.VISIBLE);
                exhCompany.setText(this.mExhibitor.getCompanyString());
            }
            if(mExhibitor.getRoleString().equals("")) {
                exhStand.setVisibility(View.GONE);
            } else {
                exhStand.setVisibility(View.VISIBLE);
                exhStand.setText(this.mExhibitor.getRoleString());
            }
            if (this.mExhibitor.getStand().equals("")) {
                exhStand.setVisibility(View.GONE);
            } else {
                exhStand.setVisibility(View.VISIBLE);
                exhStand.setText(this.mExhibitor.getStand());
            }

        }
    }

    /**
     * Dispatches on the resource id of the tapped button item; link buttons log the click through
     * RegisterClickOnExhibitorRRSSUseCase with a channel name and the URL before opening it.
     */
    private RecyclerTouchListener.ClickListener getRecyclerListener(){
        return new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                long id = ((DetailButtonsAdapter)buttonsLayout.getAdapter()).getItem(position).getId();
                if (id == R.id.detail_fav) {
                    // Favourite toggling goes through FavoriteManager with this activity as
                    // response and registration listener; the result comes back in onResponse,
                    // which updates local favourites.
                    FavoriteManager.getInstance(mActivity).manageFavourites(eventId, 5, mExhibitor.getId(), mListener, mListenerUserRegistration, getFavItem());
                    itemsAdapter.notifyDataSetChanged();
                } else if (id == R.id.detail_share) {
                } else if (id == R.id.detail_web) {
                    // Only the website button checks its URL first; an invalid link does nothing,
                    // not even the click logging.
                    if (URLUtil.isValidUrl(mExhibitor.getLink())) {
                        RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "link", mExhibitor.getLink());
                        useCase.execute();
                        RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getLink());
                    }
                } else if (id == R.id.detail_linkedin) {
                    RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "linkedin", mExhibitor.getLinkedin());
                    useCase.execute();
                    RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getLinkedin());
                } else if (id == R.id.detail_youtube) {
                    RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "youtube", mExhibitor.getYoutube());
                    useCase.execute();
                    RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getYoutube());
                } else if (id == R.id.detail_instagram) {
                    RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "instagram", mExhibitor.getInstagram());
                    useCase.execute();
                    RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getInstagram());
                } else if (id == R.id.detail_twitter) {
                    RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "twitter", mExhibitor.getTwitter());
                    useCase.execute();
                    RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getTwitter());
                } else if (id == R.id.detail_facebook) {
                    RegisterClickOnExhibitorRRSSUseCase useCase = new RegisterClickOnExhibitorRRSSUseCase(mActivity, mExhibitor.getId(), eventId, "facebook", mExhibitor.getFacebook());
                    useCase.execute();
                    RoutingManager.getInstance().openExternalLink(mActivity, mExhibitor.getFacebook());
                } else if (id == R.id.detail_note) {
                    // Notes depend on the user's status for this event: attendees get the note
                    // dialog, flagged when a note already exists, users with no login get the
                    // login prompt, and status 1 gets the not-attendee alert.
                    int userStatus = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(eventId, mActivity);
                    if (userStatus == StaticResources.USER_STATUS_USER_ATTENDEE) {
                        NoteFragment mDialog = NoteFragment.newInstance("exhibitor", mExhibitor.getId(), eventId, mNote == null ? false :true);
                        // The dialog receives this activity as its IRefreshBack, whose
                        // onRefreshRequest refreshes the sessions and the buttons.
                        mDialog.setListener(mListenerBack);
                        mDialog.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (userStatus == StaticResources.USER_STATUS_NO_USER) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                    } else if (userStatus == 1) {
                        BaseService.showAlertNotAttendee(mActivity);
                    }
                    itemsAdapter.notifyDataSetChanged();
                } else if (id == R.id.detail_mail) {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps and fills
                    // in the exhibitor's address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + mExhibitor.getEmail().toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };
    }

    /**
     * Re-syncs the favourite flag in the view model, then swaps in the base class's updated button
     * list for this exhibitor and redraws the bar.
     */
    private void refreshButtons(){
        viewModel.refreshFavs(getFavItem(), getFavoriteManager());
        itemsAdapter.refreshlist(getUpdatedItemsArray(items,mExhibitor.getId(),"exhibitor", buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }


    /**
     * Resolves the broadcast's banner id through the view model; an unknown id hides the banner
     * container, a known one shows it and loads its image.
     */
    private void updateUI(Intent intent) {
        String resourceId = intent.getStringExtra("banner");
        Banner bannerModel = viewModel.getBanner(resourceId);
        if (bannerModel != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            BannerUtils.uploadColoredbanner(this, bannerImage, bannerModel.getImagePath());
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The base handling runs first, then a new screen opens: origin 6 leads to the favourites
     * fragment, otherwise the exhibitor list, or the visited-exhibitors screen in the game flow,
     * with the original filter tokens and map.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (flagFrom == 6) {
            RoutingManager.getInstance().openMainActivityAndFavsFragment(this);
        } else {
            if (!isGame) {
                // The tokens go back through the same formatter used on the flattened map in
                // onCreate, so the list reopens with the filter it had.
                RoutingManager.getInstance().openExhibitorsTabActivity(this, eventId, Utils.formatFilterResult(filterTokens.toString()), filterMap, isGame);
            } else {
                RoutingManager.getInstance().openActivityAndExhibitorsVisitedActivity(this, eventId, Utils.formatFilterResult(filterTokens.toString()), filterMap, 5);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        //search
        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        // Search and filter actions of the shared main menu are hidden on this detail screen.
        MenuItem searchFilter = menu.findItem(R.id.s_action_filter);
        searchItem.setVisible(false);
        searchFilter.setVisible(false);

        ActionBar ab = getSupportActionBar();

        // Game and normal flow pass different keys to the base class's action bar setup.
        if (isGame) {
            setCustomActionBar("exhibitor_game", eventId, ab, this);
        } else {
            setCustomActionBar("exhibitors",eventId, ab, this);
        }
        return true;
    }

    @Override
    public void onError(String message) {
    }


    /**
     * Saves the menu state, then leaves through the same back navigation as the system back
     * button.
     */
    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        this.onBackPressed();
    }

    /**
     * Undoes onResume's receiver registration and banner service start, keeping both balanced
     * across each pause and resume.
     */
    @Override
    protected void onPause(){
        Utils.unregisterFromReceiver(this, broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onRefreshRequest() {
        refreshAdapter();
        refreshButtons();
    }

    /**
     * The method code decides the local update: 8 removes and 9 adds the exhibitor in
     * FavoriteManager, 3 refreshes sessions and buttons. Every response then refreshes sessions
     * and the favourite state, which feeds the isFavourite LiveData observed in onResume.
     */
    @Override
    public void onResponse(Object resultObj, int method, String id) {
        dismissProgress();
        if (method == 8) {
            getFavoriteManager().removeExhibitorFromFavorites(id);
        } else if (method == 9) {
            getFavoriteManager().addExhibitorToFavorites(id, "0");
        } else if (method == 3) {
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }
        refreshAdapter();
        viewModel.refreshFavs(getFavItem(), getFavoriteManager());
    }

    /**
     * Each observer is removed before it is added, so repeated resumes never stack several
     * observers on the same LiveData.
     */
    @Override
    protected void onResume() {
        viewModel.startBannerService(bannerLayout, bannerMarginLayout, mScroll);
        // The flag argument to registerReceiver exists from API 33 (TIRAMISU); older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
        refreshButtons();

        viewModel.getisFavourite().removeObservers(this);
        viewModel.getisFavourite().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // The favourite button item switches between the pressed and the plain favourite
                // icon as the view model's flag changes.
                if (value){
                    getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
                } else {
                    getFavItem().setButtonResource(R.drawable.ic_detail_favs);
                }

            }
        });

        viewModel.getShowmedia().removeObservers(this);
        viewModel.getShowmedia().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                    // True builds a SpeakerFilesAdapter from the view model's media and sizes the
                    // list at 80 dp per file, e.g. 2 files give 160 dp; false or null hides the
                    // media section.
                    if (Boolean.TRUE.equals(value)) {
                        Utils.exportDatabase(getApplicationContext());
                            SpeakerFilesAdapter media = new SpeakerFilesAdapter(getApplicationContext(), eventId);
                            media.refresh(viewModel.getMedia());
                            float heightmed = Utils.convertDpToPx(getBaseContext(), 80) * viewModel.getMedia().size();
                            ViewGroup.LayoutParams paramsmed = mediaList.getLayoutParams();
                            paramsmed.height = (int) heightmed;
                            mediaList.setLayoutParams(paramsmed);
                            mediaList.setAdapter(media);
                            // Scrolling to the top is posted so it runs after the resized list is
                            // laid out and cannot leave the screen scrolled down.
                            mediaList.post(new Runnable() {

                                public void run() {
                                    mScroll.scrollTo(0, 0);
                                }
                            });
                    }else{
                        exhMediaLayout.setVisibility(View.GONE);
                    }
            }
        });

        viewModel.getshowStaff().removeObservers(this);
        viewModel.getshowStaff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Only a true value shows the staff section; false or null hides it.
                if (Boolean.TRUE.equals(value)) {
                    exhStaffLayout.setVisibility(View.VISIBLE);
                }else{
                    exhStaffLayout.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getHideProgressDialog().removeObservers(this);
        viewModel.getHideProgressDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Only a true value dismisses; false leaves any progress dialog showing.
                if (value) {
                    dismissProgress();
                }
            }
        });

        viewModel.getRefreshAdapters().removeObservers(this);
        viewModel.getRefreshAdapters().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A true value refreshes both the buttons and the session adapter, the same pair
                // onRefreshRequest refreshes.
                if (value) {
                    refreshButtons();
                    refreshAdapter();
                }
            }
        });

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // A registration request from the favourite or note flow opens the main screen's login.
        RoutingManager.getInstance().openMainActivityAndLogin(this);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * The first call only creates the adapter for the exhibitor's event; later calls refresh it
     * with the view model's sessions.
     */
    public void refreshAdapter(){
        if (mAdapter == null){
            mAdapter = new SessionListAdapter(this, mExhibitor.getEvent_id());
        } else {
            mAdapter.refresh(viewModel.getSessions());
        }
    }
}
