/*
 * Presents the event's home menu on Android. It loads the menu for the current event through the
 * menu use cases, builds rows of buttons three to a row from it, and hands that layout to the
 * view; when no current event is stored it opens the empty activity with the event fragment
 * instead. The view calls onViewCreated first, which sets the attendee status in userStatus that
 * lookForMeetings reads later, while getUserStatus checks the database again on each call. Button
 * clicks come back as action strings into onClick, which checks attendee status and connectivity
 * before calling the view's navigation methods. Other entry points queue agenda, notes and
 * meetings requests, sync favourites, and rebuild the menu when chat or feed state changes.
 */
package com.jalnono.main.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.banner.BannerUtils;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.MenuItemImageView;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.DialogueResponseButton;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Row;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AgendaDataService;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.MeetingsService;
import com.jalnono.eccore.services.NotesService;
import com.jalnono.eccore.useCases.chat.DeleteListenerMainListRoomUseCase;
import com.jalnono.eccore.useCases.chat.GetPendingToReadUseCase;
import com.jalnono.eccore.useCases.feed.GetLastFeedUseCase;
import com.jalnono.eccore.useCases.feed.RemoveGetLastFeedsListenerUseCase;
import com.jalnono.eccore.useCases.menu.FetchMenuUseCase;
import com.jalnono.eccore.useCases.menu.GetMenuUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.DoRouting;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.domain.UseCaseGetBanner;
import com.jalnono.main.fragment.RoutingManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter behind MenuInterface.IMenuView. It holds the views and use cases passed to the
 * constructor and stores no menu data of its own, so every layout is rebuilt from what
 * getMenuUseCase returns.
 */
public class MenuPresenter implements MenuInterface.IMenuctivityPresenter {

    /* Properties */
    private MenuInterface.IMenuView menuView;
    /**
     * Passed to every ORM singleton, preference read, resource lookup and alert in this class.
     */
    public Context context;

    /**
     * Shared by getMenuLayout() and refreshMenu; both read the menu for the event id stored in
     * ORMInfo.
     */
    public GetMenuUseCase getMenuUseCase;
    private GetLastFeedUseCase getLastFeedUseCase;
    private RemoveGetLastFeedsListenerUseCase removeGetLastFeedsListenerUseCase;
    private GetPendingToReadUseCase pendingToReadUseCase;
    private DeleteListenerMainListRoomUseCase deleteListenerMainListRoomUseCase;
    /**
     * Used only by refreshMenu, which always runs it before getMenuUseCase.
     */
    private FetchMenuUseCase fetchMenuUseCase;
    private UseCaseGetBanner getBannerUseCase;

    /**
     * One listener is attached to every button built by getMenuLayout; the view ids and tags set
     * there are what distinguish one button from another.
     */
    private View.OnClickListener clicklistener;
    private ScrollView scrollview;
    /**
     * Receives the configured background image, or a colour filter of the configured background
     * colour.
     */
    private ImageView imageback;
    /**
     * Hidden on every layout build.
     */
    private ImageView imageViewMore;
    private RelativeLayout mainview;

    /**
     * Header image; its height is set to the screen width scaled by the aspect ratio of the
     * ic_main drawable.
     */
    private ImageView menuheaderRow;
    /**
     * Attendee status written by initUser, possibly later from an asynchronous attendee-list
     * response, and read by lookForMeetings. It keeps the int default until initUser runs.
     */
    private int userStatus;
    /**
     * Activity handed to DoRouting after logout.
     */
    private Activity activity;
    /* Constructor */
    public MenuPresenter(MenuInterface.IMenuView menuView, Context context,
                         GetMenuUseCase getMenuUseCase,
                         GetLastFeedUseCase getLastFeedUseCase,
                         RemoveGetLastFeedsListenerUseCase removeGetLastFeedsListenerUseCase,
                         GetPendingToReadUseCase pendingToReadUseCase,
                         DeleteListenerMainListRoomUseCase deleteListenerMainListRoomUseCase,
                         FetchMenuUseCase fetchMenuUseCase,UseCaseGetBanner getBannerUseCase,
                         View.OnClickListener clicklistener, ScrollView scrollview, ImageView back, ImageView more,ImageView menuheader,
                         RelativeLayout mainview, Activity context_act) {
        // Only stores references. No use case runs until a caller such as onViewCreated or
        // getMenuLayout() starts one.
        this.getMenuUseCase = getMenuUseCase;
        this.context = context;

        this.clicklistener = clicklistener;
        this.scrollview = scrollview;
        this.imageback = back;
        this.imageViewMore = more;
        this.menuheaderRow = menuheader;
        this.mainview = mainview;

        this.menuView = menuView;
        this.getLastFeedUseCase = getLastFeedUseCase;
        this.removeGetLastFeedsListenerUseCase = removeGetLastFeedsListenerUseCase;
        this.pendingToReadUseCase = pendingToReadUseCase;
        this.deleteListenerMainListRoomUseCase = deleteListenerMainListRoomUseCase;
        this.fetchMenuUseCase = fetchMenuUseCase;
        this.getBannerUseCase = getBannerUseCase;
        this.activity = context_act;
    }

    /*
    ** Refresh both all the menu components if the currentevent is at the database and correct.
    */
    public void refreshMenu() {
        // The C_MENU cache entry is deleted before the event check below, so it is also cleared
        // when the event id turns out to be null or empty.
        ORMCache.getInstance(context).deleteCache("C_MENU", ORMInfo.getInstance(context).getCurrentEvent());
        if (ORMInfo.getInstance(context).getCurrentEvent() != null && !ORMInfo.getInstance(context).getCurrentEvent().equals("")) {
            // Two-step chain: fetch for the current event, then read the menu with getMenuUseCase
            // only after the fetch responds. Both onError handlers are empty, so on failure the
            // view gets no new layout.
            fetchMenuUseCase.execute(ORMInfo.getInstance(context).getCurrentEvent(), new IRepositoryResponse() {
                @Override
                public void onResponse(Object response, int code) {
                    // The fetch response is ignored. The event id is read again here rather than
                    // captured, so if the current event changed in between, that event's menu is
                    // read.
                    getMenuUseCase.execute(ORMInfo.getInstance(context).getCurrentEvent(), new IRepositoryResponse() {
                        @Override
                        public void onResponse(Object response, int code) {
                            Menu mn = (Menu)response;
                            // Unlike getMenuLayout(), this path does not check for an empty item
                            // list, so an empty menu is rendered as is.
                            menuView.addItemsToMenuLayout(getMenuLayout(mn, clicklistener, scrollview, imageback,imageViewMore,menuheaderRow, mainview));

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
                @Override
                public void onError(String error) {

                }
            });
        } else {
            // No current event: opens the empty activity with the event fragment, passing empty
            // strings for its three string arguments.
            RoutingManager.getInstance().openEmptyActivityAndEventfragment(context,"","","");
        }
    }

    /*
    ** Shows an alert and returns false when the menu item has no url.
    */
    private boolean checkForMalformedMenuItem(String url) {
        // Only null and the empty string fail; a blank such as a space passes. Pressing OK on the
        // alert opens the login fragment, and Cancel does nothing.
        if (url == null || url.equals("")) {
            Utils.showAlert(context.getString(R.string.no_data_available), context, new DialogueResponseButton() {
                @Override
                public void onOK() {
                    RoutingManager.getInstance().openEmptyActivityAndLoginFragment(context);
                }

                @Override
                public void onCancel() {

                }
            });
            return false;
        }
        return true;
    }

    /**
     * Unsubscribes from all event topics first, then logs out through the database for the current
     * event; getEventId is evaluated as an argument before dologout runs. After that it signs out
     * of Firebase.
     */
    public void doLogout(){
        FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(context);
        DatabaseHandler db = new DatabaseHandler(context);
        db.dologout(context, MainApplication.getCurrent().isMultievent(),getEventId());
        FirebaseManager.getInstance().signOut();
        context.getSharedPreferences("", 0);
        // Routing runs last, so DoRouting chooses the destination after the database logout and
        // the Firebase sign-out.
        new DoRouting(activity).getDestiny();
    }

    /**
     * Calls the three banner and Firebase setup steps on the view in this fixed order.
     */
    public void prepareBanner(){
        menuView.setUpBanner();
        menuView.registerBanner();
        menuView.singToFirebase();
    }

    public void refreshLanguageButtons() {
        // Always hides the language buttons, because the argument is fixed to false.
        menuView.setVisibilityIfLanguageButtons(false);
    }

    public void resetartLeaderBoard(){
        // Stores 0 under the leaderclassification preference; onViewCreated calls this every time
        // the menu view is created.
        Preferences.put("leaderclassification",0,context);
    }

    /**
     * Reads the stored menu for the current event. An empty item list calls refreshMenu, which
     * runs fetchMenuUseCase and then getMenuUseCase again; a non-empty list is rendered directly.
     */
    public void getMenuLayout(){
        if(ORMInfo.getInstance(context).getCurrentEvent() != null && !ORMInfo.getInstance(context).getCurrentEvent().equals("")) {
            getMenuUseCase.execute(ORMInfo.getInstance(context).getCurrentEvent(), new IRepositoryResponse() {
                @Override
                public void onResponse(Object response, int code) {
                    Menu mn = (Menu)response;
                    // Example: with no stored items the calls go get, refreshMenu, fetch, get,
                    // layout. If the fetched menu is still empty, refreshMenu renders it without
                    // fetching again, so the calls do not loop.
                    if(mn.getItemList().size() == 0){
                        refreshMenu();
                    }else{
                        menuView.addItemsToMenuLayout(getMenuLayout(mn, clicklistener, scrollview, imageback,imageViewMore,menuheaderRow, mainview));
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }else{
            // Same fallback as in refreshMenu when no current event is stored.
            RoutingManager.getInstance().openEmptyActivityAndEventfragment(context,"","","");
        }
    }

    /**
     * Order matters. initUser sets userStatus, which lookForMeetings reads later; calling
     * lookForMeetings before this method leaves that field at its default.
     */
    public void onViewCreated() {
        menuView.setUpActionBar();
        initUser();
        refreshLanguageButtons();
        resetartLeaderBoard();
    }

    public void serviceCall() {
        // Both callbacks are empty, so nothing here uses the agenda response. getCachedRequest can
        // return null, and in that case no agenda request is queued.
        CustomStringRequestContext schedulejsonrequest = AgendaDataService.getCachedRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int code) {

            }

            @Override
            public void onError(String message) {

            }

        }, getEventId());
        if (schedulejsonrequest != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(schedulejsonrequest);
        }


        // Notes request. Unlike the agenda request, it is queued without a null check.
        CustomJsonArrayRequestContext notes = NotesService.getCachedNotesRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int code) {
                try {
                    // Round-trips the response through Gson, serializing it and then parsing it as
                    // List<Note>, to turn the generic JSON into Note objects.
                    Gson gson = new Gson();
                    ArrayList notes;
                    Type listType = new TypeToken<List<Note>>() {
                    }.getType();
                    notes = gson.fromJson(gson.toJson(response), listType);

                    // Every downloaded note gets status "0" before it is stored, replacing
                    // whatever status the parse produced.
                    for (Note note : (ArrayList<Note>) notes) {
                        note.setStatus("0");
                    }
                    // Notes are stored under the current user's id. Any exception in parsing or
                    // storing, including one from a null user, is printed and otherwise ignored.
                    ORMNotes.getInstance(context).insertNotesList(notes, getUser().getId());

                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void onError(String message) {

            }
        }, getEventId());


        VolleyConnector.getInstance(context).addToRequestQueue(notes);

    }

    public void lookForMeetings() {
        // Reads the userStatus cached by initUser rather than calling getUserStatus, so the
        // request is only queued after initUser has marked the user as an attendee. No listener is
        // passed.
        if (getUser() != null && userStatus == StaticResources.USER_STATUS_USER_ATTENDEE) {

            CustomJsonArrayRequestContext cachedMeets = MeetingsService.getCachedRequest(context, null, getEventId(), getUser());
            if (cachedMeets != null) {
                VolleyConnector.getInstance(context).getRequestQueue().add(cachedMeets);
            }


        }
    }

    public void syncFavs() {
        // Delegates to FavoriteManager with the current event id.
        FavoriteManager.getInstance(context).getAllSincroFavs(context, getEventId());
    }

    public void lookForFirebaseUpdates() {
        // Subscribing to topics needs a stored user. The listener removal and the two use cases
        // below run either way.
        if (getUser() != null) {
            menuView.subscribeToTopics();
        }

        // The remove use cases run before the two execute calls below on every call.
        removeFirebaseListeners();
        pendingToReadUseCase.execute(getEventId(), new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {
                // The response is cast to Boolean. Only true rebuilds the menu through
                // getMenuLayout(), which reads the chat alert preferences again.
                if((Boolean)response){
                    getMenuLayout();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
        getLastFeedUseCase.execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {

                // The flag is stored as the string "true" or "false" for the current event, and
                // the menu is rebuilt in both cases.
                boolean haspendingread = (Boolean) response;
                if (Boolean.TRUE.equals(haspendingread)) {
                    ORMStatus.getInstance(context).insertFeedStatus(getEventId(), "true");
                } else {
                    ORMStatus.getInstance(context).insertFeedStatus(getEventId(), "false");
                }
                getMenuLayout();
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    public void setFirebaseAnalitics() {
        // Logs the presenter's fully qualified class name with the event id and an empty third
        // argument.
        FirebaseAnalyticsManager.getInstance(context).logEvent( this.getClass().getName(), getEventId(), "" );
    }


    /**
     * action is the tag set on the button in getMenuLayout, and req_att marks items that need
     * attendee status. Null or empty actions return at once, and an action that matches no case
     * below does nothing.
     */
    public void onClick(String action,boolean req_att, String url, String menuItemId) {

        if (action==null || action.equals("")){
            return;
        }

       if (action == "login"){
           menuView.clickOnLogin(getUser());
        }else if (req_att && (req_att && getUserStatus() != StaticResources.USER_STATUS_USER_ATTENDEE)) {
            Utils.showAlert(context.getString(R.string.user_registration_required), context, new DialogueResponseButton() {
                @Override
                public void onOK() {
                    RoutingManager.getInstance().openEmptyActivityAndLoginFragment(context);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // The string switch compares with equals, so the case labels must match the action
            // tags exactly.
            switch (action) {
                case "speakers":
                    menuView.clickOnSpeakers();
                    break;
                case "my_profile":
                    menuView.clickOnMyProfile();
                    break;
                case "sponsors":
                    menuView.clickOnSponsors();
                    break;
                case "my_favourites":
                    menuView.clickOnMyFavs();
                    break;
                // floor_map and floor_plan both open the same maps screen.
                case "floor_map":
                    menuView.clickOnMaps();
                    break;
                    case "leaderboard":
                        menuView.clickOnLeaderBoard();
                        break;
                case "floor_plan":
                    menuView.clickOnMaps();
                    break;
                case "agenda":
                    menuView.clickOnAgenda();
                    break;
                // Actions backed by web content check connectivity first and the url second. The
                // tab title is looked up in ORMMenu by event, action and menu item id.
                case "embed_web":
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else if (checkForMalformedMenuItem(url)){
                        String title = ORMMenu.getInstance(context).getTabTitleByItemId(getEventId(), "embed_web", menuItemId);
                        menuView.clickOnEmbedWeb(url, title);
                    }
                    break;
                case "events":
                    menuView.clickOnEvents();
                    break;
                case "my_schedule":
                    menuView.clickOnMySchedule();
                    break;
                case "meetings":
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else {
                        // The url argument is replaced by the one GetMeetsUrlUseCase builds for
                        // the event, and no malformed-url check is made on it.
                        GetMeetsUrlUseCase gmuuc = new GetMeetsUrlUseCase(getEventId(), context);
                        url = gmuuc.execute();
                        String title = ORMMenu.getInstance(context).getTabTitleByItemId(getEventId(), "meetings", menuItemId);
                        menuView.clickOnMeetingsDV(url, title);
                    }
                    break;
                case "attendees":
                    menuView.clickOnAttendees();
                    break;
                // qa passes its url straight to the view with no online or url check.
                case "qa":
                    menuView.clickOnQA(url);
                    break;
                case "qr":
                    menuView.clickOnQR();
                    break;
                case "121":
                    // Same online-then-url check as embed_web, but without a title lookup.
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else if (checkForMalformedMenuItem(url)){
                        menuView.clickOn121(url);
                    }
                    break;
                case "web":
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else if (checkForMalformedMenuItem(url)) {
                        menuView.clickOnWeb(url);
                    }
                    break;
                case "game":
                    menuView.clickOnGame();
                    break;
                case "meet":
                    menuView.clickOnMeet();
                    break;
                case "tabs":
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else if (checkForMalformedMenuItem(url)) {
                        menuView.clickOnTabs(url);
                    }
                    break;
                case "chats":
                    menuView.clickOnChat();
                    break;
                case "feeds":
                    menuView.clickOnFeed();
                    break;
                case "leads":
                    menuView.clickOnLeads();
                    break;
                // Needs connectivity but no url.
                case "post_survey":
                    if (!Utils.isOnline(context)) {
                        menuView.showAlert(context.getResources().getString(R.string.error_no_connection));
                    } else {
                        menuView.clickOnPostSurvey();
                    }
                    break;
                case "exhibitor_game":
                    menuView.clickOnExhibitorGame();
                    break;
                case "exhibitors":
                    menuView.clickOnExhibitors();
                    break;
            }
        }
    }

    public void refreshBannerContent(Intent intent, ImageView bannerImage,Activity bannerActivity) {

        // The banner id comes from the "banner" intent extra. A null banner from the use case
        // leaves the image unchanged, and errors are ignored.
        String bannerId = intent.getStringExtra("banner");
        getBannerUseCase.execute(bannerId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {
                Banner banner = (Banner)response;
                if(banner != null) {
                    BannerUtils.uploadColoredbanner(bannerActivity, bannerImage, banner.getImagePath());
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    public void clickOnBack() {
        // Multi-event apps go back to the event list. Otherwise, including when the preference is
        // missing and the default false is used, the view exits.
        if(Boolean.TRUE.equals(Preferences.getBoolean("ismultievent",false,context))){
            menuView.exitToEvents();
        }else{
            menuView.exit();
        }
    }

    public void doBinding() {
        menuView.doBinding();
    }

    public void removeFirebaseListeners() {
        // Both listener removals always run together; lookForFirebaseUpdates calls this before
        // executing the use cases again.
        removeGetLastFeedsListenerUseCase.execute();
        deleteListenerMainListRoomUseCase.execute();

    }
    @Override
    public String getEventId() {
        // Not cached: every call reads ORMInfo again, so calls within one flow can see different
        // values if the current event changes.
        return ORMInfo.getInstance(context).getCurrentEvent();
    }

    /**
     * Three outcomes. With no user, userStatus is NO_USER. With a stored attendee record, it
     * becomes ATTENDEE at once. Otherwise the attendee list is requested without cache, and
     * userStatus becomes ATTENDEE only if isUserAttendee is true when the response arrives; if
     * not, or on error, it keeps its previous value.
     */
    public void initUser() {
        if (getUser() == null) {
            userStatus = StaticResources.USER_STATUS_NO_USER;
        } else if (getUser() != null && ORMAttendee.getInstance(context).isUserAttendee(getUser().getId(), getEventId())) {
            userStatus = StaticResources.USER_STATUS_USER_ATTENDEE;
        } else {
            // The request is asynchronous, so onViewCreated continues at once, and code that reads
            // userStatus right after may still see the old value.
            ECAttendeesService.handleRequestAttendeeListWithNoCache(context, getEventId(), new VolleyResponseListener() {
                @Override
                public void onResponse(Object o, int code) {
                    if (ORMAttendee.getInstance(context).isUserAttendee(getUser().getId(), getEventId()))
                        userStatus = StaticResources.USER_STATUS_USER_ATTENDEE;
                    else
                        return;
                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    @Override
    public User getUser() {
        // Read from ORMUser again on each call; several methods here call it two or three times in
        // a row.
        return ORMUser.getInstance(context).getUser();
    }

    /**
     * Unlike initUser, this has only two results and makes no network request. A logged-in user
     * who is not an attendee is reported as USER_STATUS_NO_USER.
     */
    private int getUserStatus() {
        if (getUser() == null) {
            return StaticResources.USER_STATUS_NO_USER;
        } else if (getUser() != null && ORMAttendee.getInstance(context).isUserAttendee(getUser().getId(), getEventId()))
            return StaticResources.USER_STATUS_USER_ATTENDEE;
        else return StaticResources.USER_STATUS_NO_USER;
    }

    /**
     * The result comes from getLocalVisibleRect, which overwrites scrollBounds with the view's
     * visible part in its own coordinates and returns whether any part of the view is visible.
     */
    private boolean isViewVisible(View view, ScrollView scroll) {
        Rect scrollBounds = new Rect();
        scroll.getHitRect(scrollBounds);
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        return view.getLocalVisibleRect(scrollBounds);
    }

    /**
     * Builds and returns a new vertical MenuRowLayout of button rows, which the caller passes to
     * the view. It also styles the header, background, scroll view and more views passed in. A
     * null menu, item list or config returns an empty layout that only has its minimum width set.
     */
    public MenuRowLayout getMenuLayout(Menu mn, final View.OnClickListener clicklistener, ScrollView scrollview, ImageView back, ImageView more,ImageView menuheader, RelativeLayout mainview) {

        ArrayList<View> pressable = new ArrayList<View>();
        HashMap<String, Drawable> iconMap = new HashMap<>();
        Rect scrollBounds = new Rect();
        scrollview.getHitRect(scrollBounds);
        // If one drawable is missing, NotFoundException stops the filling, so every icon after it
        // is absent from iconMap while the entries before it remain.
        try {
            iconMap.put(StaticResources.ic_attendees, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_atendees));
            iconMap.put(StaticResources.ic_chats, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_chat));
            iconMap.put(StaticResources.ic_my_favourites, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favourites));
            iconMap.put(StaticResources.ic_feeds, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_feed));
            iconMap.put(StaticResources.ic_floor_map, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_floorplan));
            iconMap.put(StaticResources.ic_my_profile, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_profile));
            iconMap.put(StaticResources.ic_speakers, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_speakers));
            iconMap.put(StaticResources.ic_sponsors, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_sponsors));
            iconMap.put(StaticResources.ic_login, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_login));
            iconMap.put(StaticResources.ic_logout, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_logout));
            iconMap.put(StaticResources.ic_my_schedule, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_myagenda));
            iconMap.put(StaticResources.ic_other, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_info));
            iconMap.put(StaticResources.ic_exhibitors, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_exhibitors));
            iconMap.put(StaticResources.ic_qr, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_qr));
            iconMap.put(StaticResources.ic_qa, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_qa));
            iconMap.put(StaticResources.ic_one_to_one, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_onetwoone));
            iconMap.put(StaticResources.ic_postsurvey, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_postsurvey));
            iconMap.put(StaticResources.ic_leads, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_leads));
            iconMap.put(StaticResources.ic_agenda, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_schedule));
            iconMap.put(StaticResources.ic_events, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_events));
            iconMap.put(StaticResources.ic_bus, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_bus));
            iconMap.put(StaticResources.ic_airplane, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_departures));
            iconMap.put(StaticResources.ic_building, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_building));
            iconMap.put(StaticResources.ic_weather, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_weather));
            iconMap.put(StaticResources.ic_faro, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_faro));
            iconMap.put(StaticResources.ic_web, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_web));
            iconMap.put(StaticResources.ic_running, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_running));
            iconMap.put(StaticResources.ic_exhibitors_game, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_exhibitors_game));
            iconMap.put(StaticResources.ic_leaderboard, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_leaderboard));
            iconMap.put(StaticResources.ic_game, context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_game));
            iconMap.put(StaticResources.ic_calendar_today, context.getResources().getDrawable(R.drawable.ic_agenda));
        } catch (Resources.NotFoundException e) {
            Utils.printMessage(e.getMessage());
        }
        more.setVisibility(View.INVISIBLE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Utils.convertPxToDp(context, metrics.heightPixels);
        Utils.convertPxToDp(context, metrics.widthPixels);
        Utils.convertPxToDp(context, 25);

        // The default button width is a third of the screen: 1080 px gives 360 px, and because
        // integer division drops the remainder, 1081 px also gives 360.
        int btnWidthPx = metrics.widthPixels / 3;
        btnWidthPx = metrics.widthPixels / 3;

        MenuRowLayout menuLayout = new MenuRowLayout(context);
        menuLayout.setMinimumWidth(metrics.widthPixels);

        ArrayList<Row> rows = new ArrayList<Row>();
        ArrayList<Item> items = new ArrayList<Item>();
        if (mn != null && mn.getItemList() != null && mn.getConfig() != null) {
            items.addAll(mn.getItemList());
            ArrayList<Item> itemlist = new ArrayList<Item>();
            Row row = new Row("", itemlist);
            //ADD TOP ROW
            Item topItem = new Item(mn.getConfig().getBackgorundColor(), mn.getConfig().getHeaderImage(), "", "", "30", "main", "", false, 100, mn.getConfig().getTintColor(), "", "", "", "", "-1");
            Drawable mainimg = context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_main);
            int image_width = mainimg.getIntrinsicWidth();
            int image_height = mainimg.getIntrinsicHeight();
            int tempHeight = 0;
            // Header and row heights keep ic_main's aspect ratio at full screen width. For a 1080
            // px screen and a 540x180 drawable, 1080*180/540 = 360 px.
            tempHeight = (metrics.widthPixels * image_height) / image_width;
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    tempHeight);

            menuheader.setLayoutParams(imageParams);
            // When topItem's background value is present, Glide loads it into the header;
            // otherwise the header is made transparent.
            if (topItem.getBackgorundColor() != null && !topItem.getBackgorundColor().equals("")) {
                Glide.with(MainApplication.getCurrent().getBaseContext()).load(topItem.getBackgorundColor()).centerCrop().into(menuheader);
                menuheader.setBackgroundColor(Color.parseColor(mn.getConfig().getBackgorundColor()));
            } else {
                menuheader.setBackgroundColor(Color.TRANSPARENT);
            }
            //FIN TOP ROW

            //SINGLE SIZE ROWS MASTER (Separar los items por rows de menu)
            int i = 3;
            for (Item item : items) {
                if (i % 3 == 0) {
                    itemlist = new ArrayList<Item>();
                    row = new Row("", itemlist);
                    itemlist.add(item);
                    rows.add(row);
                } else if (i % 3 != 0) {
                    itemlist.add(item); // rellene mi itemlist con items hasta que tenga 3
                }
                i++;
            }
            //SINGLE SIZE ROWS MASTER
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            //Set home background if there is one
            if (mn.getConfig().getBackgorundColor() != null && !mn.getConfig().getBackgorundColor().equals("")) {
                menuLayout.setBackgroundColor(Color.parseColor(mn.getConfig().getBackgorundColor()));
                scrollview.setBackgroundColor(Color.parseColor(mn.getConfig().getBackgorundColor()));
                back.setColorFilter(Color.parseColor(mn.getConfig().getBackgorundColor()));
            }
            if (mn.getConfig().getBackgroundImage() != null && !mn.getConfig().getBackgroundImage().equals("")) {
                Glide.with(context).load(mn.getConfig().getBackgroundImage()).into(back);
                menuLayout.setBackgroundColor(Color.TRANSPARENT);
                scrollview.setBackgroundColor(Color.TRANSPARENT);
                back.setColorFilter(Color.TRANSPARENT);
            }

            // counter counts buttons across all rows, not per row. Only the very first button adds
            // its start padding view to pressable; every other button adds its end padding view.
            int counter = 0;
            for (Row currentRow : rows) {

                // Every row is as tall as the header height computed above.
                MenuRowLayout rowLayout = new MenuRowLayout(context);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        tempHeight);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                rowLayout.setWeightSum(100);
                rowLayout.setBackgroundColor(Color.TRANSPARENT);

                // Each item is inflated from item_menu_view with its alert icon hidden by default.
                for (Item item : currentRow.getItemlist(true)) { //Draw the menu buttons inside each row

                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View itemView = layoutInflater.inflate(R.layout.item_menu_view,null);
                    MenuItemImageView imageView = (MenuItemImageView) itemView.findViewById(R.id.menu_btn);
                    TextView textView = (TextView) itemView.findViewById(R.id.menu_txt);
                    CustomImageView alert = (CustomImageView) itemView.findViewById(R.id.ic_alert);
                    alert.setVisibility(View.GONE);

                    View padding = itemView.findViewById(R.id.start_context);
                    View endpadding = itemView.findViewById(R.id.end_context);
                    ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
                    if (counter == 0) {
                        pressable.add(padding);
                    } else {
                        pressable.add(endpadding);
                    }
                    counter = counter + 1;

                    // A "main" item spans the full width and shows only its image. Its height is
                    // computed again the same way as above, so tempHeight keeps the same value for
                    // later buttons.
                    if (item.getAction().equals("main")) { //If the item being created is call "main" it must be the top item of the master menu area
                        btnWidthPx = metrics.widthPixels; //width the Top item as big as all screen
                        mainimg = context.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_main);
                        image_width = mainimg.getIntrinsicWidth();
                        image_height = mainimg.getIntrinsicHeight();
                        tempHeight = 0;
                        tempHeight = (metrics.widthPixels * image_height) / image_width;
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                tempHeight));
                        textView.setVisibility(View.GONE);
                        if (!item.getBackgorundColor().equals("")) {
                            Picasso.with(context).load(item.getBackgorundColor()).into(imageView);
                        } else {
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else {
                        btnWidthPx = metrics.widthPixels / 3; //Depending on the device resolution divide the available space to fit 3 buttons for rows
                    }
                    // The width is chosen per item, so a main item gets the full screen width and
                    // every other item a third.
                    LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                            btnWidthPx,
                            tempHeight);
                    params.setMargins(0, 0, 0, 0);
                    itemView.setLayoutParams(params);

                    // The remote icon is loaded only when the icon string is non-empty.
                    if (!item.getIcon().equals("")) {
                        Glide.with(context).load(item.getIcon()).into(imageView);
                    }
                    // With no title colour the text falls back to white. A value that is set must
                    // be in a format Color.parseColor accepts, such as #RRGGBB, or it throws.
                    if (item.getTitleColor() != null && !item.getTitleColor().equals("")) {
                        textView.setTextColor(Color.parseColor(item.getTitleColor()));
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }

                    textView.setText(Translation.getMenuString(item.getAction(), context, item.getTitle())); //Add text to the button



                    // These keyed tags, together with the plain action tag and the view id set
                    // below, are what the button carries for the shared clicklistener.
                    itemView.setTag(R.id.tag_private, item.isPrivate());
                    itemView.setTag(R.id.tag_menu_id,item.getId());
                    itemView.setOnClickListener(clicklistener);
                    // First chain: each branch sets the image, a fixed view id and the plain
                    // action tag; "none" clears the image background instead. The plain setTag is
                    // kept apart from the keyed tags.
                    if (item.getAction().equals("none")) {
                        imageView.setBackground(null);
                    } else if (item.getAction().equals("attendees")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_attendees);
                        itemView.setTag("attendees");

                    } else if (item.getAction().equals("game")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_game);
                        itemView.setTag("game");

                    } else if (item.getAction().equals("speakers")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_ponents);
                        itemView.setTag("speakers");

                    } else if (item.getAction().equals("sponsors")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_sponsors);
                        itemView.setTag("sponsors");

                    } else if (item.getAction().equals("qr")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_qr);
                        itemView.setTag("qr");

                    } else if (item.getAction().equals("agenda")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_schedule);
                        itemView.setTag("agenda");

                    } else if (item.getAction().equals("my_profile")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_myprofile);
                        itemView.setTag("my_profile");
                    } else if (item.getAction().equals("my_schedule")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_myschedule);
                        itemView.setTag("my_schedule");

                    } else if (item.getAction().equals("events")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_events);
                        itemView.setTag("events");

                    } else if (item.getAction().equals("tabs")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_tabs);
                        textView.setText(item.getTitle());
                        itemView.setTag(R.id.tag_web,item.getObject());
                        itemView.setTag("tabs");

                    } else if (item.getAction().equals("my_favourites")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_myfavorites);
                        itemView.setTag("my_favourites");
                    } else if (item.getAction().equals("floor_map")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setTag("floor_map");
                        itemView.setId(R.id.btn_menu_maps);
                    } else if (item.getAction().equals("floor_plan")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setTag("floor_plan");
                        itemView.setId(R.id.btn_menu_maps);
                    } else if (item.getAction().equals("feeds")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_feed);
                        itemView.setTag("feeds");
                        // When the "feed" preference is true, a tinted alert icon is shown over
                        // the button; in the else branch the image is set a second time.
                        if (Preferences.getBoolean("feed", false, context)) {
                            Drawable principalDrawable = Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_icon_alert_menu), item.getTitleColor());
                            alert.setImageDrawable(principalDrawable);
                            alert.setVisibility(View.VISIBLE);
                        }else{
                            imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        }
                    } else if (item.getAction().equals("exhibitors")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_exhibitors);
                        itemView.setTag("exhibitors");
                    } else if (item.getAction().equals("embed_web")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_web);
                        itemView.setTag(R.id.tag_web,item.getObject());
                        itemView.setTag("embed_web");
                    } else if (item.getAction().equals("web")) {
                        itemView.setTag("web");
                        // A web item titled exactly "Q&A" gets the qa view id, but its tag stays
                        // "web".
                        if(item.getTitle().equals("Q&A")){

                            itemView.setId(R.id.btn_menu_qa);
                        }else{

                            itemView.setId(R.id.btn_menu_extweb);
                        }
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setTag(R.id.tag_web,item.getObject());

                    } else if (item.getAction().equals("qa")) {
                        itemView.setTag("qa");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_qa);
                        itemView.setTag(R.id.tag_web,item.getObject());

                    } else if (item.getAction().equals("121")) {
                        itemView.setTag("121");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_onetwoone);
                        itemView.setTag(R.id.tag_web,item.getObject());

                    } else if (item.getAction().equals("post_survey")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_postsurvey);
                        itemView.setTag(R.id.tag_web,item.getObject());
                        itemView.setTag("post_survey");

                    }else if (item.getAction().equals("leaderboard")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_leaderboard);
                        itemView.setTag("leaderboard");

                    }
                    // chats, leads and the last chain are separate if statements, but each matches
                    // a different action, so for any item at most one branch across them sets the
                    // id and tag.
                    if (item.getAction().equals("chats")) {
                        itemView.setTag("chats");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        User user = ORMUser.getInstance(context).getUser();
                        boolean isAttendee = false;
                        if (user != null)
                            isAttendee= Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(),getEventId()));
                        // Either the chatalert or the chatOrganizerAlert preference shows the
                        // tinted alert icon.
                        Boolean show_message = Preferences.getBoolean("chatalert", false, context);
                        Boolean show_message_org = Preferences.getBoolean("chatOrganizerAlert", false, context);
                        if (show_message || show_message_org) {
                            Drawable principalDrawable = Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_icon_alert_menu), item.getTitleColor());
                            alert.setImageDrawable(principalDrawable);
                            alert.setVisibility(View.VISIBLE);
                        }
                        itemView.setId(R.id.btn_menu_chat);
                    }
                    if (item.getAction().equals("leads")) {
                        itemView.setTag("leads");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_leads);
                    }
                    // The final else of this chain hides the progress bar for every action except
                    // exhibitor_game, meet, meetings and login, whose progress bar visibility this
                    // code leaves unchanged.
                    if (item.getAction().equals("exhibitor_game")) {
                        itemView.setTag("exhibitor_game");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_exhibitor_game);
                    } else if (item.getAction().equals("meet")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_meet);
                        itemView.setTag("meet");
                    } else if (item.getAction().equals("meetings")) {
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);
                        itemView.setId(R.id.btn_menu_meetings_dv);
                        itemView.setTag("meetings");
                        itemView.setTag(R.id.tag_web,item.getObject());

                    } else if (item.getAction().equals("login")) {
                        itemView.setTag("login");
                        imageView.setItemImageDrawable(context,item,iconMap,progressBar,false);

                        itemView.setTag(R.id.tag_web,item.getObject());
                        itemView.setId(R.id.btn_menu_login);
                        // When the database holds a user, the login button shows its second title
                        // and draws its image again with the true flag.
                        if ( new DatabaseHandler(context)
                                .getUser() != null){
                            textView.setText(item.getSecondTitle());
                            imageView.setItemImageDrawable(context,item,iconMap,progressBar,true);
                        }
                    }else{
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    // Buttons are transparent so the row and menu backgrounds show through.
                    itemView.setBackgroundColor(Color.TRANSPARENT);
                    rowLayout.addView(itemView);
                }

                menuLayout.addView(rowLayout);

            }
        }
        return menuLayout;
    }
}
