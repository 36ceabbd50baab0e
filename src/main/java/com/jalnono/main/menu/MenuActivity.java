/*
 * Runs an event's main menu screen and turns menu taps into navigation, working with
 * MenuPresenter, which holds this activity as its view. onCreate builds the repositories and use
 * cases, binds the views and passes both to a new presenter, then wires the two language buttons.
 * onResume has the presenter reload the user, data, Firebase listeners and menu rows. onPause
 * removes those listeners and stops the banner. Row taps reach onClick, which forwards the row's
 * view tags to the presenter, and each clickOn callback opens one destination, most of them after
 * logging an analytics event name.
 */
package com.jalnono.main.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMTabs;
import com.jalnono.eccore.interfaces.IBannerRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseMainListFeedRepository;
import com.jalnono.eccore.repositories.FirebaseMainListRoomRepository;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultMenuRepository;
import com.jalnono.eccore.services.ECBannerService;
import com.jalnono.eccore.useCases.chat.DeleteListenerMainListRoomUseCase;
import com.jalnono.eccore.useCases.chat.GetPendingToReadUseCase;
import com.jalnono.eccore.useCases.feed.GetLastFeedUseCase;
import com.jalnono.eccore.useCases.feed.RemoveGetLastFeedsListenerUseCase;
import com.jalnono.eccore.useCases.menu.FetchMenuUseCase;
import com.jalnono.eccore.useCases.menu.GetMenuUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.eccore.utilities.TimeHelper;
import com.jalnono.main.R;
import com.jalnono.main.databinding.MainActivityMenuBinding;
import com.jalnono.main.domain.UseCaseGetBanner;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.schedule.GetAgendaAdapterPositionUseCase;
import com.jalnono.tabs.TabsActivity;

import java.util.Locale;

public class MenuActivity extends BaseActivity implements MenuInterface.IMenuView, View.OnClickListener {
    /**
     * Passes each banner broadcast to RefreshUIBanner; it only receives while registered by
     * registerBanner, and unregisterBanner, called from onPause, releases it.
     */
    private BroadcastReceiver broadcastReceiver;
    private GetMenuUseCase getMenuUseCase;
    /**
     * Self-reference assigned in onCreate; the banner receiver and some routes use it, so it is
     * null before onCreate runs.
     */
    private MenuActivity activity;
    private GetLastFeedUseCase getLastFeedUseCase;
    private GetPendingToReadUseCase pendingToReadUseCase;
    private DeleteListenerMainListRoomUseCase deleteListenerMainListRoomUseCase;
    private FetchMenuUseCase fetchMenuUseCase;
    private RemoveGetLastFeedsListenerUseCase removeGetLastFeedsListenerUseCase;
    private UseCaseGetBanner useCaseGetBanner;
    private IBannerRepository bannerRepository;

    private MainActivityMenuBinding binding;
    private FirebaseMainListFeedRepository feedRepository;
    private FirebaseMainListRoomRepository firebaseRoomRepository;
    private FirebaseMainRoomRepository firebaseMessagesRepository;
    private DefaultMenuRepository sourceRepository;

    public MenuActivity() {
        // Built before onCreate, but activity is only read when a broadcast arrives, so
        // registration must happen after onCreate has assigned it.
        this.broadcastReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.RefreshUIBanner(intent);
            }
        };
    }

    private ScrollView scrollview;
    private ImageView imageBack;
    private ImageView imageViewMore;
    private ImageView menuHeader;
    private RelativeLayout mainview;
    private RelativeLayout viewOffline;
    private MenuRowLayout menulayout;
    private MenuPresenter menuPresenter;
    private LinearLayout switchLayout;
    private TextView btnLangEN;
    private TextView btnLangES;
    private ProgressBar pbChangeLanguage;
    private LinearLayout llSwitchLanguage;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;

    @Override
    public void initListView() {

    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of the default finish, so the presenter decides
        // whether to leave or stay.
        this.menuPresenter.clickOnBack();

    }

    @Override
    public void onClick(View v) {
        // A row carries its action in the default tag and the private flag, web value and menu id
        // in keyed tags; a missing tag arrives as null, while a tag of another type fails the cast
        // with ClassCastException.
        this.menuPresenter.onClick((String)v.getTag(), (Boolean)v.getTag(R.id.tag_private), (String)v.getTag(com.jalnono.eccore.R.id.tag_web),(String)v.getTag(R.id.tag_menu_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must exist before doBinding reads its views; setting the content view here
        // also inflates the menu layout.
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity_menu);
        super.onCreate(savedInstanceState);
        TimeHelper timeHelper=new TimeHelper();
        timeHelper.getFormatDependingOnLocale(1623800171L);
        this.activity = this;
        ORMMenu ormMenu=ORMMenu.getInstance(this);
        feedRepository = new FirebaseMainListFeedRepository(this);
        firebaseRoomRepository = new FirebaseMainListRoomRepository(this);
        firebaseMessagesRepository = new FirebaseMainRoomRepository(this);
        sourceRepository = new DefaultMenuRepository(this);
        bannerRepository=new ORMBanner(this);
        getMenuUseCase=new GetMenuUseCase(ormMenu);
        getLastFeedUseCase=new GetLastFeedUseCase(feedRepository);
        removeGetLastFeedsListenerUseCase=new RemoveGetLastFeedsListenerUseCase(feedRepository);
        pendingToReadUseCase=new GetPendingToReadUseCase(firebaseRoomRepository);
        deleteListenerMainListRoomUseCase=new DeleteListenerMainListRoomUseCase(firebaseRoomRepository, firebaseMessagesRepository);
        // Shares the same ORMMenu instance with GetMenuUseCase, so both work on one local menu
        // store.
        fetchMenuUseCase = new FetchMenuUseCase(sourceRepository, ormMenu);
        useCaseGetBanner=new UseCaseGetBanner(bannerRepository);
        // Must come before the presenter is built, because the presenter takes the scroll view,
        // header and other view fields, which stay null until doBinding assigns them.
        doBinding();
        this.menuPresenter = new MenuPresenter(this, this,
                getMenuUseCase,
                getLastFeedUseCase,
                removeGetLastFeedsListenerUseCase,
                pendingToReadUseCase,
                deleteListenerMainListRoomUseCase,
                fetchMenuUseCase,
                useCaseGetBanner,
                this,
                this.scrollview,
                this.imageBack,
                this.imageViewMore,
                this.menuHeader,
                this.mainview,
                this);

        // Called only after construction, so the presenter has its view fields and use cases in
        // place.
        this.menuPresenter.onViewCreated();
        // Colors the buttons for the language already in effect before any tap.
        refreshLangButtons();
        btnLangEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the app language, rebuilds the menu rows so their labels follow it,
                // then recolors the buttons; the ES handler below does the same.
                Utils.setLocale(getApplicationContext(), "EN");
                menuPresenter.refreshMenu();
                refreshLangButtons();
            }
        });
        this.btnLangES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setLocale(getApplicationContext(), "ES");
                menuPresenter.refreshMenu();
                refreshLangButtons();
            }
        });
    }


    @Override
    protected void onPause() {
        // Firebase listeners and the banner are stopped here and set up again in onResume, so they
        // run only while the screen is in front.
        this.menuPresenter.removeFirebaseListeners();
        this.unregisterBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The user is loaded first, ahead of the service call and the other refresh steps that
        // follow.
        this.menuPresenter.initUser();
        this.menuPresenter.serviceCall();
        // Asks the banner service for the current event's banners; on a response the banner
        // rotation starts, and on an error nothing happens, so the screen simply shows no banner.
        ECBannerService.getRequestBanner(this,ORMInfo.getInstance(this).getCurrentEvent(),new VolleyResponseListener() {
            @Override
            public void onError(String message) {
            }
            @Override
            public void onResponse(Object response, int request) {
                setUpBanner();
            }
        });
        this.menuPresenter.syncFavs();
        this.menuPresenter.prepareBanner();
        this.menuPresenter.lookForFirebaseUpdates();
        this.menuPresenter.lookForMeetings();
        this.menuPresenter.refreshMenu();
        // Logs the menu screen with an empty name, unlike the clickOn callbacks, which pass a
        // menu_ name.
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "");
        // super.onResume runs last, after all refresh work has been started.
        super.onResume();
    }


    @Override
    public void registerBanner() {
        // The export flag argument exists from API 33; there the receiver is marked not exported
        // so only this app can deliver to it, and older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.broadcastReceiver, new IntentFilter("com.jalnono.banner"),
                    RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        }
    }

    @Override
    public void setUpActionBar() {
        this.hideActionbar(true);
    }

    @Override
    public void setUpBanner() {
        // Starts the banner rotation inside bannerLayout; it is stopped again in unregisterBanner.
        BannerManager.getInstance(this).startService(bannerLayout,null,null);
    }

    @Override
    public void unregisterBanner() {
        // Unregisters the receiver and stops the banner service together, so no broadcast reaches
        // the screen after onPause.
        Utils.unregisterFromReceiver(this, broadcastReceiver);
        BannerManager.getInstance(this).stopService();
    }

    @Override
    public void RefreshUIBanner(Intent intent) {
        // The presenter reads the banner from the intent and shows it in bannerImage.
        this.menuPresenter.refreshBannerContent(intent,bannerImage,this);
    }

    @Override
    public void addItemsToMenuLayout(MenuRowLayout rowLayout) {
        // Clears the layout first so each menu refresh replaces the rows instead of adding a
        // second copy.
        this.menulayout.removeAllViews();
        this.menulayout.addView(rowLayout);
    }

    @Override
    public void clickOn121(String url) {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_onetoone");
        // The one-to-one page address is built from the event id, e.g. event 42 opens
        // .../events/42/onetoone/autologin.
        RoutingManager.getInstance().openWherebyWebActivity(this, "", this.menuPresenter.getEventId(), String.format("https://unfccc.jalnono.com/api/v2/events/%s/onetoone/autologin", this.menuPresenter.getEventId()), null, 0,false,null,false,1119879);
    }

    @Override
    public void clickOnAgenda() {
        // Works out which day tab of the agenda should open first for this event.
        GetAgendaAdapterPositionUseCase gaapuc = new GetAgendaAdapterPositionUseCase(getApplicationContext(), menuPresenter.getEventId());

        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_agenda");
        int position = gaapuc.execute();
        // While sessions run, the agenda puts a "now" tab before the days: today's tab is one further.
        if (com.jalnono.eccore.database.ORMSchedule.getInstance(this).getNowSessionsbyEventDayBySearchWordByStream("", "").size() > 0) position++;
        RoutingManager.getInstance().openEmptyActivityAndAgendafragment(this, position, "");
    }

    @Override
    public void clickOnAttendees() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_attendees");
        RoutingManager.getInstance().openAttendeesTabActivityFragment(this, this.menuPresenter.getEventId(), false, 0);
    }

    @Override
    public void clickOnChat() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_chat");
        RoutingManager.getInstance().openListChatActivity(this);
    }

    @Override
    public void clickOnEmbedWeb(String url, String title) {
        RoutingManager.getInstance().openWebctivity(this, title, this.menuPresenter.getEventId(), url, 0);
    }

    @Override
    public void clickOnEvents() {
        // Clears the chosen event both in the local store and in StaticResources so the next
        // screen starts with no event selected.
        ORMInfo.getInstance(this).insertCurrentEvent("");
        StaticResources.setEventChoosed("");
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_events");
        this.getSharedPreferences("",MODE_PRIVATE);
        Boolean b=false;
        if(b==Boolean.TRUE)
        {
            RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(this);
        }
        else
        {
            // Opens the event list with empty filters.
            RoutingManager.getInstance().openEmptyActivityAndEventfragment(this,"", null,"");
        }
    }

    @Override
    public void clickOnExhibitorGame() {

        // Attendees open the visited-exhibitors screen; any other status opens the exhibitors tabs
        // with the game flag set.
        if (UserManager.getInstance(getApplicationContext()).userStatus(this.menuPresenter.getEventId()) == StaticResources.USER_STATUS_USER_ATTENDEE) {
            RoutingManager.getInstance().openActivityAndExhibitorsVisitedActivity(this, this.menuPresenter.getEventId(),"", null, 5);
         } else {

                RoutingManager.getInstance().openExhibitorsTabActivity(this, this.menuPresenter.getEventId(),"", null, true);
        }
    }

    @Override
    public void clickOnExhibitors() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_exhibitors");
        RoutingManager.getInstance().openExhibitorsTabActivity(this, this.menuPresenter.getEventId(),"", null, false);
    }

    @Override
    public void clickOnExternalWeb(String urlValue) {
        // Only text that matches Android's web URL pattern is opened; anything else is ignored
        // without a message.
        if (Patterns.WEB_URL.matcher(urlValue).matches()) {
            RoutingManager.getInstance().openExternalLink(this.activity, urlValue);
        }
    }

    @Override
    public void clickOnFeed() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_feed");
        RoutingManager.getInstance().openMainFeedActivity(this, this.menuPresenter.getEventId());
    }

    @Override
    public void clickOnGame() {
    }

    @Override
    public void clickOnLeaderBoard() {
        RoutingManager.getInstance().openActivityAndLeaderboardActivity(this, this.menuPresenter.getEventId());
    }

    @Override
    public void clickOnLeads() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_leads");
        RoutingManager.getInstance().openMainMyLeadsActivity(this, this.menuPresenter.getEventId());
    }

    @Override
    public void clickOnLogin(User user) {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_login");
        // One menu entry serves both actions: with no signed-in user it opens login, otherwise it
        // asks the presenter to log out.
        if (user == null) {
            RoutingManager.getInstance().openEmptyActivityAndLoginFragment(this);
        } else {
            this.menuPresenter.doLogout();
        }
    }

    @Override
    public void clickOnMaps() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_floormap");
        RoutingManager.getInstance().openEmptyActivityAndMapsfragment(this);
    }

    @Override
    public void clickOnMeet() {
        RoutingManager.getInstance().openActivityAndHomeActivity(this, false,false, "", 2, (Bundle)null);
    }

    @Override
    public void clickOnMeetingsDV(String url, String name) {
        RoutingManager.getInstance().openWherebyWebActivity(this, name, this.menuPresenter.getEventId(), url, null, 0,false,null,false,0);
    }

    @Override
    public void clickOnMyFavs() {
        RoutingManager.getInstance().openMainActivityAndFavsFragment(this.activity);
    }

    @Override
    public void clickOnMyProfile() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_myprofile");
        RoutingManager.getInstance().openEmptyActivityAndMyprofileFragment(this);
    }

    @Override
    public void clickOnMySchedule() {
        GetAgendaAdapterPositionUseCase gaapuc = new GetAgendaAdapterPositionUseCase(getApplicationContext(), this.menuPresenter.getEventId());
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_myagenda");
        // The same agenda position is used here to choose the first tab of the personal schedule.
        RoutingManager.getInstance().openEmptyActivityAndMySchedulefragment(this, gaapuc.execute(), "");
    }

    @Override
    public void clickOnPostSurvey() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_postsurvey");
        // The post-event survey opens only when the event's config value is exactly 1; any other
        // value shows a not-available alert.
        if (ORMConfig.getInstance(this).getSurveyPostSession(this.menuPresenter.getEventId())==1) {
            // Event 42, for example, gives .../events/42/webview_post_event_survey.
            String postEventSurveyUrl = String.format("https://unfccc.jalnono.com/api/v2/events/%s/webview_post_event_survey", this.menuPresenter.getEventId());
            RoutingManager.getInstance().openSurveyActivity(this, this.menuPresenter.getEventId(), postEventSurveyUrl, 2);
        } else {
            this.showAlert(getResources().getString(R.string.no_option_available_yet), this);
        }
    }

    @Override
    public void clickOnQA(String url) {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_qa");
        RoutingManager.getInstance().openWebctivity(this, "", this.menuPresenter.getEventId(), url, 0);
    }

    @Override
    public void clickOnQR() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_qr");
        RoutingManager.getInstance().openEmptyActivityAndQRfragment(this, 3);
    }

    @Override
    public void clickOnSpeakers() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_speakers");
        RoutingManager.getInstance().openSpeakersTabActivity(this, this.menuPresenter.getEventId(), false);
    }

    @Override
    public void clickOnSponsors() {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_sponosrs");
        RoutingManager.getInstance().openSponsorsTabActivity(this, this.menuPresenter.getEventId(), "");
    }

    @Override
    public void clickOnTabs(String slug) {
        FirebaseAnalyticsManager.getInstance(this);
        this.setFirebaseAnalitycs(this.menuPresenter.getEventId(), "menu_tab");
        // If no tab matches the slug, clickedTabs is null and getName throws; the catch turns that
        // into doing nothing.
        try {
            Tabs clickedTabs = ORMTabs.getInstance(this).getTabByIdByEventId(slug);
            Intent intent = new Intent(this, TabsActivity.class);
            // Starts TabsActivity as a new task, passing the event id, the tab object and its name
            // as extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("eventId", this.menuPresenter.getEventId());
            intent.putExtra("sss", clickedTabs);
            intent.putExtra("tab_name", clickedTabs.getName());
            this.startActivity(intent);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void clickOnWeb(String url) {
        RoutingManager.getInstance().openExternalLink(this, url);
    }

    @Override
    public void doBinding() {
        // Copies the binding's views into fields so the presenter and other methods can use them;
        // llSwitchLanguage and switchLayout end up as the same view.
        this.mainview = binding.mainmenuview;
        this.scrollview = binding.mainscroll;
        this.imageBack = binding.imageback;
        this.imageViewMore = binding.viewmore;
        this.menuHeader = binding.menuheader;
        this.menulayout = binding.main;
        this.switchLayout = binding.switchLanguage;
        // The EN button field is bound to the btnArab view and the ES field to btnEnglish; these
        // two fields are the ones the language handlers and refreshLangButtons use.
        this.btnLangEN = binding.btnArab;
        this.btnLangES = binding.btnEnglish;
        this.pbChangeLanguage = binding.changeLanguage;
        this.llSwitchLanguage = switchLayout;
        this.bannerImage = binding.contentBanner;
        this.bannerLayout = binding.layoutBanner;

    }

    @Override
    public void exit() {
        // Closes this activity and every activity below it in the same task.
        this.finishAffinity();
    }

    @Override
    public void exitToEvents() {
        // Clears the stored event id so no event is selected when the event list opens.
        Preferences.put("eventId", "", this);
        Boolean b = false;
         if (b == Boolean.TRUE) {
             RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(this);
         } else {
             RoutingManager.getInstance().openEmptyActivityAndEventfragment(this, "", "", "");
         }
    }

    @Override
    public void setVisibilityIfLanguageButtons(boolean isVisible) {
        // Recolors before showing or hiding, so the buttons match the current language whenever
        // they appear; the container and both buttons always share one visibility.
        this.refreshLangButtons();
        if (isVisible==false) {
            this.llSwitchLanguage.setVisibility(View.GONE);
            this.btnLangEN.setVisibility(View.GONE);
            this.btnLangES.setVisibility(View.GONE);
        } else {
            this.llSwitchLanguage.setVisibility(View.VISIBLE);
            this.btnLangEN.setVisibility(View.VISIBLE);
            this.btnLangES.setVisibility(View.VISIBLE);
        }
    }

    private void refreshLangButtons() {
        // The language comes from the default Locale, so it reflects whatever Utils.setLocale has
        // left in effect.
        String defaultName = Locale.getDefault().getLanguage().toLowerCase();
        this.btnLangEN.setText("EN");
        this.btnLangES.setText("ES");

        // The button of the current language gets a white background with #0a8fd5 text and the
        // other button the reverse; for any language other than EN or ES both buttons keep the
        // #0a8fd5 background with white text.
        if (defaultName.toUpperCase().equals("EN")) {
            this.btnLangES.setBackgroundColor(Color.parseColor("#0a8fd5"));
            this.btnLangES.setTextColor(Color.parseColor("#ffffff"));
            this.btnLangEN.setBackgroundColor(Color.parseColor("#ffffff"));
            this.btnLangEN.setTextColor(Color.parseColor("#0a8fd5"));
        } else if (defaultName.toUpperCase().equals("ES")) {
            this.btnLangEN.setBackgroundColor(Color.parseColor("#0a8fd5"));
            this.btnLangEN.setTextColor(Color.parseColor("#ffffff"));
            this.btnLangES.setBackgroundColor(Color.parseColor("#ffffff"));
            this.btnLangES.setTextColor(Color.parseColor("#0a8fd5"));
        } else {
            this.btnLangEN.setBackgroundColor(Color.parseColor("#0a8fd5"));
            this.btnLangEN.setTextColor(Color.parseColor("#ffffff"));
            this.btnLangES.setBackgroundColor(Color.parseColor("#0a8fd5"));
            this.btnLangES.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public void showAlert(String message) {
        // Same message display as the two-argument showAlert used for the survey, through a shared
        // helper.
        Utils.showAlertFromActivity(message, this);
    }

    @Override
    public void singToFirebase() {
        // Signs in to Firebase only when the manager finds it needed, as its method name says.
        FirebaseManager.getInstance().signToFirebaseIfNeeded(this);
    }

    @Override
    public void subscribeToTopics() {
        // Signs in first, then subscribes to messaging topics for the presenter's current user and
        // event.
        FirebaseManager.getInstance().signToFirebaseIfNeeded(this);
        FirebaseMessagingManager.getInstance().suscribreToTopics(this, this.menuPresenter.getUser(), this.menuPresenter.getEventId());
    }

}
