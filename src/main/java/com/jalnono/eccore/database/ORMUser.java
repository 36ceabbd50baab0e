/*
 * Keeps the signed-in user's record, mostly in Preferences and only partly in SQLite. getInstance
 * fills the static fields, and the context and eventId fields inherited from ORMbase are shared by
 * every subclass, so the last call to getInstance sets them for all of them. The Volley success
 * listeners and saveUser store the received user and then forward it to their callback. Updates
 * copy the locally stored ticket and delegate values onto the incoming user before it is saved.
 * The status methods ask ORMAttendee whether the user attends an event, and one of them fetches
 * attendees from the service when none are stored.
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
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.eccore.StaticResources;

import java.util.ArrayList;

public class ORMUser extends ORMbase implements DatabaseOperation, IORM, IUserRepository<User> {
    private static SQLiteDatabase cidatabase;
    /**
     * Both this field and dbHelper are assigned only in getInstance, so updateUserQR needs a prior
     * getInstance call or it dereferences null.
     */
    private static DatabaseOperationRequest<User> databaseOperation;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Built eagerly with the no-arg constructor, so it sets no context itself; getInstance
     * supplies one.
     */
    private static ORMUser ourInstance = new ORMUser();

    public ORMUser() {
    }

    /**
     * Assigns the static context inherited from ORMbase, so the change affects every ORM object,
     * not just this instance.
     */
    public ORMUser(Context context) {
        ORMbase.context = context;
    }

    /**
     * Each call overwrites the shared context, builds a new helper and request object, and rereads
     * eventId from Preferences (defaulting to ""), then returns the same singleton.
     */
    public static ORMUser getInstance(Context context) {
        ORMbase.context = context;
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", context);
        return ourInstance;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String sql) {
        return null;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Only the userTable statement is guarded; a SQLException there is logged and the other
        // two tables are still created.
        try {
            db.execSQL("create table userTable (us_id VARCHAR,us_username VARCHAR,us_email VARCHAR," +
                    "us_forgotten_password_time VARCHAR,us_created_on VARCHAR,us_last_login VARCHAR," +
                    "us_active VARCHAR,us_linkedin_id VARCHAR,us_twitter_id VARCHAR,us_moderate VARCHAR," +
                    "us_user_alias VARCHAR,us_first_name VARCHAR,us_last_name VARCHAR,us_role VARCHAR," +
                    "us_company VARCHAR,us_linkedin_url VARCHAR,us_twitter_user VARCHAR,us_public_account VARCHAR," +
                    "us_facebook_url VARCHAR,us_googleplus_url VARCHAR,us_site_url VARCHAR,us_photo_url VARCHAR," +
                    "us_motto VARCHAR,us_longitude VARCHAR,us_latitude VARCHAR,us_long_bio VARCHAR,us_user_token VARCHAR," +
                    "us_user_qr VARCHAR,us_phone VARCHAR,us_eventid VARCHAR,us_ticketId VARCHAR,us_delegateId VARCHAR)");
        } catch (SQLException ex) {
            Utils.printMessage(ex.getMessage());
        }
        // Unlike userTable, a failure creating this table or registrationTable propagates to the
        // caller.
        db.execSQL("create table memberTable (me_meetingId VARCHAR,me_firstName VARCHAR,me_lastName VARCHAR," +
                "me_userIs VARCHAR,me_company VARCHAR,me_role VARCHAR,me_photo VARCHAR)");
        db.execSQL("create table registrationTable (re_id VARCHAR,re_question VARCHAR,re_type VARCHAR," +
                "re_language VARCHAR,re_response VARCHAR,re_attendeId VARCHAR)");
    }

    @Override
    public void printErrorLog(String string) {

    }

    @Override
    public void saveList(ArrayList<User> items, IRepositoryResponse response) {

    }

    @Override
    public Object getEntity(Cursor c) {
        // Columns are looked up by name but passed by position, so their order must match the User
        // constructor's parameters; the cursor must already sit on a userTable row.
        User user = new User(c.getString(c.getColumnIndex("us_id")),
                c.getString(c.getColumnIndex("us_username")),
                c.getString(c.getColumnIndex("us_email")),
                c.getString(c.getColumnIndex("us_forgotten_password_time")),
                c.getString(c.getColumnIndex("us_created_on")),
                c.getString(c.getColumnIndex("us_active")),
                c.getString(c.getColumnIndex("us_linkedin_id")),
                c.getString(c.getColumnIndex("us_linkedin_id")),
                c.getString(c.getColumnIndex("us_twitter_id")),
                c.getString(c.getColumnIndex("us_moderate")),
                c.getString(c.getColumnIndex("us_user_alias")),
                c.getString(c.getColumnIndex("us_first_name")),
                c.getString(c.getColumnIndex("us_last_name")),
                c.getString(c.getColumnIndex("us_role")),
                c.getString(c.getColumnIndex("us_company")),
                c.getString(c.getColumnIndex("us_linkedin_url")),
                c.getString(c.getColumnIndex("us_twitter_user")),
                c.getString(c.getColumnIndex("us_public_account")),
                c.getString(c.getColumnIndex("us_facebook_url")),
                c.getString(c.getColumnIndex("us_googleplus_url")),
                c.getString(c.getColumnIndex("us_site_url")),
                c.getString(c.getColumnIndex("us_photo_url")),
                c.getString(c.getColumnIndex("us_motto")),
                c.getString(c.getColumnIndex("us_longitude")),
                c.getString(c.getColumnIndex("us_latitude")),
                c.getString(c.getColumnIndex("us_long_bio")),
                c.getString(c.getColumnIndex("us_user_token")),
                c.getString(c.getColumnIndex("us_user_qr")),
                c.getString(c.getColumnIndex("us_phone")),
                c.getString(c.getColumnIndex("us_eventid")),
                c.getString(c.getColumnIndex("us_ticketId")),
                c.getString(c.getColumnIndex("us_delegateId")));

        return user;
    }


    @Override
    public void getObjectById(String id, IRepositoryResponse response) {

    }
    /**
     * The returned listener saves the user through update, which keeps the locally held ticket and
     * delegate values, then forwards the whole UserInfo with response id 18.
     */
    public Response.Listener<UserInfo> insertUpdateSuccessListener(VolleyResponseListener listener) {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                updateUser(userInfo.getUser());
                listener.onResponse(userInfo, 18);
            }
        };
    }

    /**
     * Stores the reply as a fresh login stamped with the static eventId as it stands when the
     * response arrives, not when the listener was made.
     */
    public Response.Listener<UserInfo> insertUserSuccessListener(VolleyResponseListener listener) {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                insertUser(userInfo, eventId);
                listener.onResponse(userInfo, 18);
            }
        };
    }

    /**
     * Same save path as insertUpdateSuccessListener, but the callback gets only the User, with
     * response id 38.
     */
    public Response.Listener<UserInfo> insertUpdateUserSuccessListener(VolleyResponseListener listener) {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                updateUser(userInfo.getUser());
                listener.onResponse(userInfo.getUser(), 38);
            }
        };
    }

    /**
     * The repository argument is ignored; the user is read synchronously from Preferences.
     */
    @Override
    public User getUser(IRepositoryResponse repositoryResponse) {
        return getUser();
    }


    /**
     * Stamps the event id and client uuid onto the user before saving, then stores the Firebase
     * token and the client's main domain as separate preference entries.
     */
    public void insertUser(UserInfo userInfo, String eventId) {
        User user = userInfo.getUser();

        user.setEventLoggedIn(eventId);
        user.setClientUuid(userInfo.getClientUuid());

        Preferences.putUser(user, context);
        Preferences.put("firebaseToken", userInfo.getFirebaseToken(), context);
        Preferences.put("client_wl", userInfo.getClient().getMain_domain(), context);
    }

    @Override
    public User getUser() {

        return Preferences.getUser(context);
    }

    /**
     * Maps a User to userTable columns. us_eventid is always written as an empty string, and no
     * values are put for us_forgotten_password_time, us_last_login or us_user_token.
     */
    @Override
    public ContentValues getContentValues(Object entity) {
        User user = (User) entity;
        ContentValues contentValues = new ContentValues();
        contentValues.put("us_id", user.getId());
        contentValues.put("us_username", user.getUsername());
        contentValues.put("us_email", user.getEmail());
        contentValues.put("us_created_on", user.getCreated_on());
        contentValues.put("us_active", user.getActive());
        contentValues.put("us_linkedin_id", user.getLinkedin_id());
        contentValues.put("us_twitter_id", user.getTwitter_id());
        contentValues.put("us_moderate", user.getModerate());
        contentValues.put("us_user_alias", user.getUser_alias());
        contentValues.put("us_first_name", user.getFirst_name());
        contentValues.put("us_last_name", user.getLast_name());
        contentValues.put("us_role", user.getRole());
        contentValues.put("us_company", user.getCompany());
        contentValues.put("us_linkedin_url", user.getLinkedin_url());
        contentValues.put("us_twitter_user", user.getTwitter_user());
        contentValues.put("us_public_account", user.getPublic_account());
        contentValues.put("us_facebook_url", user.getFacebook_url());
        contentValues.put("us_googleplus_url", user.getGoogleplus_url());
        contentValues.put("us_site_url", user.getSite_url());
        contentValues.put("us_photo_url", user.getPhoto_url());
        contentValues.put("us_motto", user.getMotto());
        contentValues.put("us_longitude", user.getLongitude());
        contentValues.put("us_latitude", user.getLatitude());
        contentValues.put("us_long_bio", user.getLong_bio());
        contentValues.put("us_user_qr", user.getQr());
        contentValues.put("us_phone", user.getPhone());
        contentValues.put("us_eventid", "");
        contentValues.put("us_ticketId", user.getTicketId());
        contentValues.put("us_delegateId", user.getDelegateType());
        return contentValues;
    }

    @Override
    public boolean insert(Object entity) {
        return false;
    }

    @Override
    public boolean insertList(Object entity) {
        return false;
    }

    /**
     * With a null attendee nothing is stored, yet true is still returned; otherwise the stored
     * user gets the attendee's ticket id and category id as delegate type.
     */
    public boolean updateUserInfo(Attendee attendee) {
        User user1 = Preferences.getUser(context);
        if (attendee != null) {
            user1.setTicketId(attendee.getTicket_id());
            user1.setDelegateType(attendee.getCategory_id());
            Preferences.putUser(user1, context);
        }
        return true;
    }

    /**
     * Reads, modifies and rewrites the stored user; returns true in every case that completes.
     */
    public boolean updatePictureUser(String photo_url) {
        User user = Preferences.getUser(context);
        user.setPhoto_url(photo_url);
        Preferences.putUser(user, context);
        return true;
    }

    /**
     * The only write here that touches SQLite: sets us_user_qr on rows whose us_id equals user_id,
     * through the helper set by getInstance.
     */
    public void updateUserQR(String user_QR, String user_id) {
        cidatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("us_user_qr", user_QR);
        String where = "us_id=?";
        String[] whereArgs = {user_id};
        databaseOperation.update(User.class, cidatabase, "userTable", where, whereArgs, values);

    }

    public boolean updateUser(User user1) {
        update(user1);
        return true;
    }

    /**
     * The incoming user is overwritten with the stored user's ticket id and delegate type, so a
     * server copy lacking them does not clear them. The client uuid comes from FirebaseManager.
     */
    @Override
    public boolean update(Object entity) {
        User userLocal = getUser();
        User user1 = (User) entity;
        user1.setTicketId(userLocal.getTicketId());
        user1.setDelegateType(userLocal.getDelegateType());
        user1.setClientUuid(FirebaseManager.getInstance().getClientUuid(context));
        Preferences.putUser(user1, context);

        return true;
    }

    @Override
    public boolean delete(Object entity) {
        return false;
    }

    @Override
    public boolean deleteById(Object entity, long id) {
        return false;
    }

    @Override
    public Object[] getValuesAsArray(Object entity) {
        return null;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String searchWord) {
        return null;
    }

    /**
     * Looks up the attendee record for the given event and applies it as in
     * updateUserInfo(Attendee), so a missing attendee leaves the stored user unchanged.
     */
    public void updateUserInfo(String eventsId) {
        Attendee lAttendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(eventsId);
        updateUserInfo(lAttendee);
    }

    /**
     * Exactly one callback normally fires: success when not forcing a refresh, "not a user" with 0
     * for a null user, and for a stored attendee list either success or "not a user" with 1.
     */
    public void statusOfUserForThisEvent(User lUser, boolean forceRefresh, String eventId, Context context, IRefreshIsUserAttendeeBack refreshCallback, int requestType, Object dataRequestType) {
        if (!forceRefresh) {
            refreshCallback.onRefreshRequest(true, requestType, dataRequestType);
        } else {
            if (lUser == null) {

                refreshCallback.onRefreshRequestIsNotUser(0, context);
            } else {

                // isUserAttendee is called again on the else-if; when it returns null neither
                // branch runs and no callback fires.
                if (ORMAttendee.getInstance(context).getAttendeeCount(eventId) != 0) {
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(lUser.getId(), eventId)))
                        refreshCallback.onRefreshRequest(true, requestType, dataRequestType);
                    else if (Boolean.FALSE.equals(ORMAttendee.getInstance(context).isUserAttendee(lUser.getId(), eventId)))
                        refreshCallback.onRefreshRequestIsNotUser(1, context);
                } else {
                    // When no attendees are stored for the event, they are requested for this user
                    // and inserted; the Boolean in the response becomes the refresh result, and
                    // any error reports false.
                    if (ORMAttendee.getInstance(context).getAttendeeCount(eventId) == 0) {
                        //getting attendees and inserting to db
                        ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(context, eventId, new VolleyResponseListener() {
                            @Override
                            public void onResponse(Object response, int responseId) {
                                refreshCallback.onRefreshRequest((Boolean) response, requestType, dataRequestType);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                refreshCallback.onRefreshRequest(false, requestType, dataRequestType);
                            }
                        }, lUser.getId(), false);
                    }
                }

            }
        }
    }

    /**
     * Returns USER_STATUS_NO_USER when no user is stored and USER_STATUS_USER_ATTENDEE when the
     * user attends the event. Any other case returns 1, for example an empty event id, a zero
     * attendee count or a non-attendee.
     */
    public int statusOfUserForThisEvent(String eventUuuid, Context context) {
        User lUser = getInstance(context).getUser();

        int status = StaticResources.USER_STATUS_NO_USER;

        if (lUser == null) {
            status = StaticResources.USER_STATUS_NO_USER;
        } else {
            try {
                // This count is called only so an exception is logged; the condition below calls
                // it again outside the try.
                ORMAttendee.getInstance(context).getAttendeeCount(eventUuuid);
            } catch (Exception e) {
                Utils.printMessage("IOException " + e.getLocalizedMessage());
            }
            // The null and empty checks come before the count, so an id of "" short-circuits to
            // status 1 without querying.
            if (eventUuuid != null && !eventUuuid.equals("") && ORMAttendee.getInstance(context).getAttendeeCount(eventUuuid) != 0) {

                if (Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(lUser.getId(), eventUuuid)))
                    status = StaticResources.USER_STATUS_USER_ATTENDEE;
                else
                    status = 1;

            } else
                status = 1;
        }
        return status;
    }

    /**
     * Signing out stores a null user, so later reads such as getUserId see no user.
     */
    public void deleteUser() {
        Preferences.putUser(null, context);

    }

    /**
     * Returns "" when no user is stored, never null.
     */
    public String getUserId(Context context) {
        User user = Preferences.getUser(context);
        if (user != null)
            return user.getId();

        return "";
    }

    /**
     * Performs the same save as insertUserSuccessListener, but reports to a repository callback
     * with response id 18.
     */
    @Override
    public void saveUser(UserInfo userInfo, IRepositoryResponse iRepositoryResponse) {
        insertUser(userInfo, eventId);
        iRepositoryResponse.onResponse(userInfo, 18);
    }

    @Override
    public void loginWithPass(String username, String password, String eventId, IUserRepository.LoginCallback loginCallback) {
    }

    @Override
    public void login(String email, String password, String eventId, IUserRepository.LoginCallback listener) {
    }

    @Override
    public void getList(String eventId, IRepositoryResponse iRepositoryResponse) {

    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse iRepositoryResponse) {

    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse iRepositoryResponse) {

    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String searchword, String eventId) {
        return null;
    }
}
