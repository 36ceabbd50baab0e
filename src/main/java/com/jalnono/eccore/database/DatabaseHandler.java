package com.jalnono.eccore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecstaticresources.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Entry to the app's local database (AppConfig.DATABASE_NAME). Every handler hands out the same
 * DatabaseHelper, so the whole app shares one connection.
 */
public class DatabaseHandler {

    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper databaseHelper;

    private final Context context;

    /**
     * The first handler opens the helper with the application context of its context.
     */
    public DatabaseHandler(Context context) {
        this.context = context;
        synchronized (DatabaseHandler.class) {
            if (databaseHelper == null) {
                Context appContext = context.getApplicationContext();
                databaseHelper = new DatabaseHelper(appContext != null ? appContext : context);
            }
        }
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }


    /**
     * The logged user, null when nobody is logged in (the user lives in Preferences, as ORMUser
     * keeps it).
     */
    public User getUser() {
        return Preferences.getUser(context);
    }

    /**
     * Logs out in the event the app is showing.
     */
    public void dologout(Context context, boolean isMultievent) {
        dologout(context, isMultievent, ORMInfo.getInstance(context).getCurrentEvent());
    }

    /**
     * Forgets the logged user: the stored user and his Firebase token and white-label domain, and
     * every table holding what belongs to him (likes, notes, leads, meetings, registration answers,
     * visits, matchmaking) or what was fetched with his rights (the attendee lists, the menu of
     * eventId, which is stored with his ticket rights). The cache times are cleared so the next
     * user fetches everything again. A multi-event app also forgets the current event, so the
     * event list opens again; a single-event app keeps its only event. The app token stays: it
     * belongs to the app, not to the user.
     */
    public void dologout(Context context, boolean isMultievent, String eventId) {
        Preferences.putUser(null, context);
        Preferences.remove("firebaseToken", context);
        Preferences.remove("client_wl", context);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : USER_TABLES) {
                db.delete(table, null, null);
            }
            db.delete("sessionTable", "se_id LIKE ?", new String[]{"MT%"});
            if (eventId != null && !eventId.isEmpty()) {
                db.delete("menuTable", StaticResources.B_MENU_EVENT_ID + " = ?", new String[]{eventId});
                db.delete("menuconfigTable", StaticResources.B_MENU_CONF_EVENT_ID + " = ?", new String[]{eventId});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Utils.printMessage("dologout: " + e.getMessage());
        } finally {
            db.endTransaction();
        }

        if (isMultievent) {
            ORMInfo.getInstance(context).insertCurrentEvent("");
            StaticResources.setEventChoosed("");
            Preferences.put("eventId", "", context);
        }
    }

    /**
     * Tables emptied at logout.
     */
    private static final String[] USER_TABLES = {
            "userTable", "memberTable", "registrationTable",
            "attendeesTable", "attendeesFTS", "attendeesStarredTable", "attendeeHighlightedTable",
            "attendeeLikeTable", "speakerLikeTable", "sessionLikeTable", "sponsorLikeTable", "exhibitorLikeTable",
            "notesTable", "leadsTable", "exhibitorsVisitedTable", "eventRegistrationTable",
            ORMCache.TABLE};

    /**
     * Copies the database file to the app's external files folder (for inspection); used when
     * AppConfig.EXPORT_DATABASE is on.
     */
    public void exportDDBB() {
        File source = context.getDatabasePath(AppConfig.DATABASE_NAME);
        File folder = context.getExternalFilesDir(null);
        if (!source.exists() || folder == null) {
            Utils.printMessage("exportDDBB: nothing to export");
            return;
        }
        File target = new File(folder, AppConfig.DATABASE_NAME + ".db");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Utils.printMessage("exportDDBB: " + e.getMessage());
        }
    }

    /**
     * Opens the database and creates its tables. The ORMs close the handle they got when they are
     * done, but the handle is shared by every ORM and thread: each getWritableDatabase /
     * getReadableDatabase takes a reference and each close gives one back, so a close never cuts
     * another ORM's work short and the connection stays open.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, AppConfig.DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = super.getWritableDatabase();
            db.acquireReference();
            return db;
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            SQLiteDatabase db = super.getReadableDatabase();
            db.acquireReference();
            return db;
        }

        /**
         * The tables as the ORMs read and write them. Column order matters: ORMConfig, ORMDays,
         * ORMShare and ORMSponsorsCategories read some columns by position.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String statement : schema()) {
                db.execSQL(statement);
            }
        }

        /**
         * Everything stored is a copy of the server's data or comes back with the next login, so
         * an upgrade starts from an empty database.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The full-text tables go first: dropping them drops their shadow tables too.
            db.execSQL("DROP TABLE IF EXISTS attendeesFTS");
            db.execSQL("DROP TABLE IF EXISTS ponentsFTS");
            ArrayList<String> tables = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name NOT LIKE ?",
                    new String[]{"table", "sqlite_%", "android_%"});
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }

        private static ArrayList<String> schema() {
            ArrayList<String> s = new ArrayList<>();
            // ORMUser
            s.add("create table userTable (us_id VARCHAR,us_username VARCHAR,us_email VARCHAR," +
                    "us_forgotten_password_time VARCHAR,us_created_on VARCHAR,us_last_login VARCHAR," +
                    "us_active VARCHAR,us_linkedin_id VARCHAR,us_twitter_id VARCHAR,us_moderate VARCHAR," +
                    "us_user_alias VARCHAR,us_first_name VARCHAR,us_last_name VARCHAR,us_role VARCHAR," +
                    "us_company VARCHAR,us_linkedin_url VARCHAR,us_twitter_user VARCHAR,us_public_account VARCHAR," +
                    "us_facebook_url VARCHAR,us_googleplus_url VARCHAR,us_site_url VARCHAR,us_photo_url VARCHAR," +
                    "us_motto VARCHAR,us_longitude VARCHAR,us_latitude VARCHAR,us_long_bio VARCHAR,us_user_token VARCHAR," +
                    "us_user_qr VARCHAR,us_phone VARCHAR,us_eventid VARCHAR,us_ticketId VARCHAR,us_delegateId VARCHAR)");
            s.add("create table memberTable (me_meetingId VARCHAR,me_firstName VARCHAR,me_lastName VARCHAR," +
                    "me_userIs VARCHAR,me_company VARCHAR,me_role VARCHAR,me_photo VARCHAR)");
            s.add("create table registrationTable (re_id VARCHAR,re_question VARCHAR,re_type VARCHAR," +
                    "re_language VARCHAR,re_response VARCHAR,re_attendeId VARCHAR)");

            // ORMAttendee: the table and its FTS3 mirror have the same columns
            String attendees = StaticResources.B_ATTENDEE_EVENT_ID + " VARCHAR,at_first_name VARCHAR,at_last_name VARCHAR," +
                    "at_role VARCHAR,at_company VARCHAR,at_photo_url VARCHAR,at_email VARCHAR,at_user_id VARCHAR,at_id VARCHAR," +
                    "at_updated VARCHAR,at_qr_code VARCHAR,at_motto VARCHAR,at_longbio VARCHAR,at_public_profile VARCHAR," +
                    "at_linkedin_url VARCHAR,at_twitter_user VARCHAR,at_facebook_url VARCHAR,at_googleplus_url VARCHAR," +
                    "at_ticket_id VARCHAR,at_category_id VARCHAR,at_confirmed INTEGER,at_uid INTEGER,at_website VARCHAR)";
            s.add("create table attendeesTable (" + attendees);
            s.add("CREATE VIRTUAL TABLE attendeesFTS USING fts3 (" + attendees);
            s.add("create table attendeeLikeTable (atlk_id VARCHAR,atlk_status VARCHAR)");
            // ORMAttendeeStarred
            s.add("create table attendeesStarredTable (str_id VARCHAR," + StaticResources.B_ATTENDEES_STARRED_EVENT_ID + " VARCHAR)");
            // ORMAttendeeHightlighted
            s.add(ORMAttendeeHightlighted.CREATE_TABLE);
            // ORMAttendeeQuestionsResponses
            s.add(ORMAttendeeQuestionsResponses.CREATE_TABLE);

            // ORMBanner
            s.add("create table bannerTable (bn_imagePath VARCHAR,bn_timePreview VARCHAR,bn_timeRotation VARCHAR," +
                    "bn_type VARCHAR," + StaticResources.B_BANNER_EVENTID + " VARCHAR,bn_id VARCHAR)");

            // ORMConfig (configTable is read by position), statusTable (ORMStatus), info (ORMInfo)
            s.add("create table configTable (co_private VARCHAR," + StaticResources.B_CONFIG_EVENT_ID
                    + " VARCHAR,co_urlmenu VARCHAR,co_jsonmenu VARCHAR,co_multilanguage VARCHAR," +
                    "co_defaultlanguage VARCHAR,co_main_color VARCHAR,co_secondary_color VARCHAR," +
                    "co_backgorund_color VARCHAR,co_bartint_color VARCHAR,co_barcolor_color VARCHAR," +
                    "co_hasbanners VARCHAR,co_jsonmenu_string VARCHAR,co_survey_speacker VARCHAR," +
                    "co_survey_session VARCHAR,co_survey_post VARCHAR,co_wl VARCHAR,co_privi_favs VARCHAR," +
                    "co_privi_rate VARCHAR,co_privi_notes VARCHAR,co_privi_linkedin VARCHAR)");
            s.add("create table statusTable (" + StaticResources.B_SATUS_EVENTID + " VARCHAR,st_feedStatus VARCHAR)");
            s.add("create table info (eventid VARCHAR,feedNonRead VARCHAR)");

            // ORMDays (read by position)
            s.add("create table dayTable (da_id VARCHAR,da_opening VARCHAR,da_closing VARCHAR,"
                    + StaticResources.B_DAY_EVENT_ID + " VARCHAR,da_day VARCHAR)");

            // ORMEventRegistrationConfiguration
            s.add("create table eventRegistrationTable (er_eventId VARCHAR,re_isMatchmaking VARCHAR,re_isformCompleted VARCHAR,re_isEnable VARCHAR,re_hasTinderStyle VARCHAR)");

            // ORMEvents, ORMEventsCategory, ORMLanguages
            s.add("create table eventsTable (ev_id VARCHAR PRIMARY KEY,ev_ownerId VARCHAR,ev_title VARCHAR," +
                    "ev_description VARCHAR,ev_image VARCHAR,ev_startTime VARCHAR,ev_endTime VARCHAR,ev_webSite VARCHAR," +
                    "ev_closed VARCHAR,ev_timezone VARCHAR,ev_venueAddress VARCHAR,ev_venueName VARCHAR,ev_latitude VARCHAR," +
                    "ev_longitude VARCHAR,ev_language VARCHAR,ev_url VARCHAR,ev_isprivate VARCHAR,ev_categoriId VARCHAR," +
                    "ev_twitterTag VARCHAR)");
            s.add("create table eventsCategoryTable (evcid VARCHAR,evcstatus VARCHAR,evcname VARCHAR)");
            s.add(ORMLanguages.CREATE_TABLE);

            // ORMExhibitor
            s.add("create table exhibitorTable (ex_first_name VARCHAR,ex_last_name VARCHAR,ex_role VARCHAR,ex_company VARCHAR,ex_photo_url VARCHAR,ex_email VARCHAR," +
                    "ex_id VARCHAR,ex_type VARCHAR," + StaticResources.B_EXHIBITOR_EVENT_ID + " VARCHAR,ex_language VARCHAR,ex_translation_of VARCHAR,ex_porder VARCHAR," +
                    "ex_numsession VARCHAR,ex_description VARCHAR,ex_rate VARCHAR,ex_twitter VARCHAR,ex_linkedin VARCHAR,ex_youtube VARCHAR,ex_instagram VARCHAR,ex_facebook VARCHAR,ex_stand VARCHAR" +
                    ",link VARCHAR,qr VARCHAR)");
            s.add("create table exhibitorCategoryTable (excpid VARCHAR,excpcategoryId VARCHAR," + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " VARCHAR)");
            s.add("create table exhibitorsVisitedTable (" + StaticResources.B_EXHIBITOR_VISITED_EVENT_ID + " VARCHAR,exv_exhibitorsvisitedId VARCHAR PRIMARY KEY ," +
                    "exv_date VARCHAR)");
            s.add("create table ExhibitorsFilterGroup (" + StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID + " VARCHAR,exfgroupId VARCHAR,exfname VARCHAR)");
            s.add("create table ExhibitorsFilterCategory (" + StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID + " VARCHAR,exct_groupId VARCHAR,exct_categoryId VARCHAR,exct_name VARCHAR" +
                    ",exct_descripcion VARCHAR)");
            s.add("create table exhibitorStaffTable (staff_event_id VARCHAR,staff_stand_id VARCHAR,staff_email VARCHAR,staff_user_id INT" +
                    ",staff_attendee_id INT,staff_status VARCHAR,staff_photo_url VARCHAR,staff_first_name VARCHAR,staff_last_name VARCHAR,staff_company VARCHAR" +
                    ",staff_role VARCHAR,staff_public_account INT)");
            s.add("create table exhibitorLikeTable (exlk_id VARCHAR,exlk_status VARCHAR)");

            // ORMFirebaseSuscription
            s.add("create table firebaseSubscribed (suscription VARCHAR)");

            // ORMLeads
            s.add("create table leadsTable (lds_id VARCHAR PRIMARY KEY,lds_attendeeId VARCHAR,lds_rate VARCHAR,lds_note VARCHAR," + StaticResources.B_LEADS_EVENTID + " VARCHAR,lds_userId VARCHAR)");

            // ORMMenu, ORMMenuItems, ORMMenuConfig
            s.add("create table menuTable (" + StaticResources.B_MENU_EVENT_ID + " VARCHAR,mn_color VARCHAR,mn_title VARCHAR,mn_icon VARCHAR,mn_witdh VARCHAR,mn_heigth VARCHAR,mn_action VARCHAR,mn_object VARCHAR,mn_is_private VARCHAR,mn_withorder INT,mn_colortxt VARCHAR,mn_secondTitle VARCHAR,mn_delegateRight VARCHAR,mn_ticketRight VARCHAR,mn_visible VARCHAR,mn_sobject VARCHAR,mn_second_image VARCHAR,mn_id VARCHAR)");
            s.add("create table menuconfigTable (" + StaticResources.B_MENU_CONF_EVENT_ID + " VARCHAR,mncf_color VARCHAR,mncf_header VARCHAR,mncf_colortext VARCHAR,mncf_backimage VARCHAR)");

            // ORMTabs
            s.add(ORMTabs.CREATE_TABLE);

            // ORMChat
            s.add(ORMChat.CREATE_TABLE);

            // ORMNotes
            s.add("create table notesTable (no_id VARCHAR,no_user_id VARCHAR,no_note VARCHAR,no_resource_type VARCHAR,no_resource_id VARCHAR,no_status VARCHAR)");

            // ORMRooms
            s.add("create table roomTable (ro_id VARCHAR,ro_name VARCHAR," + StaticResources.B_ROOM_EVENTID + " VARCHAR)");

            // ORMSchedule (meetings of ORMMeeting are stored here too), ORMStream
            s.add("create table sessionTable (se_id VARCHAR," + StaticResources.B_SESSION_EVENT_ID + " VARCHAR,se_eventday VARCHAR," +
                    "se_time VARCHAR,se_opening VARCHAR,se_description VARCHAR,se_shortdesc VARCHAR,se_room VARCHAR,se_title VARCHAR," +
                    "se_sorder VARCHAR,se_stream VARCHAR,se_closing VARCHAR,se_rate VARCHAR,se_numspeakers VARCHAR," +
                    "se_translation VARCHAR,se_isMeeting VARCHAR,se_isOnline VARCHAR,se_onlineImage VARCHAR,se_closingTime VARCHAR," +
                    "se_openingTime VARCHAR,se_urlVideo VARCHAR,se_isRegistrable VARCHAR,se_registerCapacity INTEGER,se_userRegister VARCHAR)");
            s.add("create table sessionLikeTable (selk_id VARCHAR,selk_status VARCHAR)");
            s.add(ORMStream.CREATE_TABLE);

            // ORMMedia (files of sponsors, speakers, sessions and exhibitors)
            s.add(ORMMedia.CREATE_TABLE);

            // ORMShare (read by position)
            s.add("create table shareTable (sh_shareid VARCHAR PRIMARY KEY ,sh_url VARCHAR,sh_resourde_id VARCHAR,sh_resource_type VARCHAR)");

            // ORMSpeakers, ORMSessionSpeakers
            String speaker = "sp_first_name VARCHAR,sp_last_name VARCHAR,sp_role VARCHAR,sp_company VARCHAR,sp_photo_url VARCHAR," +
                    "sp_email VARCHAR,sp_id VARCHAR,sp_type VARCHAR," + StaticResources.B_SPEAKERS_EVENT_ID + " VARCHAR," +
                    "sp_language VARCHAR,sp_translation_of VARCHAR,sp_porder VARCHAR,sp_numsession VARCHAR,sp_description VARCHAR";
            s.add("create table ponentsTable (" + speaker + ",sp_rate VARCHAR,sp_link VARCHAR,sp_fullname VARCHAR," +
                    "sp_facebook_url VARCHAR,sp_youtube_url VARCHAR,sp_instagram_url VARCHAR,sp_twitter_url VARCHAR,sp_linkedin_url VARCHAR)");
            s.add("create table speakersessionTable (" + speaker + ",sps_sessionId VARCHAR)");
            s.add("CREATE VIRTUAL TABLE ponentsFTS USING fts3 (" + speaker + ")");
            s.add("create table sessionponentTable (ss_id VARCHAR,ss_eventday VARCHAR,ss_time VARCHAR,ss_description VARCHAR," +
                    "ss_color VARCHAR,ss_image VARCHAR,ss_short_description VARCHAR,ss_room VARCHAR,ss_title VARCHAR," +
                    "ss_opening VARCHAR,ss_closing VARCHAR,ss_type VARCHAR,ss_max_attendee VARCHAR,ss_language VARCHAR," +
                    "ss_translation VARCHAR,ss_streamId VARCHAR,ss_register_session VARCHAR,ss_speaker_alias VARCHAR," +
                    "ss_session_private VARCHAR,ss_speaker_id VARCHAR," + StaticResources.B_SESSIONSPEAKER_SESSION_EVENTID + " VARCHAR," +
                    "ss_isOnline VARCHAR,ss_urlVideo VARCHAR,ss_isRegistrable VARCHAR,ss_registerCapacity VARCHAR,ss_userRegister VARCHAR)");
            s.add("create table speakerLikeTable (spklk_id VARCHAR,spklk_status VARCHAR)");

            // ORMSponsors, ORMSponsorsCategories (read by position)
            s.add("create table sponsorTable (spo_if VARCHAR," + StaticResources.B_SPONSOR_EVENTID + " VARCHAR,spo_title VARCHAR," +
                    "spo_image VARCHAR,spo_link VARCHAR,spo_categoryId VARCHAR,spo_description VARCHAR,spo_facebook_url VARCHAR," +
                    "spo_youtube_url VARCHAR,spo_twitter_url VARCHAR,spo_instagram_url VARCHAR,spo_linkedin_url VARCHAR)");
            s.add("create table sponsorCatTable (sc_id VARCHAR," + StaticResources.B_SPONSOR_CATEGORY__EVENTID + " VARCHAR," +
                    "sc_name VARCHAR,sc_translateof VARCHAR,sc_order INT)");
            s.add("create table sponsorLikeTable (spolk_id VARCHAR,spolk_status VARCHAR)");

            // ORMCache, ORMAppVersion
            s.add(ORMCache.CREATE_TABLE);
            s.add(ORMAppVersion.CREATE_TABLE);

            // ORMMaps (floor maps)
            s.add(ORMMaps.CREATE_TABLE);
            return s;
        }
    }
}
