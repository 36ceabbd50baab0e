/*
 * Central navigation helper for the app: each method builds an Intent or a fragment transaction
 * and starts the target screen, passing its inputs as named extras. Many screens are reached
 * through LoadContentActivity, which gets a numeric "fragmenttype" extra plus screen-specific
 * extras. Fragment methods first ask the optional static IRouting hook and fall back to a default
 * fragment in R.id.content_frame only when the hook is absent or returns false. The static
 * INSTANCE and routing fields are shared by every caller, so setRounting affects all later routing
 * calls. Methods that need a network or a logged-in user check this first and show an alert
 * instead of navigating.
 */
package com.jalnono.main.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.MainAttendeeTabActivity;
import com.jalnono.attendees.fragment.AttendeesTabFragment;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.chat.roomlist.MainListRoomActivity;
import com.jalnono.chat.roommain.MainMessagesChatActivity;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.AnyOrientationCaptureActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMeetRouter;
import com.jalnono.eccore.interfaces.IRouting;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.repositories.defaultrep.DefaultVideoCallRepository;
import com.jalnono.eccore.useCases.meet.FetchVideoCallInfo;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.events.fragment.filter.EventsFilterActivity;
import com.jalnono.exhibitors.ExhibitorDetailActivity;
import com.jalnono.exhibitors.MainExhibitorsTabActivity;
import com.jalnono.exhibitors.StaffMemberDetailActivity;
import com.jalnono.exhibitors.fragment.ExhibitorTabFragment;
import com.jalnono.exhibitorsVisited.ExhibitorVisitedContainerActivity;
import com.jalnono.feed.activity.MainFeedActivity;
import com.jalnono.leaderboard.LeaderBoardContainerActivity;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.menu.MenuActivity;
import com.jalnono.main.platform.LoadContentActivity;
import com.jalnono.main.registration.platform.RegistrationActivity;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.meet.MeetRouter;
import com.jalnono.meet.mainscreen.MeetMainScreenActivity;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myleads.LeadsDetail;
import com.jalnono.myleads.platform.LeadsMainActivity;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.activities.MeetingDetailActivity;
import com.jalnono.schedule.activities.ScheduleFilterActivity;
import com.jalnono.schedule.activities.SessionDetailActivity;
import com.jalnono.speakers.MainSpeakerTabActivity;
import com.jalnono.speakers.SpeakerDetailActivity;
import com.jalnono.speakers.fragments.SpeakerTabFragment;
import com.jalnono.sponsors.activities.MainSponsorTabActivity;
import com.jalnono.sponsors.activities.SponsorsDetailActivity;
import com.jalnono.sponsors.fragments.SponsorTabFragment;
import com.jalnono.survey.SurveyActivity;
import com.jalnono.terms.platform.TermsMainActivity;
import com.jalnono.web.PasswordForgottenFragment;
import com.jalnono.web.WebActivity;
import com.jalnono.web.WebFragment;
import com.jalnono.web.WherebyWebView;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Besides its own navigation methods, it serves as the IMeetRouter and IUserRegistrationBack
 * callback, so other screens can call back into it to start a video meeting or to ask for login.
 */
public class RoutingManager implements IUserRegistrationBack, IMeetRouter {

    /**
     * Optional override hook shared across all instances; it stays null until setRounting is
     * called. Each fragment method consults it before its own default.
     */
    public static IRouting routing = null;
    /**
     * Holds the most recently constructed RoutingManager, because the constructor stores itself
     * here.
     */
    public static RoutingManager INSTANCE = null;

    /**
     * Each construction overwrites INSTANCE, so a direct new RoutingManager() replaces the
     * instance that getInstance returns from then on.
     */
    public RoutingManager() {
        INSTANCE = this;
    }

    /**
     * The first call finds INSTANCE null, constructs a manager, and the constructor stores it, so
     * later calls return that same object.
     */
    public static RoutingManager getInstance() {
        if (INSTANCE != null) return INSTANCE;
        return new RoutingManager();
    }

    /**
     * Thin wrapper kept static so callers can show the offline message without an instance;
     * openMainActivityAndCAtegoryEvents uses it when no network is available and too few events
     * are cached.
     */
    public static void showAlertOffline(String text, Context context) {
        Utils.showAlert(text, context);
    }

    /**
     * Sends the user to the launcher: ACTION_MAIN with CATEGORY_HOME resolves to the home screen.
     * The calling activity is then finished, so returning to the app does not land on it.
     */
    public void exit(Activity context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context != null) context.startActivity(intent);
        context.finish();
    }

    /**
     * Starts a ZXing scan whose result is delivered to act's onActivityResult, where
     * IntentIntegrator.parseActivityResult can read it.
     */
    public void initScanFromActivity(Activity act) {
        IntentIntegrator integrator = new IntentIntegrator(act);
        Collection<String> qrcodes = new ArrayList<>();
        // Restricting the format list to QR_CODE makes the scanner ignore other barcode types.
        qrcodes.add("QR_CODE");
        integrator.setBeepEnabled(false).setBarcodeImageEnabled(false);
        // With the orientation unlocked and AnyOrientationCaptureActivity as the capture screen,
        // the camera view follows the device rotation instead of forcing one orientation.
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.initiateScan(qrcodes);
    }

    @Override
    public void onShowMeet(Activity act, String targetUserKey, int meetFrom, String userKey, String eventId) {
        // IMeetRouter entry point: userKey and eventId travel in a bundle, while targetUserKey is
        // handed on as the title argument of openActivityAndHomeActivity.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userKey);
        bundle.putString("eventId", eventId);
        // Both camera and audio are passed as true; the meet flow itself is then driven by
        // MeetRouter with meetFrom as its origin code.
        getInstance().openActivityAndHomeActivity(act, true, true, targetUserKey, meetFrom, bundle);
    }

    /**
     * When a screen reports that registration is needed, the login screen is opened through
     * LoadContentActivity.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {
        openMainActivityAndLogin(context);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * Opens the visited-exhibitors container with the game flag forced to true, passing the result
     * string and the result map taken from the caller.
     */
    public void openActivityAndExhibitorsVisitedActivity(final Context context, final String eventId, final String result, HashMap<String, ArrayList<String>> resultHM, int from) {
        Intent intent = new Intent(context, ExhibitorVisitedContainerActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("fragmenttype", 28);
        Bundle bundle = new Bundle();
        // The map is wrapped in a Bundle under "map" and that bundle is put under "bundle"; the
        // receiver has to unwrap both levels. A null map is stored as null.
        bundle.putSerializable("map",resultHM);
        intent.putExtra("bundle",bundle);
        intent.putExtra("flag_from", from);
        intent.putExtra(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT,result);
        intent.putExtra("isgame",true);
        // CLEAR_TOP together with NEW_TASK allows a start from a non-Activity context and removes
        // any activities above an existing instance of the container.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Guard step: without a logged-in user, an alert is shown whose callback leads to login, and
     * no meeting is started.
     */
    public void openActivityAndHomeActivity(Activity act, boolean camara, boolean audio, String title, int meetFrom, Bundle bundle) {
        // ORMUser returns null when no user is stored; that is the only case that blocks the
        // meeting.
        if (ORMUser.getInstance(act).getUser() == null) {
            Utils.showAlertUserLogged((act.getResources().getString(R.string.user_registration_required)), new IUserRegistrationBack() {
                @Override
                public void onUserRegistrationRequest(Context context) {
                    RoutingManager.getInstance().openMainActivityAndLogin(context);
                }

                @Override
                public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

                }
            }, act);
            return;
        }
        // The repository and the FetchVideoCallInfo use case are built fresh for each call and
        // handed to MeetRouter, which receives the title and bundle when show is called.
        DefaultVideoCallRepository repository = new DefaultVideoCallRepository(act);
        FetchVideoCallInfo videoCallInfo = new FetchVideoCallInfo(repository);
        new MeetRouter(act, videoCallInfo, meetFrom).show(title, bundle);
    }


    /**
     * Opens the leaderboard for one event.
     */
    public void openActivityAndLeaderboardActivity(Context context, String eventId) {
        Intent intent = new Intent(context, LeaderBoardContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY keeps the leaderboard off the back stack once the user leaves it, so Back
        // does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }



    /**
     * Final step of a meeting launch: the VideoCall object, the camera and audio choices, the
     * title, the attendee key under "meetId", the origin code and the caller bundle are all put on
     * the intent. The key spelling "camara" must match what the meeting screen reads.
     */
    public void openActivityAndMeetActivity(Context act, VideoCall video, boolean camara, boolean audio, String title, String attendeeKey, int meetFrom, Bundle bundle) {
        Intent intent = new Intent(act, MeetMainScreenActivity.class);
        intent.putExtra("audio", audio);
        intent.putExtra("camara", camara);
        intent.putExtra("title", title);
        intent.putExtra("meetId", attendeeKey);
        intent.putExtra("videocall", video);
        intent.putExtra("meetFrom", meetFrom);
        intent.putExtra("bundle", bundle);
        act.startActivity(intent);
    }

    /**
     * Shorter overload of the attendee detail launch: only attendee, event and origin code are
     * sent, and setFlags makes NO_HISTORY the sole flag.
     */
    public void openAttendeeDetailActivity(Context context, String eventId, Attendee attendee,int AttendeesFrom) {
        Intent intent = new Intent(context, AttendeesDetail.class);
        intent.putExtra("attendee", attendee);
        intent.putExtra("eventID", eventId);
        intent.putExtra("AttendeesFrom",AttendeesFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * Hook first: if routing handles the request (returns true), nothing else runs; otherwise
     * AttendeesTabFragment replaces whatever is in content_frame.
     */
    public void openAttendeesFragment(FragmentManager fragmentManager, String eventId, boolean addBack,int from) {
        if (routing != null && routing.openAttendeesFragment(fragmentManager, eventId, addBack, from)) {
            // the hook has opened it
        } else {
            // The eventId and origin code go into the default fragment; the addBack argument is
            // used only by the hook, and the default transaction adds nothing to the back stack.
            Fragment fragment = AttendeesTabFragment.newInstance(eventId, from);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "attendeesFragment.TAG").commit();
        }
    }

    /**
     * Launches the attendee tab screen for the event. Only eventId travels as an extra.
     */
    public void openAttendeesTabActivityFragment(Context context, String eventId, boolean addBack,int from) {
        Intent intent = new Intent(context, MainAttendeeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * Three-way choice: the hook wins when it returns true; otherwise, in customized builds, the
     * app goes home and relaunches itself from its launcher intent; otherwise
     * CategoryEventsFragment is shown.
     */
    public void openCategoryEventsFragment(FragmentManager fragmentManager, Activity act) {
        if (routing != null && routing.openCategoryEventsFragment(fragmentManager)) {
            // the hook has opened it
        }else if(Boolean.TRUE.equals(AppConfig.CUSTOMIZED)){
            // exit finishes act before the launcher intent is started; act remains usable as a
            // Context for the following startActivity call.
            getInstance().exit(act);
            // The launch intent for the app's own package restarts it at its entry activity, and
            // CLEAR_TOP clears activities above an existing instance.
            Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName() );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);
        }
        else {
            // The replace uses tag "eventsFragment.TAG", the same tag as in openEventsFragment, so
            // a lookup by that tag finds whichever of the two screens was shown last.
            Fragment fragment = CategoryEventsFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "eventsFragment.TAG").commit();
        }
    }

    /**
     * eventId is what the chat screen receives as "eventId".
     */
    public void openChatActivity(Context context, String attendeeKey, String eventId, int from) {
        // Attendee key, origin code and event travel under "USERKEY", "FROM" and "eventId".
        Intent intent = new Intent(context, MainMessagesChatActivity.class);
        intent.putExtra("USERKEY", attendeeKey);
        intent.putExtra("FROM", from);
        intent.putExtra("eventId", eventId);
        // The manager itself is attached under MEET_ROUTER, so the chat screen gets an IMeetRouter
        // whose onShowMeet leads back to openActivityAndHomeActivity.
        intent.putExtra("MEET_ROUTER", this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * Uses the application context, so this can be called from places that hold no activity.
     */
    public void openDefaultActivty() {
        openMainMenuActivity(MainApplication.getCurrent().getApplicationContext());
    }

    /**
     * Agenda screen via LoadContentActivity: the filter string goes under "filter" and
     * scheduleFrom under "position".
     */
    public void openEmptyActivityAndAgendafragment(Context context, int scheduleFrom, String result) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("filter", result);
        intent.putExtra("fragmenttype", 6);
        intent.putExtra("position", scheduleFrom);
        context.startActivity(intent);
    }

    /**
     * Carries only the fragmenttype, so the target screen has no event or user extras to work
     * with.
     */
    public void openEmptyActivityAndAttendeeChatfragment(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 19);
        context.startActivity(intent);
    }

    /**
     * The eventId goes under the generic "object" key, next to the events filter and the category.
     */
    public void openEmptyActivityAndEventfragment(Context context, String eventId, String events_filter, String categoryEvents) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 4);
        intent.putExtra("object", eventId);
        intent.putExtra("filter", events_filter);
        intent.putExtra("eventCategory", categoryEvents);
        context.startActivity(intent);
    }

    /**
     * Login screen for a specific event, sent under the key "e". NO_HISTORY drops it from the back
     * stack once the user leaves it.
     */
    public void openEmptyActivityAndLoginFragment(Context context, String eventId) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("e", eventId);
        intent.putExtra("fragmenttype", 1);
        context.startActivity(intent);
    }

    /**
     * Maps screen with no extras other than fragmenttype, unlike openMapsFragment, which passes an
     * eventId.
     */
    public void openEmptyActivityAndMapsfragment(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 32);
        context.startActivity(intent);
    }



    /**
     * Personal schedule screen; posicion goes under "position" and result under "filter", the same
     * keys the agenda launch uses.
     */
    public void openEmptyActivityAndMySchedulefragment(Context context, int posicion, String result) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 27);
        intent.putExtra("filter", result);
        intent.putExtra("position", posicion);
        context.startActivity(intent);
    }

    /**
     * Profile screen with only the fragmenttype set; the fragment variant passes an eventId and
     * the value 13.
     */
    public void openEmptyActivityAndMyprofileFragment(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 13);
        context.startActivity(intent);
    }

    /**
     * eventId is an int here, so the "object" extra holds an Integer, while other launches put a
     * String under the same key.
     */
    public void openEmptyActivityAndQRfragment(Context context, int eventId) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 26);
        intent.putExtra("object", eventId);
        context.startActivity(intent);
    }

    /**
     * The URL travels under "object"; NO_HISTORY keeps this web screen out of the back stack.
     */
    public void openEmptyActivityAndWebfragment(Context context, String url) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", 29);
        intent.putExtra("object", url);
        context.startActivity(intent);
    }

    /**
     * The event comes from ORMInfo rather than from the caller, so the filter always opens for the
     * stored event.
     */
    public void openEventsFilter(Context context, int filtre, String categoryId) {
        String eventId = ORMInfo.getInstance(context).getEventId();

        Intent intent = new Intent(context, EventsFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // filtre is mapped to a result string: 0 gives "1,2", -1 gives an empty string, and any
        // other value is passed through as text, so 5 gives "5".
        String result = String.valueOf(filtre);
        // The initial String.valueOf result is overwritten in every branch; only the branch value
        // reaches the intent.
        if (filtre == 0) {
            result = "1,2";
        } else if (filtre == -1) {
            result = "";
        } else {
            result = String.valueOf(filtre);

        }

        intent.putExtra("result", result);
        intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, eventId);
        intent.putExtra("eventCategory", categoryId);
        context.startActivity(intent);

    }

    /**
     * Same three-way order as openCategoryEventsFragment. The default EventsFragment gets categoryId
     * and an empty second argument.
     */
    public void openEventsFragment(FragmentManager fragmentManager, String categoryId, Activity act) {

        // Unlike the other hook calls, only the FragmentManager reaches the hook; categoryId is
        // used only by the default path.
        if (routing != null && routing.openEventsFragment(fragmentManager)) {
            // the hook has opened it
        }else if(Boolean.TRUE.equals(AppConfig.CUSTOMIZED)){
            getInstance().exit(act);
            Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName() );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(intent);
        }
        else {

            Fragment fragment = EventsFragment.newInstance(categoryId, "");
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "eventsFragment.TAG").commit();
        }

    }



    /**
     * Exhibitor detail launch. BROUGHT_TO_FRONT is the only flag, so the context is expected to be
     * an activity.
     */
    public void openExhibitorsDetail(Exhibitor exhibitor, Context context, String eventId, int from, HashMap<String, ArrayList<String>> resultHM, boolean isgame) {
        Intent intent = new Intent(context, ExhibitorDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The exhibitor goes under the key "exhibiotr" exactly as spelled; the receiver has to
        // read the same key.
        intent.putExtra("exhibiotr", exhibitor);
        intent.putExtra("eventId", eventId);
        intent.putExtra("from", from);
        intent.putExtra("isgame", isgame);
        // The map is put directly and only when non-null, unlike the tab launch, which always
        // wraps it in a bundle.
        if (resultHM != null) {
            intent.putExtra("resultHM", resultHM);
        }
        context.startActivity(intent);
    }

    /**
     * NO_HISTORY drops the tab screen from the back stack once it is left; the game flag comes
     * from the caller here, unlike the visited-exhibitors launch.
     */
    public void openExhibitorsTabActivity(Activity act, String eventId, String result, HashMap<String, ArrayList<String>> resultHM, boolean isgame) {
        Intent intent = new Intent(act, MainExhibitorsTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("eventId", eventId);
        intent.putExtra(StaticResources.FRAGMENT_ATTENDEES_PARAM_RESULT,result);
        intent.putExtra("isgame",isgame);
        // Same two-level wrapping as the visited-exhibitors launch: the map sits under "map"
        // inside a bundle stored under "bundle".
        Bundle bundle = new Bundle();
        bundle.putSerializable("map",resultHM);
        intent.putExtra("bundle",bundle);
        act.startActivity(intent);
    }

    /**
     * The exhibitor tab fragment is built directly, with no hook check.
     */
    public void openExhibitorsTabFragment(FragmentManager fragmentManager, String exhibitorId, String result, HashMap<String, ArrayList<String>> resultHM) {

        Fragment fragment = ExhibitorTabFragment.newInstance(exhibitorId, result,resultHM);
        // add stacks the fragment on top of whatever is already in content_frame instead of
        // replacing it, and commitNow runs the transaction before returning, so the fragment
        // exists as soon as this call ends.
        fragmentManager.beginTransaction().add(R.id.content_frame, fragment, "exhibitorsFragment.TAG").commitNow();
    }

    /**
     * Shows an in-app web page by replacing content_frame, with no network check, unlike the
     * openWebctivity methods.
     */
    public void openExtWebFragment(FragmentManager fragmentManager, String eventId, String url) {
        Fragment fragment = WebFragment.newInstance(eventId, url);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "WebFragment.TAG").commit();

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, usually a browser.
     */
    public void openExternalLink(Activity act, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, and a long
        // toast tells the user no browser is available.
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(act, act.getResources().getString(R.string.error_no_browser), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hook first; the default MyFavoritesFragment replaces content_frame only when the hook is
     * missing or declines.
     */
    public void openFavsFragment(FragmentManager fragmentManager, String eventId) {
        if (routing != null && routing.openFavsFragment(fragmentManager, eventId)) {
            // the hook has opened it
        } else {
            Fragment fragment = MyFavoritesFragment.newInstance(eventId);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "myFavoritesFragment.TAG").commit();
        }
    }

    /**
     * A random banner of type "full" is chosen for the event, and only its id is sent, so the
     * banner screen looks the rest up itself.
     */
    public void openFullBanner(Activity act, String eventId, int from) {

        // getRandomBanner is asked for the "full" kind; the result's id is read at once.
        Banner banner = ORMBanner.getInstance(act).getRandomBanner(eventId, "full");
        Intent intent = new Intent(act, FullBannerActivity.class);
        intent.putExtra("banner", banner.getId());
        intent.putExtra("userOnEvent", from);
        intent.putExtra("eventId", eventId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    /**
     * Opens the lead detail with "hide" set to false and the attendee under "attendee".
     */
    public void openLeadsDetailActivity(Activity act, Attendee attendee, String eventId) {
        Intent intent = new Intent(act, LeadsDetail.class);
        intent.putExtra("hide", false);
        intent.putExtra("attendee", attendee);
        intent.putExtra("eventID", eventId);
        act.startActivity(intent);
    }

    /**
     * Room list launch; like the chat launch, it attaches this manager under MEET_ROUTER so
     * meeting requests can come back to it.
     */
    public void openListChatActivity(Context context) {

        Intent intent = new Intent(context, MainListRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MEET_ROUTER", this);
        context.startActivity(intent);
    }

    /**
     * Category events screen, opened online or from cached data.
     */
    public void openMainActivityAndCAtegoryEvents(Context context) {
        // The database is exported before any branch runs, so the export happens even when the
        // screen then fails to open offline.
        Utils.exportDatabase(context);
        // When online, the category screen opens at once; the cached event count is not checked.
        if (Utils.isOnline(context)) {

            Intent intent = new Intent(context, LoadContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", 15);
            context.startActivity(intent);
        } else {
            // Offline, the screen opens only if the "ALL" category lists at least two events: a
            // count of 2 opens it, while 0 or 1 shows the no-connection alert instead.
            if (ORMEvents.getInstance(context).getEventsListByCategoryId("ALL").size() > 1) {
                Intent intent = new Intent(context, LoadContentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fragmenttype", 15);
                context.startActivity(intent);
            } else {

                showAlertOffline(context.getString(R.string.error_no_connection), context);
            }
        }
    }

    /**
     * Events screen for a category, after the same database export as the category screen; no
     * network check is made here.
     */
    public void openMainActivityAndEvents(Context context, String eventCategory) {
        Utils.exportDatabase(context);
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 4);
        intent.putExtra("eventCategory", eventCategory);
        context.startActivity(intent);
    }

    /**
     * Favorites screen; NO_HISTORY together with CLEAR_TOP leaves it out of the back stack and
     * clears activities above it.
     */
    public void openMainActivityAndFavsFragment(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", 40);
        context.startActivity(intent);
    }

    /**
     * Login screen with an event category extra; unlike the login-fragment launch, it has no
     * NO_HISTORY, so it stays on the back stack.
     */
    public void openMainActivityAndLogin(Context context, String eventCategory) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fragmenttype", 1);
        intent.putExtra("eventCategory", eventCategory);
        context.startActivity(intent);
    }


    /**
     * Feed screen for one event; NO_HISTORY drops it from the back stack once it is left.
     */
    public void openMainFeedActivity(Context context, String eventId) {
        Intent intent = new Intent(context, MainFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT moves an existing MenuActivity to the top of its task instead of creating a
     * second one.
     */
    public void openMainMenuActivity(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        // setFlags replaces all flags, so REORDER_TO_FRONT is the only flag on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }

    /**
     * Main leads screen for the given event.
     */
    public void openMainMyLeadsActivity(Context context, String eventId) {

        Intent intent = new Intent(context, LeadsMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * Maps shown by replacing content_frame, with no hook check.
     */
    public void openMapsFragment(FragmentManager fragmentManager, String eventId) {
        Fragment fragment = MapsFragment.newInstance(eventId);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "mapsFragment.TAG").commit();
    }

    /**
     * Hook first, then MyProfileTabFragment as the default.
     */
    public void openMyProfileFragment(FragmentManager fragmentManager, String eventId) {
        if (routing != null && routing.openMyProfileFragment(fragmentManager, eventId)) {
            // the hook has opened it
        } else {
            // The default profile fragment gets the eventId and the value 13, the same number
            // openEmptyActivityAndMyprofileFragment sends as its fragmenttype.
            Fragment fragment = MyProfileTabFragment.newInstance(eventId, 13);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "myprofileFragment.TAG").commit();
        }
    }

    /**
     * Meeting detail launch; meetingsFrom goes under "position".
     */
    public void openOneTwoOneMeetingDetailActivity(Context context, Session session, int meetingsFrom, String eventId) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // "fromfavs" is always true on this path. The session travels under "client".
        intent.putExtra("fromfavs", true);
        intent.putExtra("eventId", eventId);
        intent.putExtra("position", meetingsFrom);
        intent.putExtra("client", session);
        context.startActivity(intent);
    }

    /**
     * Password recovery page in content_frame, built from eventId and url.
     */
    public void openPasswordForgottedFragment(FragmentManager fragmentManager, String eventId, String url) {
        Fragment fragment = PasswordForgottenFragment.newInstance(eventId, url);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "PasswordForgottenFragment.TAG").commit();
    }

    /**
     * The recovery screen opens through LoadContentActivity with the email under "user_mail".
     */
    public void openRecoverPassword(Context context, FragmentManager fragmentManager, String email,Boolean showOtp) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_mail", email);
        // showOtp is a Boolean, so a null is stored as null, and a boolean read on the other
        // side then falls back to its default.
        intent.putExtra("show_otp", showOtp);
        intent.putExtra("fragmenttype", 43);
        context.startActivity(intent);
    }

    /**
     * Registration screen; REORDER_TO_FRONT with CLEAR_TOP brings an existing instance forward
     * instead of stacking a new one.
     */
    public void openRegistrationActivity(Context context) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * Session detail launch: the session goes under "client", and streamAll is sent under
     * "fromfavs".
     */
    public void openScheduleDetailActivity(Context context, Session session, boolean streamAll, int posicion, String result) {
        Intent intent = new Intent(context, SessionDetailActivity.class);
        intent.putExtra("client", session);
        intent.putExtra("fromfavs", streamAll);
        intent.putExtra("result", result);
        intent.putExtra("position", posicion);
        // setFlags makes CLEAR_TOP the only flag, so this launch expects an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Schedule filter screen; the selected categories, event and favorites flag use
     * StaticResources keys, and filtre goes under "position".
     */
    public void openScheduleFilter(Context context, String categories, int filtre, boolean favs) {

        // As in openEventsFilter, the event comes from ORMInfo, not from the caller.
        String eventId = ORMInfo.getInstance(context).getEventId();
        Intent intent = new Intent(context, ScheduleFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID, categories);
        intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, eventId);
        intent.putExtra(StaticResources.FRAGMENT_STREAMFILTER_PARAM_FROMFAVS, favs);
        intent.putExtra("position", filtre);
        context.startActivity(intent);
    }

    /**
     * The hook gets the full speaker and favorites flag; by default the speaker travels under the
     * key "attendee".
     */
    public void openSpeakerDetailActivity(Context context, Speaker speaker, boolean favorites) {
        if (routing != null && routing.openSpeakerDetailActivity(context, speaker, favorites)) {
            // the hook has opened it
        } else {

            Intent intent = new Intent(context, SpeakerDetailActivity.class);
            intent.putExtra("attendee", speaker);
            intent.putExtra("fromfavs", favorites);
            context.startActivity(intent);
        }
    }

    /**
     * Hook method openPonentsFragment is consulted first; the default fragment is tagged
     * "ponentsFragment.TAG".
     */
    public void openSpeakersFragment(FragmentManager fragmentManager, String eventId, boolean addBack) {
        if (routing != null && routing.openPonentsFragment(fragmentManager, eventId, addBack)) {
            // the hook has opened it
        } else {
            Fragment fragment = SpeakerTabFragment.newInstance(eventId);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "ponentsFragment.TAG").commit();
        }

    }

    /**
     * Speaker tab screen with fragmenttype 7 and the eventId.
     */
    public void openSpeakersTabActivity(Activity act, String eventId, boolean tab) {
        Intent intent = new Intent(act, MainSpeakerTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", eventId);
        intent.putExtra("fragmenttype", 7);
        act.startActivity(intent);
    }

    /**
     * Opens the splash screen; setFlags makes CLEAR_TOP the only flag, so an existing splash
     * instance is reused and everything above it is closed.
     */
    public void openSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The sponsor is passed as a String, not an object, with the favorites flag.
     */
    public void openSponsorDetailActivity(Context context, String sponsor, boolean favorites) {
        Intent intent = new Intent(context, SponsorsDetailActivity.class);
        intent.putExtra("sponsor", sponsor);
        intent.putExtra("fromfavs", favorites);
        context.startActivity(intent);
    }

    /**
     * No hook check; add places the sponsor fragment over whatever is already in content_frame.
     */
    public void openSponsorFragment(FragmentManager fragmentManager, String eventId, String sponsorId) {
        Fragment fragment = SponsorTabFragment.newInstance(eventId, sponsorId);
        fragmentManager.beginTransaction().add(R.id.content_frame, fragment, "sponsorFragment.TAG").commit();
    }

    /**
     * Sponsor tab screen with fragmenttype 9, the result string and the eventId.
     */
    public void openSponsorsTabActivity(Activity act, String eventId, String result) {
        Intent intent = new Intent(act, MainSponsorTabActivity.class);

        intent.putExtra("result", result);
        intent.putExtra("eventId", eventId);
        intent.putExtra("fragmenttype", 9);
        act.startActivity(intent);

    }

    /**
     * Staff detail launch: member, exhibitor and the game flag are sent, and NO_HISTORY is set as
     * the only flag.
     */
    public void openStaffDetailActivity(Context context, String userId, StaffMember member,Exhibitor exhibitor, Boolean isgame) {
        Intent intent = new Intent(context, StaffMemberDetailActivity.class);
        intent.putExtra("staff_member", member);
        // The userId argument is sent under the key "eventID".
        intent.putExtra("eventID", userId);
        intent.putExtra("exhibitor",exhibitor);
        intent.putExtra("isgame",isgame);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * Survey screen, which receives the event, a web value and an origin code.
     */
    public void openSurveyActivity(Context context, String eventId, String web, int from) {
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("web", web);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the Terms and Conditions main activity for the given event.
     *
     * @param context
     */

    public void openTermAndConditionActivity(Context context, String eventId) {
        // the top activity is checked for "terms", but the result does not change the launch
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        Boolean.FALSE.equals(componentInfo.toString().toLowerCase().contains("terms"));

        // The terms screen is started with CLEAR_TOP, NEW_TASK, RESET_TASK_IF_NEEDED and
        // BROUGHT_TO_FRONT, so it can be opened from any context and brought forward if it is
        // already running.
        Intent intent = new Intent(context, TermsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }


    /**
     * Variant that waits for a result: the terms screen's answer comes back to act's
     * onActivityResult with request code 1122.
     */
    public void openTermAndConditionActivityForResult(Activity act, String eventId) {
        // the top activity is checked for "terms", but the result does not change the launch
        ActivityManager activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        Boolean.FALSE.equals(componentInfo.toString().toLowerCase().contains("terms"));

        // No NEW_TASK here; a result is returned to the caller only when the started activity runs
        // in the caller's task.
        Intent intent = new Intent(act, TermsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("fromBg",true);
        intent.putExtra("eventId", eventId);
        // The "fromBg" extra is set to true only on this path, so the terms screen can tell it was
        // opened to return a result.
        act.startActivityForResult(intent,1122);
    }

    /**
     * Full web launch that also carries an attendee, an exhibitor and the game flag. The url goes
     * under "title", and web goes under the StaticResources web key.
     */
    public void openWebctivity(Context context, String url, String eventId, String web, Exhibitor exhibitor, Attendee attendee, boolean isgame, int webFrom) {

        // Offline, no screen is started; a dialog that cannot be canceled is shown instead.
        if (Utils.isOnline(context)) {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("attendee", attendee);
            intent.putExtra("eventId", eventId);
            intent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, web);
            intent.putExtra(StaticResources.WEB_FROM,webFrom);
            intent.putExtra("exhibitor", exhibitor);
            intent.putExtra("isgame", isgame);
            intent.putExtra("title",url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {

            // The single OK button only dismisses the dialog, so the user stays on the current
            // screen.
            new AlertDialog.Builder(context, com.jalnono.eccore.R.style.dialogs)
                    .setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                    .setMessage(context.getString(R.string.error_no_connection_first_time))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }

                    })

                    .create()

                    .show();
        }
    }

    /**
     * Video-room web launch carrying the session, its list position and the favorites flag next to
     * the usual web extras.
     */
    public void openWherebyWebActivity(Context context, String url, String eventId, String web, Session session, int position, boolean fromFavs, Attendee attendee, boolean isgame, int webFrom) {

        if (Utils.isOnline(context)) {

            // Unlike openWebctivity, this launch also sets CLEAR_TOP, so an existing
            // WherebyWebView instance is reused and activities above it are closed.
            Intent intent = new Intent(context, WherebyWebView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("attendee", attendee);
            intent.putExtra("eventId", eventId);
            intent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, web);
            intent.putExtra(StaticResources.WEB_FROM,webFrom);
            intent.putExtra("session", session);
            intent.putExtra("isgame", isgame);
            intent.putExtra("title",url);
            intent.putExtra("position", position);
            intent.putExtra("fromfavs", fromFavs);
            context.startActivity(intent);

        } else {

            new AlertDialog.Builder(context, com.jalnono.eccore.R.style.dialogs)
                    .setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                    .setMessage(context.getString(R.string.error_no_connection_first_time))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }

                    })

                    .create()

                    .show();
        }
    }

    /**
     * Installs the shared hook for every instance, since the field is static; passing null
     * restores the default fragments.
     */
    public void setRounting(IRouting router) {
        routing = router;
    }

    /**
     * Opens the system share chooser with plain text.
     */
    public void shareIntent(Context context, String shareBody, String title) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // title must be non-null; an empty title leaves out the subject, and any other value
        // becomes EXTRA_SUBJECT.
        if (!title.equals("")) {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser wraps the send intent, so the user picks an app each time, under the
        // localized "share" caption.
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share)));
    }

    /**
     * Longer attendee detail overload: it adds exhibitor and isgame and sets no flags, unlike the
     * shorter overload, which uses NO_HISTORY.
     */
    public void openAttendeeDetailActivity(Context context, String eventId, Attendee attendee, int AttendeesFrom,Exhibitor exhibitor,Boolean isgame) {
        Intent intent = new Intent(context, AttendeesDetail.class);
        intent.putExtra("attendee", attendee);
        intent.putExtra("eventID", eventId);
        intent.putExtra("AttendeesFrom",AttendeesFrom);
        intent.putExtra("exhibitor",exhibitor);
        intent.putExtra("isgame",isgame);
        context.startActivity(intent);
    }

    /**
     * Events screen with an empty category, the same as openMainActivityAndEvents(context, "") but
     * without the database export.
     */
    public void openMainActivityAndEvents(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 4);
        intent.putExtra("eventCategory", "");
        context.startActivity(intent);
    }

    /**
     * Login screen without extras; this is the target used by the registration callbacks.
     */
    public void openMainActivityAndLogin(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fragmenttype", 1);
        context.startActivity(intent);
    }

    /**
     * Same as the event-specific login launch but without the "e" extra.
     */
    public void openEmptyActivityAndLoginFragment(Context context) {
        Intent intent = new Intent(context, LoadContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the Terms and Conditions main activity for the current event.
     *
     * @param context
     */

    public void openTermAndConditionActivity(Context context) {
        // the top activity is checked for "terms", but the result does not change the launch
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        Boolean.FALSE.equals(componentInfo.toString().toLowerCase().contains("terms"));

        Intent intent = new Intent(context, TermsMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The event id is read from ORMInfo.getCurrentEvent, while the filter screens read
        // getEventId.
        intent.putExtra("eventId", ORMInfo.getInstance(context).getCurrentEvent());
        context.startActivity(intent);
    }

    /**
     * Shorter web launch with no attendee, exhibitor or game flag. The url still goes under
     * "title".
     */
    public void openWebctivity(Context context, String url, String eventId, String web,int webFrom) {
        if (Utils.isOnline(context)) {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("eventId", eventId);
            intent.putExtra(StaticResources.FRAGMENT_WEB_PARAM_WEB, web);
            intent.putExtra(StaticResources.WEB_FROM,webFrom);
            intent.putExtra("title",url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } else {

            // Same offline dialog as the other web launches; nothing is started when there is no
            // connection.
            new AlertDialog.Builder(context, com.jalnono.eccore.R.style.dialogs)
                    .setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                    .setMessage(context.getString(R.string.error_no_connection_first_time))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }

                    })

                    .create()

                    .show();
        }
    }

}
