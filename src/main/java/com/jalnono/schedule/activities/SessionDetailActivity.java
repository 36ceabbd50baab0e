/*
 * Shows the detail screen for one conference session: title, schedule, room, HTML description,
 * image, speakers, rating stars and a grid of action buttons (favourite, note, calendar, online
 * session, seat booking, survey). onCreate reads the Session from the launching Intent, builds the
 * view model and registration use cases, binds the views, and routes taps on the button grid to
 * onButtonClicked. onResume fills the views, builds the button map, registers the network and
 * banner receivers and subscribes to view-model LiveData; onPause removes the receivers and syncs
 * favourites. The TreeMap items, keyed by fixed slot numbers, is what itemsAdapter renders, so
 * button changes are made in that map and then pushed with refreshBottonAdapter.
 */
package com.jalnono.schedule.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnono.banner.BannerUtils;
import com.jalnono.components.adapter.DetailButtonsAdapter;
import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IECRepositoryResponse;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.CalendarManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.JsonAPIError;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.repositories.defaultrep.DefaultRegistrerRepository;
import com.jalnono.eccore.useCases.sessionregister.UseCaseSaveRegisterSession;
import com.jalnono.eccore.useCases.sessionregister.UseCaseSaveUnRegisterSession;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.databinding.ActivitySessionDetailBinding;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.viewModels.SessionDetailViewModel;
import com.jalnono.speakers.adapter.SpeakerListAdapter;
import com.jalnono.web.WebActivity;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Fields such as status, items, hasFavs, hasnotes, hasSurveys, hasPrivilegesForRate, hideCalendar,
 * isOnline, isFavourite and numColums are not declared in this class and are used as inherited
 * state. The activity is also its own response listener, note-dialog refresh callback,
 * user-registration callback and action-bar menu listener.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class SessionDetailActivity extends BaseDetailActivity implements VolleyResponseListenerLike, IRefreshBack, IUserRegistrationBack, IMenuIconActionBar  {

    /**
     * Ids that have a note, loaded from the view model. getActivityButtonsArray checks whether it
     * contains this session's id to pick the note button's title and icon, so it must be loaded
     * before the button map is built.
     */
    public ArrayList<String> mNotes;
    /**
     * Session taken from the 'client' extra and replaced by refreshSession after a registration
     * change. onCreate reads its id immediately, so the extra is required.
     */
    private Session mSession;
    /**
     * Both use cases are built in onCreate on one DefaultRegistrerRepository. onButtonClicked
     * picks one of them according to mSession.isUserRegister().
     */
    UseCaseSaveRegisterSession registerSessionUseCase;
    UseCaseSaveUnRegisterSession unregisterSessionUseCase;
    /**
     * Set from the 'fromfavs' extra and false when that extra is absent. It chooses which list
     * onBackPressed returns to and is passed along when the online session is opened.
     */
    private boolean            isfromFavs;
    private ListView           mListview;
    private SpeakerListAdapter mAdapter;
    private WebView mDescription;
    /**
     * List position from the 'position' extra, which is 0 when absent because Bundle.getInt
     * defaults to 0. It is handed back to the list screen on back navigation.
     */
    private int    currentPos;
    private LinearLayout lySessionDescription;
    private RelativeLayout viewOffline;
    private CustomImageView mSessionImage;

    private TextView      mTitle;
    private TextView      mTitlePonentsList;
    private TextView      mSchedule;
    private TextView      mRoom;
    private RelativeLayout streamColor;
    private TextView      streamName;
    private RelativeLayout bannerLayout;
    private LinearLayout   bannerMarginLayout;
    private RecyclerView   buttonsLayout;
    /**
     * Copies of the session id and event id, taken in onCreate. Favourites, share lookup, the
     * survey URL and the privilege checks all use these ids.
     */
    private String sessionId;
    private String                    mEventId;
    /**
     * Both listeners point at this activity. mListenerBack is given to the note dialog so that a
     * change there calls onRefreshRequest; mListenerUserBack is passed to the calendar flow and to
     * the login prompts.
     */
    private IRefreshBack              mListenerBack;
    private IUserRegistrationBack     mListenerUserBack;
    private Note mNote;
    private Context                   context;
    private boolean                   asked    = false;
    private SessionDetailActivity     activity;
    private SessionDetailViewModel    viewModel;
    /**
     * Value of the 'result' extra, passed back unchanged when navigating back. It stays null when
     * the extra is absent.
     */
    private String                    resultFilter;
    private ActivitySessionDetailBinding binding;
    private ImageView bannerImage;
    private DetailButtonsAdapter itemsAdapter;
    /**
     * Active only between registerBanner (onResume) and unregisterBanner (onPause). Each banner
     * broadcast is handed to updateUI.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };
    private SimpleRatingBar ratingBar;


    /**
     * Inflates the layout through data binding and caches each view in a field. It must run before
     * initUXComponents, the receivers or any other code that reads these fields.
     */
    private void bindViews(){
        binding= DataBindingUtil.setContentView(this, R.layout.activity_session_detail);
        mTitle = binding.sessionDetailTitleText;
        mDescription = binding.sessionDetailDescription;
        mSchedule = binding.sessionDetailSchedule;
        mRoom = binding.sessionDetailRoom;
        buttonsLayout = binding.detailButtonsSesion;
        mTitlePonentsList = binding.sessionDetailPonentsLabel;
        ratingBar=binding.ratingBarSession;
        lySessionDescription = binding.sessionDetailDescriptionLaypout;
        streamName = binding.sessionDetailStreamText;
        streamColor = binding.sessionDetailStreamView;
        mListview = binding.sessionDetailPonentList;
        mSessionImage= binding.sessionDetailImage;
        viewOffline= binding.viewOffline;
        bannerImage= binding.contentBanner;
        bannerLayout= binding.layoutBanner;

    }
    /**
     * Fills the views from the session and decides whether the rating stars are shown. Survey
     * availability comes from the event config; rating rights need both the event's rate privilege
     * and showActions(). The method ends by rebuilding the button grid, so the hasSurveys value
     * settled here decides whether the survey button appears.
     */
    private void initUXComponents(final Session session)
    {
        hasSurveys =  ORMConfig.getInstance(this).getConfigFromEvent(session.getEventId()).getSurveys().getSessions();

        hasPrivilegesForRate= this.getEventPrivileges(session.getEventId()).getRate() && showActions();

        mListview.setFocusable(false);

        // The speaker heading starts hidden; refreshSpeakerList shows it once speakers are
        // present.
        mTitlePonentsList.setVisibility(View.GONE);

        mTitle.setText(session.getTitle());
        mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
        Utils.setStreamColors(session.getStream(),streamName,mTitle,streamColor);

        String language  =Utils.getISOLanguage(SessionDetailActivity.this);

        // The schedule line is hidden only when both the date and the opening/closing text are
        // empty. Otherwise both parts are joined with ' , ', even when one of them is empty.
        if(session.getFormattedOpeningCLose(language).equals("")&&session.getFormattedDate().equals("")){
            mSchedule.setVisibility(View.GONE);
        }
        else{
            mSchedule.setText(session.getFormattedDate()+" , "+session.getFormattedOpeningCLose(language));
        }

        // The description is treated as HTML. It is Base64-encoded and loaded with the base64
        // encoding so that characters such as '#' or '%' in the markup are not read as URL syntax
        // by loadData.
        if (session.getDescription()!=null&&!session.getDescription().equals("")) {
            lySessionDescription.setVisibility(View.VISIBLE);
            // Content and file URI access are turned off for the description page, while
            // JavaScript stays on for the session's own HTML.
            mDescription.getSettings().setAllowContentAccess(false);
            mDescription.getSettings().setAllowFileAccess(false);
            mDescription.getSettings().setJavaScriptEnabled(true);
            String webViewData =  Base64.encodeToString(session.getDescription().getBytes(), Base64.NO_PADDING);
            mDescription.loadData(webViewData, "text/html;",    "base64");
            // Links are intercepted only when a user is stored. A tapped link then opens
            // WebActivity with the event id, URL and session, and this screen finishes. With no
            // user, no WebViewClient is set and the WebView's default link handling applies.
            if (ORMUser.getInstance(SessionDetailActivity.this).getUser() != null) {
                mDescription.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent myIntent = new Intent(activity,WebActivity.class);
                        myIntent.putExtra("eventId", mEventId);
                        myIntent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);
                        myIntent.putExtra(StaticResources.WEB_FROM,1);

                        myIntent.putExtra("session",session);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(myIntent);
                        finish();
                        return false; //Allow WebView to load url
                    }
                });
            }
        }
        else
        {
            lySessionDescription.setVisibility(View.GONE);
        }
        // getRoom() must not be null here. An empty room hides the line; otherwise the stored room
        // name for this event is rendered as HTML.
        if (!session.getRoom().equals(""))
        {
            String room = ORMRooms.getInstance(getBaseContext()).getRoomName(session.getRoom(),session.getEventId());

            mRoom.setText(Html.fromHtml(room));
            mRoom.setVisibility(View.VISIBLE);
        }
        else
        {
            mRoom.setVisibility(View.GONE);
        }
        Utils.exportDatabase(getApplicationContext());

        // The image view is made visible and loaded only when the session has a non-empty image
        // URL.
        if (session.getSessionImage() != null && !session.getSessionImage().equals(""))
        {
            mSessionImage.setVisibility(View.VISIBLE);
            Glide
                    .with(SessionDetailActivity.this)
                    .load("" + session.getSessionImage())
                    .into(mSessionImage);
        }
        // There are three outcomes. With rate rights and surveys, the stars are hidden so feedback
        // goes through the survey button. With rate rights only, the stars are shown and enabled.
        // Without rate rights, the stars are hidden and hasSurveys is cleared, which also drops
        // the survey button.
        if(hasPrivilegesForRate)
            if(hasSurveys){
                ratingBar.setVisibility(View.GONE);
                ratingBar.setEnabled(false);
            }
            else{
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setEnabled(true);
            }
        else{
            hasSurveys=false;
            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        }

        // setUpDetailButtons creates a new adapter on every call, so itemsAdapter is replaced each
        // time this runs.
        setUpDetailButtons();

    }


    /**
     * Handles a tap on the button grid using the DetailItem id, which is one of the detail_* ids
     * set in getActivityButtonsArray. Branches that need a user check the user's status and
     * otherwise show a login or attendee alert.
     */
    private void onButtonClicked(long id){

        if(id==-1){
            Toast.makeText(context,"ERROR",Toast.LENGTH_SHORT);
        }
        else if(id == R.id.detail_calendar)
        {
            // If WRITE_CALENDAR is missing, it is requested and nothing else happens on this tap.
            // With write permission granted, READ_CALENDAR is checked next; if that is also
            // missing, the 'grantedCalendar' preference decides the next step.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) !=
                    PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_CALENDAR},
                        1);
            } else {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) !=
                        PackageManager.PERMISSION_GRANTED) {

                    // The flag lives in activity-private preferences. It is read again after
                    // ensurePermissions, so the event is added on this tap only if the flag is
                    // true at that second read.
                    SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
                    if (!settings.getBoolean("grantedCalendar", false)) {
                        viewModel.ensurePermissions(activity, Manifest.permission.READ_CALENDAR);
                    }
                    if (settings.getBoolean("grantedCalendar", false))
                        CalendarManager.addToCalendar(activity, mSession, mEventId, mListenerUserBack,context);
                } else {
                    CalendarManager.addToCalendar(activity, mSession, mEventId, mListenerUserBack,context);
                }
            }
        }
        else if(id==R.id.detail_fav)
        {

            // 2: user is logged in and attends the event
            if(status==StaticResources.USER_STATUS_USER_ATTENDEE)
            {
                // Toggles the favourite through FavoriteManager: an existing favourite is removed
                // and its icon cleared, otherwise it is added and its icon set.
                // refreshBottonAdapter then redraws the grid.
                if(FavoriteManager.getInstance(context).isFavouriteSession(sessionId))
                {
                    FavoriteManager.getInstance(context).removeSessionFromFavorites(sessionId,"2");
                    setButtonFavsAsSelected(false);
                }
                else
                {
                    setButtonFavsAsSelected(true);
                    FavoriteManager.getInstance(context).addSessionToFavorites(sessionId,"1");
                }
                refreshBottonAdapter();
            }
            else
            {
                showUserAlertForLogin();
            }
        }else if(id==R.id.detail_note)
        {
            // Uses the per-event user status rather than the inherited status field. Status values
            // other than the three handled below do nothing except refresh the grid.
            int userStatus =ORMUser.getInstance(context).statusOfUserForThisEvent(mEventId,context);
            if(userStatus== StaticResources.USER_STATUS_USER_ATTENDEE){
                openNoteFragment();
            }
            else if(userStatus== StaticResources.USER_STATUS_NO_USER){
                // not logged in
                showUserAlertForLogin();
            }
            else if(userStatus== 1){
                // logged in but not an attendee
                BaseService.showAlertNotAttendee(context);
            }

            refreshBottonAdapter();
        }
        else if(id==R.id.detail_share)
        {

            // Shares only when a stored Share for this session has a non-empty URL; otherwise the
            // tap does nothing. getUrl() must not be null when a Share exists.
            Share shareSvc = ORMShare.getInstance(context).getShare(sessionId, "session");
            if (shareSvc != null && !shareSvc.getUrl().equals("")) {
                RoutingManager.getInstance().shareIntent(context, shareSvc.getUrl(), "");
            }
        }
        else if(id==R.id.detail_session_online)
        {
            // Needs connectivity. The online-session screen receives the title, event id, video
            // URL, session, list position and isfromFavs.
            if(!Utils.isOnline(context))
            {
                showUserAlert(context.getString(R.string.session_registration_offline));
            }else{
                RoutingManager.getInstance().openWherebyWebActivity(context,mSession.getTitle(),mEventId,mSession.getVideoUrl(),mSession,currentPos,isfromFavs,null,false,1);
            }
        }
        else if(id==R.id.detail_survey)
        {
            // Only a logged-in user gets the survey. Its URL is built from the event id and
            // session id.
            if(ORMUser.getInstance(context).getUser()!=null){

                String surveyUrl = String.format("https://events.example/api/v2/events/%s/sessions/%s/webview_session_survey",mEventId,sessionId);
                RoutingManager.getInstance().openSurveyActivity(activity,mEventId,surveyUrl,0);
            }
            else
                showUserAlertForLogin();


        }else if(id==R.id.detail_session_registrable){
            // Booking and cancelling both need connectivity. A registered session is cancelled,
            // otherwise a seat is booked, and both use the attendee id from the view model.
            if(!Utils.isOnline(context))
            {
                showUserAlert(context.getString(R.string.session_registration_offline));
            }else{
                if(mSession.isUserRegister()){
                    unregisterSessionUseCase.execute(mSession, viewModel.getAttendeeId(), new IECRepositoryResponse() {
                        @Override
                        public void onError(String error) {
                            showUserAlert(error);
                        }

                        @Override
                        public void onResponse(Object response, int index) {
                            // A successful cancel also removes the favourite and switches the
                            // button back to 'book a seat'. The updated session is saved through
                            // ORMSchedule.
                            FavoriteManager.getInstance(context).removeSessionFromFavorites(sessionId,"2");
                            setButtonFavsAsSelected(false);
                            refreshRegister(false);
                            refreshBottonAdapter();
                            mSession.setUserRegister(false);
                            refreshSession(mSession);
                            ORMSchedule.getInstance(context).update(mSession);


                        }

                        @Override
                        public void onError(JsonAPIError volleyError) {

                            // An error body with no entries is ignored without a message;
                            // otherwise only the first error's detail is shown.
                            if(volleyError.getError()==null) return;
                            if(volleyError.getError().size()==0) return;
                            showUserAlert(volleyError.getError().get(0).getDetail());

                        }

                    });
                }
                else {
                    registerSessionUseCase.execute(mSession, viewModel.getAttendeeId(), new IECRepositoryResponse() {
                        @Override
                        public void onError(String error) {
                            showUserAlert(error);
                        }

                        @Override
                        public void onResponse(Object response, int index) {
                            // On success the registered flag is set and saved first, then the
                            // session is also favourited and the button switches to 'cancel
                            // reservation'.
                            mSession.setUserRegister(true);
                            ORMSchedule.getInstance(context).update(mSession);
                            refreshSession(mSession);
                            FavoriteManager.getInstance(context).addSessionToFavorites(sessionId,"1");
                            setButtonFavsAsSelected(true);
                            refreshRegister(true);
                            refreshBottonAdapter();
                        }

                        @Override
                        public void onError(JsonAPIError volleyError) {

                            if(volleyError.getError()==null) return;
                            if(volleyError.getError().size()==0) return;
                            showUserAlert(volleyError.getError().get(0).getDetail());
                        }
                    });
                }
            }
        }
    }

    /**
     * Only swaps the favourite item's icon inside the items map; the grid redraws only when
     * refreshBottonAdapter or notifyDataSetChanged runs afterwards. It does nothing when
     * getFavItem() returns null.
     */
    public void setButtonFavsAsSelected(boolean selected)
    {
        if(getFavItem()!=null) {
            if(selected)
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            else
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
        }

    }



    /**
     * Edits the registration item's icon and label in place and does not redraw the grid. Slot 17
     * exists only for registrable sessions, so for other sessions the method returns at once.
     */
    public void refreshRegister(boolean isRegister){
        // 17 is the position key of the registration button in the items map
        if(items.get(17)==null)
            return;
        if(isRegister){

            items.get(17).setButtonResource(R.drawable.ic_register_selected);
            items.get(17).setButtonText(getResources().getString(R.string.cancel_reservation));
        }
        else{
            items.get(17).setButtonResource(R.drawable.ic_register);
            items.get(17).setButtonText(getResources().getString(R.string.book_a_seat));

        }
    }


    /**
     * Saves the menu state, then leaves through onBackPressed, which routes to the agenda or
     * my-schedule screen.
     */
    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    /**
     * Called by the note dialog through mListenerBack. It reloads the notes so the note button can
     * change title and icon, rebuilds the items map and pushes it into the existing adapter,
     * keeping the current column count.
     */
    @Override
    public void onRefreshRequest() {
        mNotes = viewModel.getAllNotes();
        mNote = viewModel.getSessionNote();
        items = getActivityButtonsArray();
        refreshFavs();
        refreshBottonAdapter();
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context,String eventId){

    }
    @Override
    public void onUserRegistrationRequest(Context context){

    }

    /**
     * The 'banner' extra is an id looked up in ORMBanner; an unknown id leaves the current banner
     * image as it is.
     */
    private void updateUI(Intent intent) {
        String banner= intent.getStringExtra("banner");
        Banner bannerObj= ORMBanner.getInstance(this).getBannerById(banner);
        if(bannerObj!=null){
            BannerUtils.uploadColoredbanner(this,bannerImage,bannerObj.getImagePath());
        }

    }
    public void RefreshUIBanner(Intent intent){

    }

    /**
     * Replaces the current session without rebuilding the items map, so the grid shows only the
     * in-place edits already made to that map.
     */
    public void refreshSession(Session session){
        mSession=session;
        refreshBottonAdapter();
    }
    /**
     * itemsAdapter is created only by setUpDetailButtons, and only when there is at least one
     * button.
     */
    public void refreshBottonAdapter(){
        itemsAdapter.refreshlist(items);
        itemsAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the visible buttons in a TreeMap keyed by fixed slots, so sorted key order is the
     * grid order: 1 favs, 2 notes, 6 calendar, 8 survey, 16 online, 17 registration. For example,
     * a booked registrable online session with favs and notes allowed, no surveys and the calendar
     * shown gives keys 1, 2, 6, 16, 17.
     */
    public TreeMap<Integer,DetailItem> getActivityButtonsArray(){
        TreeMap<Integer,DetailItem> items= new TreeMap<>();
        boolean isNote=mNotes.contains(mSession.getId());

        // As a side effect, refreshes the inherited hasFavs and hasnotes flags from the event
        // privileges.
        hasFavs=this.getEventPrivileges(mEventId).getFavs();
        hasnotes=this.getEventPrivileges(mEventId).getNote();


        // The initial favourite icon comes from the inherited isFavourite flag; refreshFavs later
        // sets it from FavoriteManager's state.
        DetailItem buttonFavs= new DetailItem(this.getResources().getString(com.jalnono.eccore.R.string.favourito), BaseDetailActivity.getFavsDrawable( isFavourite),com.jalnono.eccore.R.id.detail_fav);
        DetailItem buttonNotes= new DetailItem(BaseDetailActivity.getNotesStringTitle(getApplicationContext(),isNote), BaseDetailActivity.getNotesDrawable( isNote),com.jalnono.eccore.R.id.detail_note);
        DetailItem buttonCalendar= new DetailItem(this.getResources().getString(com.jalnono.eccore.R.string.addToCalendar), com.jalnono.eccore.R.drawable.ic_detail_calendar,com.jalnono.eccore.R.id.detail_calendar);
        DetailItem buttonSessionOnline=new DetailItem(this.getResources().getString(com.jalnono.eccore.R.string.detail_session_online), com.jalnono.eccore.R.drawable.ic_detail_audio,com.jalnono.eccore.R.id.detail_session_online);
        DetailItem buttonSessionRegisterable=new DetailItem(this.getResources().getString(com.jalnono.eccore.R.string.book_a_seat), com.jalnono.eccore.R.drawable.ic_register,com.jalnono.eccore.R.id.detail_session_registrable);
        DetailItem buttonSessionSurvey=new DetailItem(this.getResources().getString(com.jalnono.eccore.R.string.survey), com.jalnono.eccore.R.drawable.ic_detail_postsurvey,com.jalnono.eccore.R.id.detail_survey);

        // Every button except the calendar requires showActions(); the calendar depends only on
        // hideCalendar.
        if(showActions()){
            if(hasFavs)
                items.put(1,buttonFavs);
            if(hasnotes)
                items.put(2,buttonNotes);


            if(hasSurveys){
                items.put(8,buttonSessionSurvey);

            }
            if(mSession.isRegistrable()){
                buttonSessionRegisterable.setButtonText(mSession.isUserRegister()?this.getResources().getString(com.jalnono.eccore.R.string.cancel_reservation):this.getResources().getString(com.jalnono.eccore.R.string.book_a_seat));
                items.put(17,buttonSessionRegisterable);
            }

            // A registrable session gets the online button only once the user holds a seat; a
            // non-registrable session gets it whenever it is an online session. isOnline here
            // comes from the session in setUpDetailButtons, not from network state.
            if((mSession.isRegistrable()&&mSession.isUserRegister()&&isOnline)||(!mSession.isRegistrable()&&isOnline)){
                items.put(16,buttonSessionOnline);
            }

        }
        if(!hideCalendar)
        items.put(6, buttonCalendar);

        return items;
    }

    /**
     * Sets the ListView height to 120dp per speaker so every row shows inside the scrolling page;
     * for example, 3 speakers give 360dp converted to px. A new adapter is made on each call. A
     * null or empty list only hides the heading, and one speaker selects the singular heading.
     */
    public void refreshSpeakerList(ArrayList<Speaker> speakers){

        if(speakers!=null&&speakers.size()>0){
            mAdapter = new SpeakerListAdapter(this, mSession.getEventId(), false,this,new ArrayList<Speaker>());
            mAdapter.refresh(speakers);
            float heightpx=Utils.convertDpToPx(getBaseContext(),120)*speakers.size();

            ViewGroup.LayoutParams params= mListview.getLayoutParams();
            params.height=(int)heightpx;

            mListview.setLayoutParams(params);
            mListview.setAdapter(mAdapter);
            mTitlePonentsList.setVisibility(View.VISIBLE);

            if(speakers.size()==1)
                mTitlePonentsList.setText(getApplicationContext().getResources().getString(com.jalnono.eccore.R.string.label_speaker));
            else
                mTitlePonentsList.setText(getApplicationContext().getResources().getString(com.jalnono.eccore.R.string.label_speakers));
        }
        else
        {
            mTitlePonentsList.setVisibility(View.GONE);
        }
    }

    /**
     * Does not call super. It opens the my-schedule or agenda screen with the saved position and
     * filter instead.
     */
    @Override
    public void onBackPressed() {
        if(isfromFavs){
            RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this,currentPos,resultFilter);
        }
        else{
            RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this,currentPos,resultFilter);
        }
    }

    /**
     * On a listener failure, the favourite icon is reset from stored state and the grid is
     * reloaded from getUpdatedItemsArray for this session.
     */
    @Override
    public void onError(String error)
    {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(),"session",buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }


    public void onResponse(Object response, int requestCode)
    {

    }
    /**
     * Request code 1 removes the key from favourites and 0 adds it. Code 3 does one extra refresh
     * first, and every code then resets the favourite icon and reloads the grid.
     */
    @Override
    public void onResponse(Object response, int requestCode,String key)
    {
        if(requestCode==1)
            getFavoriteManager().removeSessionFromFavorites(key);
        else  if(requestCode==0)
            getFavoriteManager().addSessionToFavorites(key,"0");
        else if(requestCode==3) {
            refreshFavs();
            getUpdatedItemsArray(mSession.getId(),"session",buttonsLayout);
            itemsAdapter.notifyDataSetChanged();
        }
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(),"session",buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, as it is for the
     * lifecycle and LiveData callers here, so the following notifyDataSetChanged sees the new
     * icon.
     */
    public void refreshFavs()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(SessionDetailActivity.this.getFavItem()!=null) {
                    if (SessionDetailActivity.this.getFavoriteManager().isFavouriteSession(mSession.getId()))
                        SessionDetailActivity.this.getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
                    else
                        SessionDetailActivity.this.getFavItem().setButtonResource(R.drawable.ic_detail_favs);
                }
            }
        });
        itemsAdapter.notifyDataSetChanged();

    }



    /**
     * The Session extra must be read before the view model, ids and use cases are built, and
     * bindViews must run before the touch listener is attached to buttonsLayout. View content is
     * filled later, in onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.activity_session_detail);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            mSession = (Session)extras.getSerializable("client");
            if(extras.get("fromfavs")!=null)
                isfromFavs= (boolean)extras.get("fromfavs");
            if(extras.get("result")!=null)
                resultFilter=extras.getString("result");
            currentPos=extras.getInt("position");
        }
        activity    = this;
        context=this;
        mListenerBack = this;
        mListenerUserBack=this;
        sessionId= mSession.getId();
        mEventId = mSession.getEventId();
        viewModel= new SessionDetailViewModel(context,mSession);

        bindViews();


        DefaultRegistrerRepository registerRepository= new DefaultRegistrerRepository(this);
        registerSessionUseCase= new UseCaseSaveRegisterSession(this,mSession.getEventId(),registerRepository);
        unregisterSessionUseCase= new UseCaseSaveUnRegisterSession(mSession.getEventId(),registerRepository);



        mNotes = viewModel.getAllNotes();
        mNote = viewModel.getSessionNote();

        // A tap is resolved through the adapter's item at that position, so onButtonClicked
        // receives the item's action id rather than the row index.
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                DetailButtonsAdapter adapter=((DetailButtonsAdapter)buttonsLayout.getAdapter());
                long itemId= adapter.getItem(position).getId();
                onButtonClicked(itemId);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // Search and filter from the shared main menu are hidden on this screen.
        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        MenuItem filterItem = menu.findItem(R.id.s_action_filter);
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        return true;
    }

    /**
     * Applies the event's colours to the action bar and status bar and installs the custom
     * 'agenda' action bar with this activity as its menu listener.
     */
    public void setUpActionBar()
    {
        setActionBarStyle(mSession.getEventId(),this);
        Utils.setStatusBarCustomColor(this,mSession.getEventId());
        ActionBar supportActionBar = getSupportActionBar();
        setCustomActionBar("agenda", mEventId, supportActionBar, this);
    }

    /**
     * Mirrors onResume: stops the banner service and receiver, asks FavoriteManager to sync, and
     * removes the network receiver before super.onPause.
     */
    @Override
    protected void onPause() {
        /**unregister Banner receiver**/
        unregisterBanner();



            FavoriteManager.getInstance(context).sincro(context);


        Utils.unregisterFromReceiver(this, networkReceiver);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        // From API 33 registerReceiver takes an explicit exported flag for broadcasts that are not
        // system-only; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver,   new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver,   new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // Order of setup: action bar, cached speakers, banner, then the view model's service call
        // and analytics, and only then the views and buttons from mSession.
        setUpActionBar();
        setUpBanner();
        refreshSpeakerList(viewModel.getSpeakersOfSessionList());
        registerBanner();
        viewModel.serviceCall();
        viewModel.setUpFirebaseAnalitics();
        initUXComponents(mSession);
        setUpDetailButtons();
        refreshFavs();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RoutingManager.getInstance().openSpeakerDetailActivity(activity,(Speaker)adapterView.getAdapter().getItem(position),false);
            }
        });

        // status is the inherited user status for this event. Only attendees fetch their earlier
        // rating.
        if(status==StaticResources.USER_STATUS_USER_ATTENDEE){
            initUXWithUserLogged();
        }
        else{
            initUXWithNoUserLogged();

        }

        // A tap on the stars always shows the rate confirmation dialog. A user who is not an
        // attendee also gets a login or attendance alert.
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateConfirmationDialog(view.getContext());

                if(status== StaticResources.USER_STATUS_NO_USER)
                    showUserAlertForLogin();
                else if(status!=StaticResources.USER_STATUS_USER_ATTENDEE)
                    showUserAlert(context.getString(com.jalnono.eccore.R.string.user_attendance_required));

            }
        });
        // A change in the rating is sent through the view model only for attendees.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(status==StaticResources.USER_STATUS_USER_ATTENDEE)
                    viewModel.requestUpdateSessionRate(rating);
            }
        });

        // Observers are removed before being added again because onResume runs on every return to
        // the screen; otherwise duplicate observers would pile up on the same LiveData.
        viewModel.getSpeakerList().removeObservers(this);
        viewModel.getSpeakerList().observe(this, new Observer<ArrayList<Speaker>>() {
            @Override
            public void onChanged(ArrayList<Speaker> speakers) {
                refreshSpeakerList(speakers);
            }
        });
        viewModel.getopenSurveyActivity().removeObservers(this);
        viewModel.getopenSurveyActivity().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                RoutingManager.getInstance().openSurveyActivity(getApplicationContext(),mSession.getEventId(),s,0);
            }
        });

        viewModel.getRateValue().removeObservers(this);
        viewModel.getRateValue().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float value) {
                ratingBar.setRating(value);
            }
        });
        viewModel.getrefreshUI().removeObservers(this);
        // The Boolean value is ignored. Any emission resets the favourite icon and reloads the
        // grid.
        viewModel.getrefreshUI().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refresh) {

                refreshFavs();

                itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(), "session",buttonsLayout));
                itemsAdapter.notifyDataSetChanged();

            }
        });

        super.onResume();
    }


    /**
     * Colours the stars with the event's primary colour and, only when online, asks the view model
     * for the stored rating, which comes back through getRateValue.
     */
    public void initUXWithUserLogged()
    {
        ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mSession.getEventId()));

        if(Utils.isOnline(this))
        {
            viewModel.requestSessionRate();
        }

    }

    /**
     * Users who are not attendees see the stars in a separate not-logged-in style, using the event
     * colour.
     */
    public void initUXWithNoUserLogged()
    {
        ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mSession.getEventId()));
    }



    public void initListView()
    {
    }

    /**
     * Rebuilds the items map and creates a new adapter. The column count equals the number of
     * buttons up to 4 and is 3 above that; for example, 5 buttons give 3 columns, in rows of 3 and
     * 2. With no buttons the grid is hidden and no adapter is created.
     */
    public void setUpDetailButtons()
    {
        isOnline=mSession.isOnlineSession().equals("1");
        items= this.getActivityButtonsArray();
        if(items.size()>0)
        {
            if(items.size()>4)
                numColums=3;
            else
                numColums=items.size();
            itemsAdapter = new DetailButtonsAdapter(items, Styles.getInstance().getPrimaryColor(mEventId),this);
            buttonsLayout.setAdapter(itemsAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), numColums);
            buttonsLayout.setLayoutManager(layoutManager);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());

        }
        else
        {
            buttonsLayout.setVisibility(View.GONE);
        }

        // Makes the register button's icon and text match the session's booked state.
        if(mSession.isRegistrable()&&mSession.isUserRegister()){
            refreshRegister(true);
        }else{
            refreshRegister(false);
        }





    }

    public void setUpBanner(){

    }

    /**
     * Register Banner
     */
    public void registerBanner() {
        // Starts the banner service on the banner layout, then listens for banner broadcasts until
        // unregisterBanner runs.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout,null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"),    Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
    }

    /**
     * Unregister banner
     */
    public void unregisterBanner() {
        Utils.unregisterFromReceiver(this, broadcastReceiver);
        BannerManager.getInstance(this).stopService();
    }

    /**
     * Show alert
     */
    public void showUserAlert(String s)
    {
        Utils.showAlertFromActivity(s,this);
    }
    /**
     * Delegates to the inherited login prompt, with this activity as the registration callback.
     */
    public void showUserAlertForLogin()
    {
        this.showUserAlertForLogin(mListenerUserBack,activity);
    }
    /**
     * Reacts only to connectivity broadcasts that carry extras. It shows the offline strip unless
     * the active network is connected or connecting.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if(action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                Utils.printMessage("Network Change");
                if(intent.getExtras()!=null) {
                    NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (viewOffline!=null&& ni != null && ni.isConnectedOrConnecting()) {
                        viewOffline.setVisibility(View.GONE);
                    } else if (viewOffline!=null){
                        viewOffline.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Opens the note dialog for this session and tells it whether a note already exists; a change
     * made in the dialog calls onRefreshRequest through mListenerBack.
     */
    public void openNoteFragment() {
        NoteFragment dialog = NoteFragment.newInstance(mSession.getType(), mSession.getId(), mSession.getEventId(), mNote != null);
        dialog.setListener(mListenerBack);
        dialog.show(getSupportFragmentManager(), "NotesDialog");
    }



}
