/*
 * Counts app usage in Firebase Realtime Database, and keeps a Firebase Analytics handle. A lazily
 * created singleton reads the client UUID at construction and roots most counters at
 * "<clientUuid>/analytics". logEvent drops repeated screen notifications, then
 * getFirebaseAnaliticsName maps a menu id or screen class name to a path segment and calls the
 * update methods. Each update method builds a path and hands it to updateCount, a transaction that
 * creates or increments a "count" field at that node. Install/open and share counters use the same
 * node shape, and exhibitor actions are pushed as whole records to a shared "analytics/actions"
 * list.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.util.Log;

import com.jalnono.eccore.model.ContentAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.UUID;

public class FirebaseAnalyticsManager {
    /**
     * Action names exposed for callers; no method of this class reads them.
     */
    public static final String ACTION_EXHIBITOR_STAFF = "open_exhibitor_staff";
    public static final String ACTION_OPEN_EXHIBITOR = "open_exhibitor";
    public static final String ACTION_OPEN_FILE = "open_file";
    public static final String ACTION_OPEN_RRSS = "open_rrss";

    /**
     * One shared manager, created by the first getInstance call and reused afterwards.
     */
    private static FirebaseAnalyticsManager instance;
    /**
     * Obtained in the constructor; none of this class's methods use it after that.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    //Android
    //Ids principales
    public final String MENU_ATTENDEES             = "menu_attendees";
    public final String MENU_SPEAKERS              = "menu_speakers";
    public final String MENU_SPONSORS              = "menu_sponosrs";
    public final String MENU_EXHIBITORS            = "menu_exhibitors";
    public final String MENU_AGENDA                = "menu_agenda";
    public final String MENU_MYAGENDA              = "menu_myagenda";
    public final String MENU_MYFAVS                = "menu_myfavs";
    public final String MENU_FLOOR_MAP             = "menu_floormap";
    public final String MENU_FEED                  = "menu_feed";
    public final String MENU_CHAT                  = "menu_chat";
    public final String MENU_QYA                   = "menu_qa";
    public final String MENU_TAB                   = "menu_tab";
    public final String MENU_MYPROFILE             = "menu_myprofile";
    public final String MENU_QR                    = "menu_qr";
    public final String MENU_LOGIN                 = "menu_login";
    public final String MENU_PS                    = "menu_postsurvey";
    public final String MENU_ONETOONE                    = "menu_onetoone";
    public final String MENU_EVENTS                    = "menu_events";
    public final String MENU_LEADS                    = "menu_leads";
    /**
     * Compared with menuId like the menu ids above, but it is counted only under menus/login and
     * does not add to the per-event menus total.
     */
    public final String SHARED_INSTALLS                    = "installs";
    //Secundarios
    public final String MENU_FRAGMENT              = "com.jalnono.main.menu.MenuActivity";
    /**
     * Fully qualified class names compared with screenClassName; a match is counted under the
     * "screens" branch of the event, never under "menus".
     */
    public final String ATTENDEES_FRAGMENT         = "com.jalnono.attendees.MainAttendeeTabActivity";
    public final String SPLASH_FRAGMENT            = "com.jalnono.main.fragment.SplashActivity";
    public final String LOGIN_FRAGMENT             = "com.jalnono.main.fragment.LoginFragment";
    public final String MAPS_FRAGMENT              = "com.jalnono.maps.fragment.MapsFragment";
    public final String MYFAVS_FRAGMENT            = "com.jalnono.myfavorites.fragment.MyFavoritesFragment";
    public final String MYPROFILE_FRAGMENT         = "com.jalnono.myprofile.MyProfileFragment";
    public final String MYAGENDA_FRAGMENT          = "com.jalnono.myschedule.fragment.MyScheduleFragment";
    public final String SPEAKERS_FRAGMENT          = "com.jalnono.speakers.fragments.SpeakerFragment";
    public final String QR_FRAGMENT                = "com.jalnono.qrview.fragments.QRFragment";
    public final String MYREG_FRAGMENT             = "com.jalnono.main.fragment.MyRegistrationFragment";
    public final String AGENDA_FRAGMENT            = "com.jalnono.schedule.fragments.ScheduleFragment";
    public final String SPONSORS_FRAGMENT          = "com.jalnono.sponsors.fragments.SponsorFragment";
    public final String EXHIBITORS_FRAGMENT        = "com.jalnono.exhibitors.fragment.ExhibitorFragment";
    public final String EVENTS_FRAGMENT                ="com.jalnono.events.fragment.EventsFragment";

    /**
     * Activity class names, matched against screenClassName the same way as the fragment names
     * above.
     */
    public final String FEED_ACTIVITY              = "com.jalnono.feed.activity.MainFeedActivit";
    public final String CHAT_ACTIVITY              = "com.jalnono.chat.roomlist.MainListRoomActivity";
    public final String LEADS_ACTIVITY              = "com.jalnono.myleads.platform.LeadsMainActivity";

    //Detalles genericos
    public String ATTENDEES_GENERAL_DETAIL      = "ATTENDEES_GENERAL_DETAIL";
    /**
     * Pseudo class names that callers pass as screenClassName; they count under the matching
     * detail screen segment with no per-item level.
     */
    public String EXHIBITORS_GENERAL_DETAIL     = "EXHIBITORS_GENERAL_DETAIL";
    public String SPONSORS_GENERAL_DETAIL       = "SPONSORS_GENERAL_DETAIL";
    public String SPEAKERS_GENERAL_DETAIL       = "SPEAKERS_GENERAL_DETAIL";
    public String FEED_GENERAL_DETAIL           = "FEED_GENERAL_DETAIL";
    public String CHAT_GENERAL_DETAIL           = "CHAT_GENERAL_DETAIL";
    public String AGENDA_GENERAL_DETAIL         = "AGENDA_GENERAL_DETAIL";
    //Detalles paths
    String messagesChatActivity     = "com.jalnono.chat.roommain.MainMessagesChatActivity";
    /**
     * Detail class names; when one matches, menuId is taken as the item key and becomes one more
     * path level below the detail screen.
     */
    String attendeesDetailActivity  = "com.jalnono.attendees.AttendeesDetail";
    String exhibitorDetailActivity  = "com.jalnono.exhibitors.ExhibitorDetailActivity";
    String sponsorsDetailActivity   = "com.jalnono.sponsors.SponsorsDetailActivity";
    String speakerDetailActivity    = "com.jalnono.speakers.SpeakerDetailActivity";
    String sessionDetailActivity    = "com.jalnono.schedule.activities.SessionDetailActivity";
    String feedMessageActivity      = "com.jalnono.feed.FeedMessageActivity";

    //ios
    String menuScreen               = "menu";
    /**
     * Screen names written as the last path segment under menus or screens, so they fix the
     * database keys the counters live at.
     */
    String splashScreen             = "splash";
    String loginScreen              = "login";
    String floorPlanScreen          = "floor_plan";
    String myFavouritesScreen       = "my_favourites";
    String myProfileScreen          = "my_profile";
    String myScheduleScreen         = "my_schedule";
    String agendaScreen             = "agenda";
    String speakersScreen           = "speakers";
    String qrScreen                 = "qr";
    String myRegistrationScreen     = "my_registration";
    String sponsorsScreen ="sponsors";
    String exhibitorsScreen = "exhibitors";
    String attendeesScreen = "attendees";
    String eventsScreen = "events";
    String feedsScreen = "feeds";
    String chatsScreen = "chats";
    String speakersDetailScreen = "speakers_detail";
    String sponsorsDetailScreen = "sponsors_detail";
    String exhibitorsDetailScreen =  "exhibitors_detail";
    String sessionsDetailScreen = "sessions_detail";
    String attendeeDetailScreen = "attendee_detail";
    String myLeadsScreen = "my_leads";
    String qaScreen = "qa";
    String leadsScreen ="leads";
    String oneToOneScreen ="121";
    String postSurveyScreen ="post_survey";
    /**
     * Holds "analytics" only until the constructor replaces it with the client-prefixed path that
     * all per-event counters use.
     */
    String analyticsPath            = "analytics";
    String eventsRoot               ="events";
    //evento, event: %d pantalla: %@, screen: %@
    String screenEventFormat        = "event_%s_screen_%s";


    //"event_%d_category_%@_favourite_add"
    //evento, evento: %d categoría: %@, category: %@
    String favouriteAddFormat       = "event_%s_category_%s_favourite_add";
    //event_<id_titulo>_category_<id_categoria>_favourite_add_<id_item>
    String favouriteAddDetailFormat = "event_%s_category_%s_favourite_add_%s";
    //event_<id_title>_category_<id_category>_note_save
    String noteSaveFormat           = "event_%s_category_%s_note_save";
    //event_<id_title>_category_<id_category>_note_save_<id_item>
    String noteSaveDetailFormat     = "event_%s_category_%s_note_save_%s";
    //event_<id>_category_<id_category>_rate_save
    String rateSaveFormat           = "event_%s_category_%s_rate_save";
    //event_<id_title>_category_<id_category>_rate_save_<id_item>
    String rateSaveDetailFormat     = "event_%s_category_%s_rate_save_%s";

    //event_<id_title> _category_<id_category>_share_<id_item>
    String shareDetailFormat        = "event_%s_category_%s_share_%s";
    //event_<id_title> _category_<id_category>_share
    String shareFormat              = "event_%s_category_%s_share";

    //event_%d_notification_open
    String notificationOpenFormat   = "event_%s_notification_open";

    //Detalles iOS
    //event_<id_title>_screen_<id_screen>_detail
    //event_<id_title>_screen_<id_screen_detail_<id_item>
    String screenDetailFormat       = "event_%s_screen_%s_detail";
    String screenDetailIdFormat     = "event_%s_screen_%s_detail_%s";

    /**
     * Branch name for screen counters; updateFirebaseScreens also keeps a per-event total directly
     * on this node.
     */
    String screensPath              = "screens";
    /**
     * Branch name for menu counters; updateFirebaseMenus keeps a per-event total directly on this
     * node.
     */
    String menusPath                = "menus";

    /**
     * Reassigned by every update method before use, so it carries no state from one call to the
     * next.
     */
    private DatabaseReference mFirebaseDatabaseReference;

    /**
     * Client UUID read once at construction and used to build analyticsPath.
     */
    public String firebaseClientId = "";

    /**
     * Last activity class name that logEvent let through; starts empty, and logEvent uses it to
     * drop repeats.
     */
    public String lastNotified ="";

    /**
     * Kept so later calls can fetch the client UUID again, in registerExhibitorAction and
     * updateFirebaseOpenOrInstall.
     */
    private Context mContext;

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored because
     * the instance already exists.
     */
    public static FirebaseAnalyticsManager getInstance(Context mContext) {
        if(instance == null) {
            instance = new FirebaseAnalyticsManager(mContext);
        }

        return instance;
    }

    /**
     * The client UUID must be fetched before analyticsPath is built, since every later counter
     * path starts with it.
     */
    protected FirebaseAnalyticsManager(Context mContext) {
        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        this.mContext = mContext;
        this.firebaseClientId = FirebaseManager.getInstance().getClientUuid(mContext);
        // For example, a client UUID "c1" gives "c1/analytics", and every per-event counter lives
        // below that.
        analyticsPath = firebaseClientId+"/analytics";
    }


    /**
     * Menu ids are tested first, so a menuId equal to a menu constant wins over any
     * screenClassName. A menu match increments analytics/<eventKey>/menus/<screen> and, except for
     * MENU_MYPROFILE and SHARED_INSTALLS, the menus total as well. Otherwise the class name picks
     * a screens segment. menuId must not be null, and an unmatched pair records nothing.
     */
    public void getFirebaseAnaliticsName(String screenClassName,String eventKey,String menuId){
        //Check if it a main menu
        //secundarios screens
        //Detalles

        //Entonces podemos hacer un Case-switch de los screens clicqueados
       if(menuId.equals(MENU_AGENDA)){
           // With client "c1", eventKey "e7" and MENU_AGENDA, this bumps
           // c1/analytics/e7/menus/agenda/count, and the next line bumps
           // c1/analytics/e7/menus/count.
           updateFirebase(eventKey,menusPath,agendaScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_ATTENDEES)){
           updateFirebase(eventKey,menusPath,attendeesScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_CHAT)){
           updateFirebase(eventKey,menusPath,chatsScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_EXHIBITORS)){
           updateFirebase(eventKey,menusPath,exhibitorsScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_SPEAKERS)){
           updateFirebase(eventKey,menusPath,speakersScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_SPONSORS)){
           updateFirebase(eventKey,menusPath,sponsorsScreen);
           updateFirebaseMenus(eventKey);
       }else if (menuId.equals(MENU_FEED)){
           updateFirebase(eventKey,menusPath,feedsScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_MYAGENDA)){
           updateFirebase(eventKey,menusPath,myScheduleScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_MYPROFILE)){
           //Main menu
           updateFirebase(eventKey,menusPath,myProfileScreen);
       }else if(menuId.equals(MENU_MYFAVS)){
           updateFirebase(eventKey,menusPath,myFavouritesScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_FLOOR_MAP)){
           updateFirebase(eventKey,menusPath,floorPlanScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_QR)){
           updateFirebase(eventKey,menusPath,qrScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_PS)){
           updateFirebase(eventKey,menusPath,postSurveyScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_LOGIN)){
           updateFirebase(eventKey,menusPath,loginScreen);
           updateFirebaseMenus(eventKey);
       }
       else if(menuId.equals(MENU_QYA)) {
           updateFirebase(eventKey,menusPath,qaScreen);
           updateFirebaseMenus(eventKey);
       }else if(menuId.equals(MENU_LEADS)) {
           updateFirebase(eventKey,menusPath,leadsScreen);
           updateFirebaseMenus(eventKey);

       }else if(menuId.equals(MENU_ONETOONE)) {
              updateFirebase(eventKey,menusPath,oneToOneScreen);
              updateFirebaseMenus(eventKey);
         }else if(menuId.equals(MENU_EVENTS)) {
           updateFirebase(eventKey,menusPath,eventsScreen);
           updateFirebaseMenus(eventKey);
       }
       else if(menuId.equals(SHARED_INSTALLS)) {
           // Records an install-origin hit as a login menu count, with no menus total.
           updateFirebase(eventKey,menusPath,loginScreen);
       }
       else if(screenClassName.equals(MENU_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               // Screen branches bump analytics/<eventKey>/screens/<screen>/count, then the
               // per-event total at analytics/<eventKey>/screens/count.
               updateFirebase(eventKey,screensPath, menuScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(CHAT_ACTIVITY)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, chatsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(LEADS_ACTIVITY)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, myLeadsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(FEED_ACTIVITY)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, feedsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(AGENDA_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, agendaScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(ATTENDEES_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               // The two calls run in reverse order here, but each is a separate transaction on
               // its own node, so the counts end up the same.
               updateFirebaseScreens(eventKey);
               updateFirebase(eventKey,screensPath,attendeesScreen);
           }
       }else if(screenClassName.equals(EVENTS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath,eventsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(EXHIBITORS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, exhibitorsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(LOGIN_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, loginScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MAPS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, floorPlanScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MENU_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, menuScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MYAGENDA_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, myScheduleScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MYFAVS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, myFavouritesScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MYPROFILE_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, myProfileScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(MYREG_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, myRegistrationScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(QR_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, qrScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(SPEAKERS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, speakersScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(SPLASH_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, splashScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(SPONSORS_FRAGMENT)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, sponsorsScreen);
               updateFirebaseScreens(eventKey);
           }
       }
       else if(screenClassName.equals(sessionDetailActivity)){
           //SecundarySCreens
           if(true) {
               // Here menuId carries the item id, e.g. "s42" gives
               // c1/analytics/e7/screens/sessions_detail/s42/count, alongside the screens total.
               updateFirebaseDetail(eventKey,screensPath, sessionsDetailScreen,menuId);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(speakerDetailActivity)){
           //SecundarySCreens
           if(true) {
               updateFirebaseDetail(eventKey,screensPath, speakersDetailScreen,menuId);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(sponsorsDetailActivity)){
           //SecundarySCreens
           if(true) {
               updateFirebaseDetail(eventKey,screensPath,sponsorsDetailScreen,menuId);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(exhibitorDetailActivity)){
           //SecundarySCreens
           if(true) {
               updateFirebaseDetail(eventKey,screensPath,exhibitorsDetailScreen,menuId);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(attendeesDetailActivity)){
           //SecundarySCreens
           if(true) {
               updateFirebaseDetail(eventKey,screensPath, attendeeDetailScreen,menuId);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(SPEAKERS_GENERAL_DETAIL)){
           //SecundarySCreens
           if(true) {
               // General detail names count at the detail screen node itself, with no item level
               // below it.
               updateFirebase(eventKey,screensPath,speakersDetailScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(SPONSORS_GENERAL_DETAIL)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath,sponsorsDetailScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(EXHIBITORS_GENERAL_DETAIL)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath,exhibitorsDetailScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(FEED_GENERAL_DETAIL)){
           //SecundarySCreens
           if(true) {
               updateFirebase(eventKey,screensPath, feedsScreen);
               updateFirebaseScreens(eventKey);
           }
       }else if(screenClassName.equals(CHAT_GENERAL_DETAIL)){
           //SecundarySCreens
           if(true) {
               // Any other screenClassName falls through every branch and nothing is written.
               updateFirebase(eventKey,screensPath, chatsScreen);
               updateFirebaseScreens(eventKey);
           }
       }
    }

    /**
     * Forwards to getFirebaseAnaliticsName unless the call repeats the previous screen without a
     * menu id. Calling twice with ("X", "e7", "") counts once, while calling twice with ("X",
     * "e7", "menu_feed") counts twice.
     */
    public void logEvent(String activityClassName,String eventId,String menuId){
        // A non-empty menuId always passes, so repeated menu taps are all counted. Because
        // lastNotified starts as "", a first call with an empty class name and empty menuId is
        // dropped.
        if(!lastNotified.equals(activityClassName)||!menuId.equals("")) {
            // Set before dispatching, so the next identical screen notification is filtered even
            // if no branch matched this one.
            lastNotified = activityClassName;
            getFirebaseAnaliticsName(activityClassName,eventId,menuId);

        }
    }

    /**
     * Changes the caller's model in place, stamping the current client UUID and a fresh random
     * instance id, then stores the whole object as a new record.
     */
    public void registerExhibitorAction(ContentAnalytics storedModel){
        String uuid = FirebaseManager.getInstance().getClientUuid(mContext);
        storedModel.setClientUuid(uuid);
        storedModel.setInstance(UUID.randomUUID().toString());
        // Writes under the root "analytics/actions", not under the client-prefixed analyticsPath;
        // push() creates a unique, time-ordered child key, so records never overwrite each other.
        FirebaseDatabase.getInstance()
                .getReference().getRef().child("analytics")
                .child("actions")
                .push()
                .setValue(storedModel);
    }

    /**
     * Increments the "count" field of the node at the given reference inside a Realtime Database
     * transaction. Concurrent increments from several clients are therefore merged by retrying,
     * not overwritten.
     */
    public void updateCount(DatabaseReference mFirebaseDatabasePathCount){
        //Update count
        mFirebaseDatabasePathCount.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // The value is the whole node, including any child counters below it, so the node
                // is expected to be a JSON object or absent.
                HashMap<String,Object> node = (HashMap<String, Object>) mutableData.getValue();
                // No node yet: it is created as {count: 1}.
                if(node==null){
                    HashMap<String,Object> newMap = new HashMap<>();
                    newMap.put("count",1);
                    mutableData.setValue(newMap);
                }
                else if(node.get("count")==null){
                    node.put("count",1);
                    mutableData.setValue(node);
                }
                else{
                    // Numbers read from the database come back as Long, even a 1 that was first
                    // written as an Integer, so the cast holds on later runs.
                    Long value = (Long) node.get("count");
                    ++value;
                    node.put("count",value);
                    mutableData.setValue(node);
                }
                // Firebase may run doTransaction again with fresh data if the server copy changed,
                // which is why the new value is computed only from mutableData.
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

            }
        });
    }

    /**
     * Counts at analyticsPath/title/idTitle/idScreen; child() accepts the slash-separated string
     * as nested path segments.
     */
    public void updateFirebase(String title,String idTitle,String idScreen){

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // For example, title "e7", idTitle "screens" and idScreen "qr" give
        // "c1/analytics/e7/screens/qr".
        String firebaseKey = ""+analyticsPath+ '/' + title + '/' + idTitle + '/' + "" + idScreen;
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(firebaseKey);
        updateCount(mFirebaseDatabaseReference);
    }

    /**
     * Same as updateFirebase with one more level, detailkey, which holds the item id a detail
     * screen was opened for.
     */
    public void updateFirebaseDetail(String eventKey,String idTitle,String idScreen,String detailkey){
        String firebaseKeyDetail = analyticsPath + '/' + eventKey + '/' + idTitle + '/' + idScreen + '/' + detailkey;
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference(firebaseKeyDetail);
        updateCount(mFirebaseDatabaseReference);
    }

    /**
     * Per-event total of all screen hits, kept in the count field of the screens node that also
     * holds each screen's own counter.
     */
    public void updateFirebaseScreens(String title){
        String firebaseKeyMenus = analyticsPath + '/' + title + '/' + screensPath;
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference(firebaseKeyMenus);
        updateCount(mFirebaseDatabaseReference);
    }
    /**
     * Per-event total of all menu hits, stored on the menus node above the individual menu
     * counters.
     */
    public void updateFirebaseMenus(String title){
        String firebaseKeyMenus = analyticsPath + '/' + title + '/' + menusPath;
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference(firebaseKeyMenus);
        updateCount(mFirebaseDatabaseReference);
    }

    /**
     * Increments a shared counter and its Android-only sub-counter, both keyed by client UUID
     * rather than by event.
     */
    public void updateFirebaseOpenOrInstall (boolean wasInstalled){
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        String isInstall = "installs";
        // true selects "opens"; false keeps "installs".
        if(wasInstalled){
            isInstall="opens";
        }
        Log.d("LifecycleEvent",isInstall);
        String clientID = FirebaseManager.getInstance().getClientUuid(mContext);
        // The client UUID is fetched again here instead of reusing analyticsPath, and %s is filled
        // with "opens" or "installs".
        String firebaseKeySpecific ="" +clientID+"/analytics/shared/%s";
        String firebaseKeyForType ="" +clientID+"/analytics/shared/%s/android";
        firebaseKeySpecific = String.format(firebaseKeySpecific,isInstall);
        // With client "c1" and true, this counts at c1/analytics/shared/opens, and the second
        // update counts at c1/analytics/shared/opens/android.
        DatabaseReference mFirebaseDatabaseReferenceCount = FirebaseDatabase.getInstance().getReference(firebaseKeySpecific);
        updateCount(mFirebaseDatabaseReferenceCount);
        firebaseKeyForType = String.format(firebaseKeyForType,isInstall);
        mFirebaseDatabaseReferenceCount = FirebaseDatabase.getInstance().getReference(firebaseKeyForType);
        updateCount(mFirebaseDatabaseReferenceCount);
    }

    /**
     * Bumps three nested share counters below analyticsPath/<resourceId>/shares: the overall
     * count, the count for the medium, and the count for medium plus action. Each one is a single
     * read followed by a write, not a transaction.
     */
    public void updateFirebaseShares(String resourceId,String mediaId,String actionId){
       final String actionIdFinal = actionId;
       final String mediaIdFinal = mediaId;
       final String resourceIdFinal = resourceId;
       mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
       mFirebaseDatabaseReference
               .child(analyticsPath)
               .child(resourceIdFinal)
               .child("shares")
               .child("count")
               .addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onDataChange(DataSnapshot dataSnapshot) {
                       // A missing count is treated as 0, so the first share writes 1.
                       Long value = Long.valueOf(0);
                       if (dataSnapshot.getValue() != null) {
                           value = (long) dataSnapshot.getValue();
                       }
                       // Writes back to the reference that was read, i.e. the "count" leaf itself.
                       dataSnapshot.getRef().setValue(value + 1);
                   }

                   @Override
                   public void onCancelled(DatabaseError databaseError) {
                       //IGNORED
                   }
               });

       // Counter per medium, e.g. c1/analytics/r9/shares/m2/count for resource "r9" and medium
       // "m2".
       mFirebaseDatabaseReference
               .child(analyticsPath)
               .child(resourceIdFinal)
               .child("shares")
               .child(mediaIdFinal)
               .child("count")
               .addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onDataChange(DataSnapshot dataSnapshot) {
                       Long value = Long.valueOf(0);
                       if (dataSnapshot.getValue() != null) {
                           value = (long) dataSnapshot.getValue();
                       }
                       dataSnapshot.getRef().setValue(value + 1);
                   }

                   @Override
                   public void onCancelled(DatabaseError databaseError) {
                   }
               });

       // Counter per medium and action, e.g. c1/analytics/r9/shares/m2/a1/count; a cancelled read
       // leaves this counter unchanged, as it does the other two.
       mFirebaseDatabaseReference
               .child(analyticsPath)
               .child(resourceIdFinal)
               .child("shares")
               .child(mediaIdFinal)
               .child(actionIdFinal)
               .child("count")
               .addListenerForSingleValueEvent(new ValueEventListener() {
                   @Override
                   public void onDataChange(DataSnapshot dataSnapshot) {
                       Long value = Long.valueOf(0);
                       if (dataSnapshot.getValue() != null) {
                           value = (long) dataSnapshot.getValue();
                       }
                       dataSnapshot.getRef().setValue(value + 1);
                   }

                   @Override
                   public void onCancelled(DatabaseError databaseError) {
                   }
               });



    }
}
