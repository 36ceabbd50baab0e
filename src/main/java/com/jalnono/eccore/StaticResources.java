package com.jalnono.eccore;

import com.jalnono.eccore.model.User;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Process-wide state (current user, chosen event, token signature) and the keys and column names
 * the app shares between classes. ORMbase and FirebaseMainListFeedRepository extend it, so its
 * members are also visible unqualified there.
 */
public class StaticResources {

    // ---------------------------------------------------------------- state

    /**
     * The logged user, cached by Preferences.getUser/putUser. null (or an id of "-1") means the
     * user is read again from the preferences.
     */
    public static User currentUser = null;

    /**
     * The chosen event id. "-1" and "" mean unset, so Preferences reads "eventId" from storage.
     */
    private static String eventChoosed = "-1";

    /**
     * The raw signature value sent as header "signature" (pref "aut"). "-1" means unset, so
     * Preferences reads it from the encrypted store.
     */
    private static String authorization = "-1";

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static String getEventChoosed() {
        return eventChoosed;
    }

    /**
     * A null id is kept as "", which also counts as unset.
     */
    public static void setEventChoosed(String eventId) {
        eventChoosed = eventId != null ? eventId : "";
    }

    public static String getAuthorization() {
        return authorization;
    }

    public static void setAuthorization(String value) {
        authorization = value != null ? value : "-1";
    }

    // ---------------------------------------------------------------- client credentials

    /**
     * Setting that holds the app's client credentials (the value after "Basic " of the token
     * request). Shared with the backend, which accepts the pair its own setting names.
     */
    public static final String PROPERTY_CLIENT_CREDENTIALS = "jalnono.client.credentials";
    /**
     * Setting that holds the app secret whose SHA-256 is the token request signature.
     */
    public static final String PROPERTY_CLIENT_REGEX = "jalnono.client.regex";

    /**
     * Client credentials for the token request (Basic authorization). "" when not set.
     */
    public static String getCredentials() {
        return System.getProperty(PROPERTY_CLIENT_CREDENTIALS, "");
    }

    /**
     * The app secret the token request signs with. "" when not set.
     */
    public static String getRegEx() {
        return System.getProperty(PROPERTY_CLIENT_REGEX, "");
    }

    /**
     * Error codes ORMbase's error listener does not handle: "code123123" is the connector's own
     * marker for an empty array body (GsonGETRequest), which is an empty answer, not an API error.
     */
    public static final Collection<String> bannedErrors =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("code123123")));

    // ---------------------------------------------------------------- user status

    /**
     * Same values as ORMUser.statusOfUserForThisEvent: 0 no user, 1 user not attendee, 2 attendee.
     */
    public static final int USER_STATUS_NO_USER = 0;
    public static final int USER_STATUS_USER_ATTENDEE = 2;

    /**
     * Cursor.getColumnIndex answer for a column the query does not return.
     */
    public static final int INVALD_INDEX = -1;

    // ---------------------------------------------------------------- intent extras, arguments

    /**
     * Event id argument of the list fragments. RegistrationFragment and SurveyFragment write it
     * under FRAGMENT_ONETWOONE_PARAM_EVENTID and read it under this one, so both are equal.
     */
    public static final String FRAGMENT_ATTENDEES_PARAM_EVENTID = "eventId";
    public static final String FRAGMENT_ONETWOONE_PARAM_EVENTID = FRAGMENT_ATTENDEES_PARAM_EVENTID;
    /**
     * Filter result; ExhibitorVisitedContainerActivity reads it as "result".
     */
    public static final String FRAGMENT_ATTENDEES_PARAM_RESULT = "result";
    public static final String FRAGMENT_EVENT_WITH_CATEGORY = "eventCategory";
    /**
     * Web address of the web screens; SurveyActivity reads the same value as "web".
     */
    public static final String FRAGMENT_ONETWOONE_PARAM_WEB = "web";
    public static final String FRAGMENT_WEB_PARAM_WEB = "web";
    public static final String FRAGMENT_WEB_EVENTID = "eventId";
    /**
     * Which screen opened a web screen (1 session, 2 exhibitor, 3 speaker, 4 sponsor); SurveyActivity
     * and ExhibitorDetailActivity read it as "from".
     */
    public static final String WEB_FROM = "from";
    public static final String FRAGMENT_STREAMFILTER_PARAM_EVENTID = "eventId";
    public static final String FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID = "streamSelectedId";
    public static final String FRAGMENT_STREAMFILTER_PARAM_FROMFAVS = "fromfavs";
    /**
     * Id of the other chat user; RoutingManager.openChatActivity writes it as "USERKEY".
     */
    public static final String INTENT_PARAM_OTHER_ID = "USERKEY";
    /**
     * Class name (fragment) of the chat room activity: no chat notification is posted while it is
     * on top.
     */
    public static final String MAIN_CHAT_ACTIVITY = "MainMessagesChatActivity";

    // ---------------------------------------------------------------- screen states (saveState)

    /**
     * Screen last shown by an activity, as kept by saveState/getState. getState answers 2 (the
     * menu) when nothing was saved; the others follow LoadContentActivity's fragment types
     * (6 agenda, 27 my schedule, 13 my profile), the tab activities' types (7 speakers, 9 sponsors)
     * and the exhibitors screen (28).
     */
    public static final int STATE_MENU = 2;
    public static final int STATE_AGENDA = 6;
    public static final int STATE_SPEAKERS = 7;
    public static final int STATE_SPONSOR = 9;
    public static final int STATE_MYSCHEDULE = 27;
    public static final int STATE_EXHIBITORS = 28;
    public static final int STATE_MYFAVS_SPONSORS = 41;
    public static final int STATE_MYFAVS_ESHIBITORS = 42;

    // ---------------------------------------------------------------- menu icon keys

    public static final String ic_agenda = "ic_agenda";
    public static final String ic_airplane = "ic_airplane";
    public static final String ic_attendees = "ic_attendees";
    public static final String ic_building = "ic_building";
    public static final String ic_bus = "ic_bus";
    public static final String ic_calendar_today = "ic_calendar_today";
    public static final String ic_chats = "ic_chats";
    public static final String ic_events = "ic_events";
    public static final String ic_exhibitors = "ic_exhibitors";
    public static final String ic_exhibitors_game = "ic_exhibitors_game";
    public static final String ic_faro = "ic_faro";
    public static final String ic_feeds = "ic_feeds";
    public static final String ic_floor_map = "ic_floor_map";
    public static final String ic_game = "ic_game";
    public static final String ic_leaderboard = "ic_leaderboard";
    public static final String ic_leads = "ic_leads";
    public static final String ic_login = "ic_login";
    public static final String ic_logout = "ic_logout";
    public static final String ic_my_favourites = "ic_my_favourites";
    public static final String ic_my_profile = "ic_my_profile";
    public static final String ic_my_schedule = "ic_my_schedule";
    public static final String ic_one_to_one = "ic_one_to_one";
    public static final String ic_other = "ic_other";
    public static final String ic_postsurvey = "ic_postsurvey";
    public static final String ic_qa = "ic_qa";
    public static final String ic_qr = "ic_qr";
    public static final String ic_running = "ic_running";
    public static final String ic_speakers = "ic_speakers";
    public static final String ic_sponsors = "ic_sponsors";
    public static final String ic_weather = "ic_weather";
    public static final String ic_web = "ic_web";

    // ---------------------------------------------------------------- event id columns

    /**
     * Event id column of each local table, named with the prefix of the table's other columns.
     */
    public static final String B_ATTENDEE_EVENT_ID = "at_event_id";                      // attendeesTable, attendeesFTS
    public static final String B_ATTENDEES_STARRED_EVENT_ID = "str_event_id";            // attendeesStarredTable
    public static final String B_BANNER_EVENTID = "bn_eventId";                          // bannerTable
    public static final String B_CONFIG_EVENT_ID = "co_event_id";                        // configTable
    public static final String B_SATUS_EVENTID = "st_eventId";                           // statusTable
    public static final String B_DAY_EVENT_ID = "da_event_id";                           // dayTable
    public static final String B_EXHIBITOR_EVENT_ID = "ex_event_id";                     // exhibitorTable
    public static final String B_EXHIBITOR_CATEGORIES_EVENT_ID = "excpeventId";          // exhibitorCategoryTable
    public static final String B_EXHIBITOR_FILTER_GROUP_EVENT_ID = "exfeventId";         // ExhibitorsFilterGroup
    public static final String B_EXHIBITOR_FILTER_CAT_EVENT_ID = "exct_eventId";         // ExhibitorsFilterCategory
    public static final String B_EXHIBITOR_VISITED_EVENT_ID = "exv_eventId";             // exhibitorsVisitedTable
    public static final String B_LEADS_EVENTID = "lds_eventId";                          // leadsTable
    public static final String B_MENU_EVENT_ID = "mn_event_id";                          // menuTable
    public static final String B_MENU_CONF_EVENT_ID = "mncf_event_id";                   // menuconfigTable
    public static final String B_ROOM_EVENTID = "ro_event_id";                           // roomTable
    public static final String B_SESSION_EVENT_ID = "se_event_id";                       // sessionTable
    public static final String B_SESSIONSPEAKER_SESSION_EVENTID = "ss_event_id";         // sessionponentTable
    public static final String B_SPEAKERS_EVENT_ID = "sp_event_id";                      // ponentsTable, speakersessionTable, ponentsFTS
    public static final String B_SPONSOR_EVENTID = "spo_event_id";                       // sponsorTable
    public static final String B_SPONSOR_CATEGORY__EVENTID = "sc_event_id";              // sponsorCatTable
}
