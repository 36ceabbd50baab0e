/*
 * Holds the REST endpoint templates the app calls, built by joining the versioned API root
 * URL_PATH with resource paths. Each %s marks a value that callers fill with String.format in
 * left-to-right order, so a template with three %s needs three arguments. Extending AppConfig lets
 * code reach shared settings such as APP_ID through this class too. Every field is a constant
 * expression, so the compiler copies the values into classes that use them, and a change here
 * needs those classes rebuilt.
 */
package com.jalnono.ecstaticresources;

public class BrandingResources extends AppConfig{

    /**
     * Root of every URL_PATH_ template below except URL_PATH_MEETINGS_DV; it ends in a slash, so
     * the paths appended to it start without one.
     */
    public static final String URL_PATH = "https://events.example/api/v2/";
    /**
     * Same host string as the inherited URL_MAIN_PATH, with no API segment and no trailing slash.
     */
    public static final String URL_ABS_PICS_PATH = "https://events.example";
    public static final String URL_PICS_PATH = "";

    // Version de la app
    public static final String APP_VERSION = "";

    // Path definitions
    public static final String URL_PATH_AGENDADATA = URL_PATH+"events/%s/sessions/agenda_data";
    /**
     * For example, String.format(URL_PATH_ATTENDEES, 7) yields URL_PATH followed by
     * events/7/attendees.
     */
    public static final String URL_PATH_ATTENDEES=URL_PATH+"events/%s/attendees";
    /**
     * Two values in order: the one after apps, then the one after banners.
     */
    public static final String URL_PATH_BANNER = URL_PATH+"apps/%s/banners/%s";
    /**
     * No placeholder, so it can be used without formatting, as can the login, push and
     * configuration paths.
     */
    public static final String URL_PATH_EVENTS=URL_PATH+"events";
    public static final String URL_PATH_CATEGORY_EVENTS=URL_PATH+"events/categories";
    public static final String URL_PATH_USER=URL_PATH+"users/%s";
    public static final String URL_PATH_DAYS=URL_PATH+"events/%s/sessions/days";
    public static final String URL_PATH_EVENTS_BY_ID=URL_PATH+"events/%s";
    public static final String URL_PATH_EXHIBITORS=URL_PATH+"events/%s/exhibitors";
    public static final String URL_PATH_EXHIBITORS_FILES=URL_PATH+"events/%s/exhibitors/%s/files";
    public static final String URL_PATH_EXHIBITORS_GET_VISIT=URL_PATH+"events/%s/attendees/%s/exhibitors_visited";
    /**
     * Three values in order: the one after events, the one after attendees, and the exhibitor
     * placed last.
     */
    public static final String URL_PATH_EXHIBITORS_SET_VISIT=URL_PATH+"events/%s/attendees/%s/visit_exhibitor/%s";
    public static final String URL_PATH_CATEGORIES_EXHIBITORS=URL_PATH+"events/%s/exhibitors/categories";
    public static final String URL_PATH_GET_EXHIBITORS_LIKE=URL_PATH+"events/%s/exhibitors/likes";
    /**
     * User value first, exhibitor second; the other like_ paths under users follow the same order.
     */
    public static final String URL_PATH_LIKE_EXHIBITORS=URL_PATH+"users/%s/like_exhibitor/%s";
    public static final String URL_PATH_LOGIN=URL_PATH+"users/login";
    public static final String URL_PATH_LOGIN_OTP=URL_PATH+"users/login_otp";
    public static final String URL_PATH_REQUEST_OTP=URL_PATH+"users/otp_request";
    public static final String URL_PATH_CONSUME_OTP=URL_PATH+"users/consume_otp";
    public static final String URL_PATH_ONE_TWO_ONE=URL_PATH+"events/%s/onetoone/autologin";
    public static final String URL_PATH_MEETINGS=URL_PATH+"events/%s/onetoone/confirmed_meetings";
    /**
     * Not under the API root: it is the bare host string of URL_ABS_PICS_PATH.
     */
    public static final String URL_PATH_MEETINGS_DV = URL_ABS_PICS_PATH;
    /**
     * The app segment is written as 163 rather than built from APP_ID, though it equals APP_ID's
     * current value; changing APP_ID leaves this and URL_PATH_MENU as they are.
     */
    public static final String URL_PATH_CONFIGURATION = URL_PATH+"apps/163";
    public static final String URL_PATH_MAPS = URL_PATH+"apps/%s/maps/%s";
    public static final String URL_PATH_MENU=URL_PATH+"apps/163/menu/%s";
    public static final String URL_PATH_PUSH=URL_PATH+"push";
    public static final String URL_PATH_PONENTS=URL_PATH+"events/%s/speakers";
    public static final String URL_PATH_LIKE_SPEAKERS=URL_PATH+"users/%s/like_speaker/%s";
    public static final String URL_PATH_SPEAKERS_FILES=URL_PATH+"events/%s/speakers/%s/files";
    public static final String URL_PATH_SPEAKERS_SESSIONS=URL_PATH+"events/%s/speakers/%s/sessions";
    public static final String URL_PATH_SPEAKER_RATE=URL_PATH+"users/%s/rate_speaker/%s";
    public static final String URL_PATH_GET_SPEAKERS_LIKE=URL_PATH+"events/%s/speakers/likes";
    /**
     * Here the user value follows users/, whereas the session and attendee sync paths put it at
     * the end.
     */
    public static final String URL_PATH_SINCRO_LIKE_SPEAKERS=URL_PATH+"users/%s/likes_speakers";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPEAKERS=URL_PATH+"users/%s/delete_likes_speakers";
    public static final String URL_PATH_REGISTER_SESSIONS=URL_PATH+"events/%s/attendees/%s/register_session";
    public static final String URL_PATH_SESSIONS=URL_PATH+"events/%s/sessions";
    public static final String URL_PATH_SESSIONS_FILES=URL_PATH+"events/%s/sessions/%s/files";
    public static final String URL_PATH_STREAMS=URL_PATH+"events/%s/streams";
    public static final String URL_PATH_ROOMS=URL_PATH+"events/%s/rooms";
    public static final String URL_PATH_CHECKIN_SESSION=URL_PATH+"events/%s/attendees/%s/checkin_session";
    public static final String URL_PATH_LEAVE_SESSIONS=URL_PATH+"events/%s/attendees/%s/leave_session";
    public static final String URL_PATH_SESSIONS_PONENTS=URL_PATH+"events/%s/sessions/%s/speakers";
    public static final String URL_PATH_LIKE_SESSION=URL_PATH+"users/%s/like_session/%s";
    /**
     * Identical string to URL_PATH_LIKE_SESSION, so the constant alone does not tell the two
     * requests apart.
     */
    public static final String URL_PATH_DELETE_LIKE_SESSION=URL_PATH+"users/%s/like_session/%s";
    public static final String URL_PATH_SESSION_RATE=URL_PATH+"users/%s/rate_session/%s";
    public static final String URL_PATH_GET_SESSIONS_LIKE=URL_PATH+"events/%s/sessions/likes";
    /**
     * One placeholder, placed after likes_sessions rather than after users.
     */
    public static final String URL_PATH_SINCRO_LIKE_SESSIONS=URL_PATH+"users/likes_sessions/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SESSIONS=URL_PATH+"users/delete_likes_sessions/%s";
    public static final String URL_PATH_LEADERBOARD_CLASSIFICATION=URL_PATH+"events/%s/attendees/classification";
    public static final String URL_PATH_LEADERBOARD_MY_CLASSIFICATION=URL_PATH+"events/%s/attendees/%s/classification";
    public static final String URL_PATH_ATTENDEE_INFO=URL_PATH+"events/%s/attendees/%s";
    public static final String URL_PATH_ATTENDEE_FIREBASE_INFO=URL_PATH+"users/%s/firebase_uid/";
    public static final String URL_PATH_SAVE_PHOTO=URL_PATH+"users/%s/save_photo";
    public static final String URL_PATH_UPDATE_PROFILE = URL_PATH+"users/%s/update_profile";
    /**
     * The public and private questionnaire paths take the same two values: the one after events,
     * then the one after attendees.
     */
    public static final String URL_PATH_MYPROFILE_PUBLIC_REGISTRATION = URL_PATH+"events/%s/attendees/%s/public_registration_questionarie";
    public static final String URL_PATH_MYPROFILE_PRIVATE_REGISTRATION = URL_PATH+"events/%s/attendees/%s/private_registration_questionnaire";
    public static final String URL_PATH_MYPROFILE_REGISTRATION = URL_PATH+"events/%s/attendees/%s/registration_questionarie";
    public static final String URL_PATH_NOTES=URL_PATH+"users/%s/notes";
    /**
     * Two values, user then note, and the template ends with a slash after the note.
     */
    public static final String URL_PATH_NOTES_NOTE_ID=URL_PATH+"users/%s/notes/%s/";
    public static final String URL_PATH_LIKE_ATTENDEE = URL_PATH+"users/%s/follow_user/%s";
    public static final String URL_PATH_SINCRO_LIKE_ATTENDEES=URL_PATH+"users/follows_users/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_ATTENDEES=URL_PATH+"users/%s/delete_follows_users";
    /**
     * The second value sits after follows, unlike the other attendee paths where it follows
     * attendees.
     */
    public static final String URL_PATH_GET_ATTENDEE_LIKE = URL_PATH+"events/%s/attendees/follows/%s";
    public static final String URL_PATH_REGISTRATION_FORM=URL_PATH+"events/%s/registration_form";
    public static final String URL_PATH_REGISTRATION_CONFIGURATION_FORM=URL_PATH+"events/configuration";
    public static final String URL_PATH_TABS=URL_PATH+"apps/%s/additional_tabs/%s";
    public static final String URL_PATH_SPONSOR=URL_PATH+"events/%s/sponsors";
    public static final String URL_PATH_SPONSOR_FILES=URL_PATH+"events/%s/sponsors/%s/files";
    public static final String URL_PATH_SPONSOR_CAT=URL_PATH+"events/%s/sponsors_categories";
    public static final String URL_PATH_GET_SPONSORS_LIKE=URL_PATH+"events/%s/sponsors/likes";
    public static final String URL_PATH_LIKE_SPONSOR=URL_PATH+"users/%s/like_sponsor/%s";
    /**
     * Two values, unlike the speaker sync path which takes one: the user, then the value after
     * likes_sponsors.
     */
    public static final String URL_PATH_SINCRO_LIKE_SPONSORS=URL_PATH+"users/%s/likes_sponsors/%s";
    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPONSOR=URL_PATH+"users/%s/delete_likes_sponsors/%s";
    public static final String URL_PATH_POST_EVENT_SURVEYS_CONTENT=URL_PATH+"events/%s/webview_post_event_survey";
    public static final String URL_PATH_SESSION_SURVEYS_CONTENT=URL_PATH+"events/%s/sessions/%s/webview_session_survey";
    public static final String URL_PATH_SPEAKERS_SURVEYS_CONTENT=URL_PATH+"events/%s/speakers/%s/webview_speaker_survey";
    public static final String URL_PATH_SHARE_ATTENDEE=URL_PATH+"events/%s/attendees/%s/share_url";
    public static final String URL_PATH_SHARE_SESSION=URL_PATH+"events/%s/sessions/%s/share_url";
    public static final String URL_PATH_SHARE_SPEAKER=URL_PATH+"events/%s/speakers/%s/share_url";
    public static final String URL_PATH_SHARE_SPONSOR=URL_PATH+"events/%s/sponsors/%s/share_url";
    public static final String URL_PATH_MULTILANGUAGE=URL_PATH+"events/%s/languages";
    /**
     * Does not use URL_PATH: the single %s takes the whole base address, so formatting it with
     * URL_MAIN_PATH gives that host plus /account/forgot_password_mobile.
     */
    public static final String URL_FORGOTTEN_PATH = "%s/account/forgot_password_mobile";
    public static final String URL_PATH_VIDEOCALL = URL_PATH+"videocalls/%s";
    public static final String URL_PATH_TERMS = URL_PATH+"users/%s/terms";
    public static final String URL_PATH_LOGIN_SINGLE = URL_PATH+"users/loginPasswordSingleClient";
    public static final String URL_PATH_METHODS = URL_PATH+"users/login_methods";
    /**
     * Three placeholders, the last inside the destiny query parameter; String.format does not
     * URL-encode, so a value containing & or ? must be encoded before it is passed.
     */
    public static final String URL_PATH_REDIRECT = URL_PATH+"apps/%s/redirect/%s?destiny=%s";
    /**
     * Built from URL_PATH_USER, so it expands to the same users/%s/save_photo template as
     * URL_PATH_SAVE_PHOTO.
     */
    public static final String URL_PATH_USER_SAVE_PHOTO  = URL_PATH_USER+"/save_photo";
    /**
     * No placeholder, and the path ends with a slash after token.
     */
    public static final String URL_TOKEN_PATH = URL_PATH+"oauth/token/";

    /**
     * These three keys match the final segments of URL_PATH_STREAMS, URL_PATH_ROOMS and
     * URL_PATH_DAYS.
     */
    public static final String SESSION_DATA_STREAMS="streams";
    public static final String SESSION_DATA_ROOMS="rooms";
    public static final String SESSION_DATA_DAYS="days";
    public static final String URL_PATH_LEADS=URL_PATH+"events/%s/leads";
    public static final String URL_PATH_QUESTION_FILTER =URL_PATH+"events/%s/questions_filters";
    public static final String URL_PATH_QUESTION_FILTER_RESPONSES=URL_PATH+"events/%s/questions_filters_responses";
    /**
     * Two values: the one after events, then the one after matchmaking; the starred path takes the
     * same pair.
     */
    public static final String URL_PATH_MATCHMAKING_HIGHLIGHTED =URL_PATH+"events/%s/matchmaking/%s/highlighted";
    public static final String URL_PATH_MATCHMAKING_STARRED =URL_PATH+"events/%s/matchmaking/%s/starred";
}
