/*
 * Keeps the signed-in user's profile in shared preferences, creates the userTable, memberTable and
 * registrationTable schema, and works out whether that user is an attendee of an event. Profile
 * reads and writes go through Preferences.getUser and putUser; only updateUserQR touches
 * userTable. Attendee status comes from ORMAttendee's local counts and lookups, with a server
 * request through ECAttendeesService when no attendees are stored for the event. getInstance must
 * run before updateUserQR, because it sets the static database helper and request object. It also
 * sets the static context and eventId that the other methods and the success listener read.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.IRefreshIsUserAttendeeBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

public class ORMLastMessageRead extends ORMbase implements DatabaseOperation, IORM {
    /**
     * Created eagerly; getInstance hands back this one object after refreshing the shared static
     * state.
     */
    private static ORMLastMessageRead ourInstance = new ORMLastMessageRead();

    /**
     * Static and assigned only in getInstance, so updateUserQR fails with a NullPointerException
     * if getInstance has not run first.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;
    private static DatabaseOperationRequest<User> databaseOperation;

    public ORMLastMessageRead() {

    }

    /**
     * The context it writes is shared static state, so creating any instance this way also changes
     * the context the singleton uses.
     */
    public ORMLastMessageRead(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Each call replaces the helper, the request object and the context, and reloads eventId from
     * preferences (empty when none is saved). The caller's context then applies to every user of
     * the singleton.
     */
    public static ORMLastMessageRead getInstance(Context applicationContext) {
        context = applicationContext;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }


    @Override
    public void create(SQLiteDatabase db) {
        // A failure creating userTable, such as the table already existing, is logged and create
        // carries on to the next tables.
        try {
            db.execSQL("create table userTable (us_id VARCHAR,us_username VARCHAR,us_email VARCHAR,us_forgotten_password_time VARCHAR,us_created_on VARCHAR,us_last_login VARCHAR,us_active VARCHAR,us_linkedin_id VARCHAR,us_twitter_id VARCHAR,us_moderate VARCHAR,us_user_alias VARCHAR,us_first_name VARCHAR,us_last_name VARCHAR,us_role VARCHAR,us_company VARCHAR,us_linkedin_url VARCHAR,us_twitter_user VARCHAR,us_public_account VARCHAR,us_facebook_url VARCHAR,us_googleplus_url VARCHAR,us_site_url VARCHAR,us_photo_url VARCHAR,us_motto VARCHAR,us_longitude VARCHAR,us_latitude VARCHAR,us_long_bio VARCHAR,us_user_token VARCHAR,us_user_qr VARCHAR,us_phone VARCHAR,us_eventid VARCHAR,us_ticketId VARCHAR,us_delegateId VARCHAR)");
        } catch (SQLException e) {
            Utils.printMessage(e.getMessage());
        }
        // These two statements are not wrapped, so an SQLException here leaves create and reaches
        // the caller.
        db.execSQL("create table memberTable (me_meetingId VARCHAR,me_firstName VARCHAR,me_lastName VARCHAR,me_userIs VARCHAR,me_company VARCHAR,me_role VARCHAR,me_photo VARCHAR)");
        db.execSQL("create table registrationTable (re_id VARCHAR,re_question VARCHAR,re_type VARCHAR,re_language VARCHAR,re_response VARCHAR,re_attendeId VARCHAR)");
    }

    @Override
    public Integer countByEventByField(String columnName, String searchWord) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public void printErrorLog(String s) {

    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchWord) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object objectValue) {
        // The cast means any object other than a User throws ClassCastException.
        User tempContent = (User) objectValue;
        ContentValues contentValues = new ContentValues();
        // us_forgotten_password_time, us_last_login and us_user_token are never put, so an insert
        // leaves them unset and an update leaves them as they were.
        contentValues.put("us_id", tempContent.getId());
        contentValues.put("us_username", tempContent.getUsername());
        contentValues.put("us_email", tempContent.getEmail());
        contentValues.put("us_created_on", tempContent.getCreated_on());
        contentValues.put("us_active", tempContent.getActive());
        contentValues.put("us_linkedin_id", tempContent.getLinkedin_id());
        contentValues.put("us_twitter_id", tempContent.getTwitter_id());
        contentValues.put("us_moderate", tempContent.getModerate());
        contentValues.put("us_user_alias", tempContent.getUser_alias());
        contentValues.put("us_first_name", tempContent.getFirst_name());
        contentValues.put("us_last_name", tempContent.getLast_name());
        contentValues.put("us_role", tempContent.getRole());
        contentValues.put("us_company", tempContent.getCompany());
        contentValues.put("us_linkedin_url", tempContent.getLinkedin_url());
        contentValues.put("us_twitter_user", tempContent.getTwitter_user());
        contentValues.put("us_public_account", tempContent.getPublic_account());
        contentValues.put("us_facebook_url", tempContent.getFacebook_url());
        contentValues.put("us_googleplus_url", tempContent.getGoogleplus_url());
        contentValues.put("us_site_url", tempContent.getSite_url());
        contentValues.put("us_photo_url", tempContent.getPhoto_url());
        contentValues.put("us_motto", tempContent.getMotto());
        contentValues.put("us_longitude", tempContent.getLongitude());
        contentValues.put("us_latitude", tempContent.getLatitude());
        contentValues.put("us_long_bio", tempContent.getLong_bio());
        contentValues.put("us_user_qr", tempContent.getQr());
        contentValues.put("us_phone", tempContent.getPhone());
        // The event column gets a fixed value instead of anything taken from the user.
        contentValues.put("us_eventid", "");
        contentValues.put("us_ticketId", tempContent.getTicketId());
        contentValues.put("us_delegateId", tempContent.getDelegateType());

        return contentValues;

    }

    @Override
    public Object getEntity(Cursor cursor) {
        // Columns are looked up by name, so the order of columns in the table does not matter
        // here, unlike the positional reads in ORMLeads.
        return new User(cursor.getString(cursor.getColumnIndex("us_id")), cursor.getString(cursor.getColumnIndex("us_username")), cursor.getString(cursor.getColumnIndex("us_email")), cursor.getString(cursor.getColumnIndex("us_forgotten_password_time")),
                cursor.getString(cursor.getColumnIndex("us_created_on")), cursor.getString(cursor.getColumnIndex("us_active")), cursor.getString(cursor.getColumnIndex("us_linkedin_id")),
                cursor.getString(cursor.getColumnIndex("us_linkedin_id")), cursor.getString(cursor.getColumnIndex("us_twitter_id")), cursor.getString(cursor.getColumnIndex("us_moderate")),
                cursor.getString(cursor.getColumnIndex("us_user_alias")), cursor.getString(cursor.getColumnIndex("us_first_name")), cursor.getString(cursor.getColumnIndex("us_last_name")),
                cursor.getString(cursor.getColumnIndex("us_role")), cursor.getString(cursor.getColumnIndex("us_company")), cursor.getString(cursor.getColumnIndex("us_linkedin_url")),
                cursor.getString(cursor.getColumnIndex("us_twitter_user")), cursor.getString(cursor.getColumnIndex("us_public_account")), cursor.getString(cursor.getColumnIndex("us_facebook_url")),
                cursor.getString(cursor.getColumnIndex("us_googleplus_url")), cursor.getString(cursor.getColumnIndex("us_site_url")), cursor.getString(cursor.getColumnIndex("us_photo_url")),
                cursor.getString(cursor.getColumnIndex("us_motto")), cursor.getString(cursor.getColumnIndex("us_longitude")), cursor.getString(cursor.getColumnIndex("us_latitude")),
                cursor.getString(cursor.getColumnIndex("us_long_bio")), cursor.getString(cursor.getColumnIndex("us_user_token")), cursor.getString(cursor.getColumnIndex("us_user_qr")),
                cursor.getString(cursor.getColumnIndex("us_phone")), cursor.getString(cursor.getColumnIndex("us_eventid")),
                cursor.getString(cursor.getColumnIndex("us_ticketId")), cursor.getString(cursor.getColumnIndex("us_delegateId")));
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sqlQuery) {
        return null;
    }

    @Override
    public Object[] getValuesAsArray(Object objectValue) {
        return new Object[0];
    }

    @Override
    public boolean insert(Object objectValue) {

        return false;
    }

    @Override
    public boolean insertList(Object objectValue) {
        return false;
    }

    @Override
    public boolean update(Object objectValue) {

        // Expects a user to be stored already, since its fields are read without a null check. The
        // ticket id and delegate type are copied from the stored copy, so a profile that arrives
        // without them keeps the old values.
        User user = getUser();
        User userUpdated = (User) objectValue;
        userUpdated.setTicketId(user.getTicketId());
        userUpdated.setDelegateType(user.getDelegateType());

        // The result goes to preferences, not to userTable, and the method reports true in every
        // case that returns.
        Preferences.putUser(userUpdated, context);
        return true;
    }

    @Override
    public boolean delete(Object objectValue) {
        return false;
    }


    @Override
    public boolean deleteById(Object objectValue, long objectId) {
        return false;
    }

    public void deleteUser() {
        // Storing null is how the signed-in user is cleared.
        Preferences.putUser(null, context);
    }

    public boolean updateUser(User tempContent) {
        boolean result = update(tempContent);

        return result;
    }

    /**
     * A null attendee leaves the stored user unchanged, yet the method still returns true.
     * Otherwise the attendee's ticket id and category id become the user's ticket id and delegate
     * type.
     */
    public boolean updateUserInfo(Attendee attendee) {
        User user = Preferences.getUser(context);
        if (attendee != null) {
            user.setTicketId(attendee.getTicket_id());
            user.setDelegateType(attendee.getCategory_id());
            Preferences.putUser(user, context);
        }
        return true;
    }

    /**
     * Looks up this user's attendee record for the event through ORMAttendee and passes it on, so
     * a missing record reaches the null branch above.
     */
    public void updateUserInfo(String eventId) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        Attendee attendee = ormAttendee.getAttendeeInfoFromEvent(eventId);
        updateUserInfo(attendee);
    }

    public User getUser() {
        return Preferences.getUser(context);
    }

    public boolean updatePictureUser(String path) {
        User tempContent = Preferences.getUser(context);
        tempContent.setPhoto_url(path);

        Preferences.putUser(tempContent, context);

        return true;
    }

    /**
     * Marks the user with the event it logged in for before storing it. The firebase token is
     * saved under its own preferences key.
     */
    public void insertUser(UserInfo userInfo, String eventId) {
        User user = userInfo.getUser();
        user.setEventLoggedIn(eventId);
        Preferences.putUser(user, context);
        Preferences.put("firebaseToken", userInfo.getFirebaseToken(), context);
    }

    /**
     * The listener reads the static eventId when the response arrives, not when the listener is
     * built, so the latest getInstance call decides it. The stored response is then forwarded with
     * response code 18.
     */
    public Response.Listener<UserInfo> insertUserSuccessListener(final VolleyResponseListener volleyResponseListener) {
        return new Response.Listener<UserInfo>() {

            @Override
            public void onResponse(UserInfo response) {
                insertUser(response, eventId);
                volleyResponseListener.onResponse(response, 18);
            }
        };
    }

    /**
     * Reads from the context passed in, not the shared one, and gives an empty string when no user
     * is stored.
     */
    public String getUserId(Context context) {
        User tempUser = Preferences.getUser(context);
        if (tempUser != null)
            return tempUser.getId();
        return "";
    }

    /**
     * Returns 0 with no stored user, 2 when the user is a local attendee of the event and 1
     * otherwise. For example, a stored user and an event with no local attendees gives 1. Calling
     * getInstance here resets the shared static state to contextPath.
     */
    public int statusOfUserForThisEvent(String eventId, Context contextPath) {
        User tempUser = getInstance(contextPath).getUser();
        if (tempUser == null) {
            return 0;
        }
        // Any exception from this count is logged instead of thrown, and the code below then
        // queries again.
        try {
            ORMAttendee.getInstance(contextPath).getAttendeeCount(eventId);
        } catch (Exception exception) {
            Utils.printMessage("IOException " + exception.getLocalizedMessage());
        }
        // An empty event id skips the lookups and gives 1.
        if (!eventId.equals("")) {
            if (ORMAttendee.getInstance(contextPath).getAttendeeCount(eventId) == 0) {
                return 1;
            } else if (Boolean.TRUE.equals(ORMAttendee.getInstance(contextPath).isUserAttendee(tempUser.getId(), eventId))) {
                return 2;
            } else {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Reports through callbacks instead of a return value. With fetchNewData false it reports true
     * at once, even with no user. A null user gives onRefreshRequestIsNotUser(0).
     */
    public void statusOfUserForThisEvent(final User user, boolean fetchNewData, final String eventIdParam
            , final Context ContextParam, final IRefreshIsUserAttendeeBack iRefreshIsUserAttendeeBack,
                                         final int requestCode, final Object argument) {


        if (!fetchNewData) {
            iRefreshIsUserAttendeeBack.onRefreshRequest(true, requestCode, argument);
        } else if (user == null) {
            iRefreshIsUserAttendeeBack.onRefreshRequestIsNotUser(0, ContextParam);
        } else if (ORMAttendee.getInstance(ContextParam).getAttendeeCount(eventIdParam) != 0) {
            if (Boolean.TRUE.equals(ORMAttendee.getInstance(ContextParam).isUserAttendee(user.getId(), eventIdParam))) {
                iRefreshIsUserAttendeeBack.onRefreshRequest(true, requestCode, argument);
            } else if (Boolean.FALSE.equals(ORMAttendee.getInstance(ContextParam).isUserAttendee(user.getId(), eventIdParam))) {
                iRefreshIsUserAttendeeBack.onRefreshRequestIsNotUser(1, ContextParam);
            }
        } else if (ORMAttendee.getInstance(ContextParam).getAttendeeCount(eventIdParam) == 0) {
            // With no local attendees the server is asked, and its response is cast to Boolean and
            // forwarded. onError is empty, so a failed request gives the caller no callback.
            ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(ContextParam, eventIdParam, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response, int responseCode) {
                    iRefreshIsUserAttendeeBack.onRefreshRequest((Boolean) response, requestCode, argument);
                }

                @Override
                public void onError(String message) {

                }
            }, user.getId(), false);
        }

    }

    /**
     * Offline form that never contacts the server. No user gives code 0, and local attendees give
     * true or not-attendee code 1. An event with no local attendees returns without any callback.
     */
    public void offlineStatusOfUserForThisEvent(String eventIdParam, Context ContextParam, IRefreshIsUserAttendeeBack iRefreshIsUserAttendeeBack, int requestCode, Object argument) {
        User tempUser = getInstance(ContextParam).getUser();
        if (tempUser == null) {
            iRefreshIsUserAttendeeBack.onRefreshRequestIsNotUser(0, ContextParam);
            return;
        }

        if (ORMAttendee.getInstance(ContextParam).getAttendeeCount(eventIdParam) != 0) {
            if (Boolean.TRUE.equals(ORMAttendee.getInstance(ContextParam).isUserAttendee(tempUser.getId(), eventIdParam))) {
                iRefreshIsUserAttendeeBack.onRefreshRequest(true, requestCode, argument);
                return;
            } else {
                iRefreshIsUserAttendeeBack.onRefreshRequestIsNotUser(1, ContextParam);
                return;
            }
        }

        return;
    }

    public void updateUserQR(String userQRtoken, String userId) {
        // The id is bound through the ? placeholder instead of being joined into the SQL. Only
        // us_user_qr changes, on every row whose us_id matches.
        cidatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("us_user_qr", userQRtoken);
        String[] whereArg = {userId};
        databaseOperation.update(User.class, cidatabase, "userTable",
                "us_id=?", whereArg, contentValues);

    }
}
