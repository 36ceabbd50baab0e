/*
 * Base activity for detail screens. It builds the grid of action buttons (favourite, notes, chat,
 * links, calendar and more) as a TreeMap keyed by fixed slot numbers, choosing entries from a
 * screen-type string, the has* flags that subclasses set, and the user status read in onCreate.
 * The grid column count is derived from the item count and stored in numColums for the
 * RecyclerView's GridLayoutManager. Between onResume and onPause a connectivity receiver shows or
 * hides the offline view. The class also offers shared helpers for progress dialogs, alerts,
 * analytics, a saved state and the custom action bar.
 */
package com.jalnono.eccore.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.INetworkStateChanged;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.eccore.StaticResources;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class BaseDetailActivity extends AppCompatActivity implements INetworkStateChanged {

    /**
     * Set in onCreate from ORMUser for the stored event id; showActions and isUserAllowed accept
     * only the value 2.
     */
    public int status;
    /**
     * Read only when getDetailItems builds the favourite item, so changing it later does not
     * restyle an item that already exists.
     */
    public boolean isFavourite = false;
    /**
     * Buttons by slot number; getFavItem and getNotesItem read slots 1 and 2. onCreate creates it
     * empty, and this class never fills it.
     */
    public TreeMap<Integer, DetailItem> items;
    /**
     * Grid column count, recomputed by getDetailItems and both getUpdatedItemsArray overloads: the
     * item count, capped at 3 once there are more than 4 items.
     */
    public int numColums;
    /**
     * Resource ids that have notes for the event, reloaded on every getUpdatedItemsArray call.
     */
    public ArrayList<String> mNotes;
    /**
     * In getDetailItems it gates the note button; in refreshNotes it gates whether the note button
     * is touched at all.
     */
    public boolean hasnotes;
    public boolean hasFavs;
    public boolean hasPublicProfile;
    public boolean hasWebsite;
    public boolean hasEmail;
    public boolean hasSurveys;
    public boolean hasLinkedin;
    public boolean hasInstagram;
    public boolean hasTwitter;
    public boolean hasYoutube;
    public boolean hasFacebook;
    public boolean hasChats;
    /**
     * Loaded in onCreate from the hide_calendar boolean resource; when true, session screens get
     * no calendar button.
     */
    public boolean hideCalendar;
    public boolean showMeetDV;
    /**
     * Used only by the detailSession case, where it adds the online-session button in slot 16.
     */
    public boolean isOnline;
    public String mEventId;
    public boolean hasPrivilegesForRate;

    public LinearLayout bannerLayout;

    /**
     * At most one dialog is tracked; showProgress replaces a showing one, and dismissProgress
     * clears the reference.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Assigned in onCreate, so getFavoriteManager returns null before then.
     */
    private FavoriteManager mFavorite;

    /**
     * Looked up in onCreate; the network receiver null-checks it before toggling visibility.
     */
    private RelativeLayout viewOffline;

    /**
     * Empty by default; subclasses override it to react to connectivity changes.
     */
    @Override
    public void OnNetworkStateChanged(Boolean isOnline) {
        // Do nothing
    }

    /**
     * Each call builds a new handler; nothing is cached.
     */
    public DatabaseHandler getDatabaseHandler(Context context) {
        return new DatabaseHandler(context);
    }

    /**
     * Nulling the field lets showProgress see that no dialog is held, and makes repeated calls
     * harmless.
     */
    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Builds every candidate button, then puts only the selected ones under fixed slot keys. The
     * TreeMap orders buttons by key, not by put order, so requestMeeting (18) always comes last.
     * An unrecognised type yields an empty map and numColums 0. The result is returned, not stored
     * in items.
     */
    public TreeMap<Integer, DetailItem> getDetailItems(String type) {
        TreeMap<Integer, DetailItem> detailItems = new TreeMap<>();

        DetailItem fav = new DetailItem(getResources().getString(R.string.favourito), getFavsDrawable(isFavourite), R.id.detail_fav);
        DetailItem note = new DetailItem(getNotesStringTitle(getApplicationContext(), hasnotes), getNotesDrawable(hasnotes), R.id.detail_note);
        DetailItem chat = new DetailItem(getResources().getString(R.string.chat), R.drawable.ic_detail_chat, R.id.detail_chat);
        DetailItem web = new DetailItem(getResources().getString(R.string.website), R.drawable.ic_detail_web, R.id.detail_web);
        DetailItem calendar = new DetailItem(getResources().getString(R.string.addToCalendar), R.drawable.ic_detail_calendar, R.id.detail_calendar);
        DetailItem survey = new DetailItem(getResources().getString(R.string.survey), R.drawable.ic_detail_postsurvey, R.id.detail_survey);
        DetailItem morem = new DetailItem(getResources().getString(R.string.more), R.drawable.ic_more, R.id.detail_more);
        DetailItem email = new DetailItem(getResources().getString(R.string.my_profile_email), R.drawable.ic_mail, R.id.detail_mail);
        DetailItem twitter = new DetailItem(getResources().getString(R.string.detail_twitter), R.drawable.ic_x_logo, R.id.detail_twitter);
        DetailItem linkedin = new DetailItem(getResources().getString(R.string.detail_linkedin), R.drawable.ic_detail_linkedin, R.id.detail_linkedin);
        DetailItem youtube = new DetailItem(getResources().getString(R.string.detail_youtube), R.drawable.ic_youtube, R.id.detail_youtube);
        DetailItem instagram = new DetailItem(getResources().getString(R.string.detail_instagram), R.drawable.ic_detail_instagram, R.id.detail_instagram);
        DetailItem facebook = new DetailItem(getResources().getString(R.string.detail_facebook), R.drawable.ic_facebook_attdetail, R.id.detail_facebook);
        DetailItem requestOnlineSession = new DetailItem(getResources().getString(R.string.detail_session_online), R.drawable.ic_detail_audio, R.id.detail_session_online);
        DetailItem requestMeeting = new DetailItem(getResources().getString(R.string.detail_request_meet), R.drawable.ic_agenda, R.id.detail_request_meeting);

        // A null type throws NullPointerException here, because Java switches on strings call
        // hashCode.
        switch (type) {

            case "detailAttendee":

                // Personal actions (favourite, notes, chat, meeting) need status 2; link buttons
                // below are added regardless of status.
                if (showActions()) {
                    if (hasFavs)
                        detailItems.put(1, fav);
                    if (hasnotes)
                        detailItems.put(2, note);
                    // Chat needs both chats enabled and a public profile.
                    if (hasChats && hasPublicProfile)
                        detailItems.put(3, chat);
                    if (showMeetDV) {
                        detailItems.put(18, requestMeeting);
                    }
                }

                if (hasWebsite)
                    detailItems.put(7, web);
                if (hasLinkedin)
                    detailItems.put(10, linkedin);
                if (hasTwitter)
                    detailItems.put(11, twitter);
                if (hasFacebook)
                    detailItems.put(12, facebook);

                break;
            case "detailExhibitor":

                if (showActions()) {
                    if (hasFavs)
                        detailItems.put(1, fav);
                    if (hasnotes)
                        detailItems.put(2, note);

                }

                if (hasWebsite)
                    detailItems.put(7, web);
                if (hasEmail)
                    detailItems.put(9, email);
                if (hasLinkedin)
                    detailItems.put(10, linkedin);
                if (hasTwitter)
                    detailItems.put(11, twitter);
                if (hasFacebook)
                    detailItems.put(12, facebook);
                if (hasYoutube)
                    detailItems.put(14, youtube);
                if (hasInstagram)
                    detailItems.put(15, instagram);

                break;
            // Leads skips the status check, and the "more" button is added unconditionally, so
            // this map is never empty.
            case "detailLeads":
                if (hasChats)
                    detailItems.put(3, chat);

                detailItems.put(4, morem);

                break;

            case "detailSponsor":

                if (showActions()) {
                    if (hasFavs)
                        detailItems.put(1, fav);
                    if (hasnotes)
                        detailItems.put(2, note);

                }
                if (hasWebsite)
                    detailItems.put(7, web);
                if (hasLinkedin)
                    detailItems.put(10, linkedin);
                if (hasTwitter)
                    detailItems.put(11, twitter);
                if (hasFacebook)
                    detailItems.put(12, facebook);
                if (hasYoutube)
                    detailItems.put(14, youtube);
                if (hasInstagram)
                    detailItems.put(15, instagram);

                break;

            case "detailSession":

                if (showActions()) {
                    if (hasFavs)
                        detailItems.put(1, fav);
                    if (hasnotes)
                        detailItems.put(2, note);

                    // The online-session request is nested inside the status check, so it needs
                    // both status 2 and an online session.
                    if (isOnline) {
                        detailItems.put(16, requestOnlineSession);
                    }

                }


                // The calendar button ignores user status and depends only on the hide_calendar
                // resource.
                if (!hideCalendar)
                    detailItems.put(6, calendar);
                break;

            case "detailPonentes":

                if (showActions()) {
                    if (hasFavs)
                        detailItems.put(1, fav);
                    if (hasnotes)
                        detailItems.put(2, note);
                    if (hasSurveys)
                        detailItems.put(8, survey);
                }

                if (hasWebsite)
                    detailItems.put(7, web);
                if (hasEmail)
                    detailItems.put(9, email);
                if (hasLinkedin)
                    detailItems.put(10, linkedin);
                if (hasTwitter)
                    detailItems.put(11, twitter);
                if (hasFacebook)
                    detailItems.put(12, facebook);
                if (hasYoutube)
                    detailItems.put(14, youtube);
                if (hasInstagram)
                    detailItems.put(15, instagram);

                break;
        }
        // Example: 5 items give 3 columns over two rows, 4 items give 4 columns, 2 give 2, and 0
        // gives 0.
        if (detailItems.size() > 4) {
            numColums = 3;
        } else {
            numColums = detailItems.size();
        }

        return detailItems;
    }

    /**
     * Boolean parameters are auto-unboxed, so passing null throws NullPointerException; this also
     * applies to the two drawable helpers below.
     */
    protected static String getNotesStringTitle(Context context, Boolean hasNote) {
        return hasNote ? context.getResources().getString(R.string.notes_read) : context.getResources().getString(R.string.notes);
    }

    protected static int getNotesDrawable(Boolean hasNote) {
        return hasNote ? R.drawable.ic_detail_note_added : R.drawable.ic_detail_note;
    }

    protected static int getFavsDrawable(Boolean isPressed) {
        return isPressed ? R.drawable.ic_detail_favs_presses : R.drawable.ic_detail_favs;
    }

    public EventPrivileges getEventPrivileges(String eventId) {
        return ORMPrivileges.getInstance(this).getPrivilegesList(eventId);
    }

    /**
     * Requires a support action bar; without one getSupportActionBar returns null and either
     * branch throws.
     */
    public void hideActionbar(boolean hideActionbar) {
        if (hideActionbar) {
            getSupportActionBar().hide();
        } else
            getSupportActionBar().show();
    }

    /**
     * Returns true only for status 2. Otherwise it shows the login prompt when a listener is
     * given, or a plain attendance alert when not, and returns false either way so callers can
     * stop.
     */
    public boolean isUserAllowed(Context context, IUserRegistrationBack listener) {
        if (status == 2) {
            return true;
        } else {
            if (listener != null)
                showUserAlertForLogin(listener, context);
            else
                Utils.showAlert(context.getString(R.string.user_attendance_required), context);

            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // FLAG_SECURE blocks screenshots and display on non-secure screens; Boolean.TRUE.equals
        // also treats a null config value as false.
        if (Boolean.TRUE.equals(AppConfig.DISABLE_SCREENSHOTS)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        mFavorite = FavoriteManager.getInstance(this);
        // Recreated on every onCreate, so slots from a previous instance are not kept.
        items = new TreeMap<>();

        viewOffline = findViewById(R.id.view_offline);

        ActionBar actionBar = getSupportActionBar();
        // Swaps the default title for the custom_actionbar_detail layout, which setCustomActionBar
        // later fills.
        if (actionBar != null && getLocalClassName() != "SplashActivity") {

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.custom_actionbar_detail);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(3f);
            actionBar.setDisplayShowTitleEnabled(false);

        /* Quitar la inserción de padding del ActionBar con customView en el toolbar */
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.getContentInsetEnd();
            parent.setPadding(0, 0, 0, 0);
        }
        Translation.setLanguage(this);

        hideCalendar = getResources().getBoolean(R.bool.hide_calendar);
        // The event id comes from preferences and defaults to an empty string when none is stored.
        status = ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId", "", this), this);

        super.onCreate(savedInstanceState);
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Updates the button already in slot 2 of items, and only when notes are enabled. The catch
     * swallows failures, such as a missing slot 2 where getNotesItem returns null, leaving the
     * buttons unchanged.
     */
    public void refreshNotes(boolean hasNotes) {
        try {
            if (Boolean.TRUE.equals(hasnotes)) {
                if (hasNotes) {
                    getNotesItem().setButtonResource(R.drawable.ic_detail_note_added);
                    getNotesItem().setButtonText(getResources().getString(R.string.notes_read));
                } else {
                    getNotesItem().setButtonResource(R.drawable.ic_detail_note);
                    getNotesItem().setButtonText(getResources().getString(R.string.notes));
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * getPreferences stores a file per activity class, so each subclass keeps its own state;
     * commit writes synchronously.
     */
    public void saveState(int state) {
        SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("state", state);
        editor.commit();
    }

    /**
     * Falls back to StaticResources.STATE_MENU when no state has been saved.
     */
    public int getState() {
        return this.getPreferences(Context.MODE_PRIVATE).getInt("state", StaticResources.STATE_MENU);
    }

    /**
     * Slot 1 matches the key getDetailItems uses for the favourite button; returns null when that
     * slot is absent. getNotesItem does the same for slot 2.
     */
    public DetailItem getFavItem() {
        return items.get(1);
    }

    public DetailItem getNotesItem() {
        return items.get(2);
    }

    /**
     * Copies the items map shallowly, so the DetailItem objects refreshNotes updates are the same
     * ones in the returned copy. The layout manager is replaced only when the column count is
     * positive, because GridLayoutManager rejects a span count below 1. Unlike the other overload,
     * it does not notify the adapter.
     */
    public TreeMap<Integer, DetailItem> getUpdatedItemsArray(String resId, String eventId, RecyclerView list) {
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes(eventId);

        TreeMap<Integer, DetailItem> itemArray = new TreeMap<>();
        itemArray.putAll(items);

        refreshNotes(mNotes.contains(resId));

        if (itemArray.size() > 4) {
            numColums = 3;
        } else {
            numColums = itemArray.size();
        }
        if (numColums > 0)
            list.setLayoutManager(new GridLayoutManager(getApplicationContext(), numColums));

        list.invalidate();
        return itemArray;
    }

    /**
     * Same steps as the overload above, but it counts the map passed in. refreshNotes still edits
     * slot 2 of the items field, which shows up here only if both maps share that DetailItem. The
     * list must already have an adapter for the final notify call.
     */
    public TreeMap<Integer, DetailItem> getUpdatedItemsArray(TreeMap<Integer, DetailItem> itemArray, String resId, String eventId, RecyclerView list) {
        //refresh menu items
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes(eventId);
        TreeMap<Integer, DetailItem> itemsA = new TreeMap<>();
        itemsA.putAll(itemArray);
        refreshNotes(mNotes.contains(resId));
        if (itemsA.size() > 4) {
            numColums = 3;
        } else {
            numColums = itemsA.size();
        }
        if (numColums > 0)
            list.setLayoutManager(new GridLayoutManager(getApplicationContext(), numColums));
        list.invalidate();
        list.getAdapter().notifyDataSetChanged();

        return itemsA;
    }

    public FavoriteManager getFavoriteManager() {
        return mFavorite;
    }

    /**
     * Expects the custom view set in onCreate, with title_text and action_bar_btn. A non-empty
     * title from ORMMenu for this event and category wins; otherwise the default translated label
     * for the category is used. The tinted back button forwards clicks to menuListener.
     */
    public void setCustomActionBar(String categoryType, String mEventId, ActionBar actionBar, final IMenuIconActionBar menuListener) {
        View v = actionBar.getCustomView();
        TextView title = v.findViewById(R.id.title_text);
        ImageView button = v.findViewById(R.id.action_bar_btn);

        title.setTextColor(Styles.getInstance().getBarTintColor(mEventId));
        button.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.arrow_back_ios_24), mEventId, this));

        String custom_item = ORMMenu.getInstance(this).getItemTitle(mEventId, categoryType);
        if (custom_item != null && !custom_item.equals(""))
            title.setText(Translation.getMenuString(categoryType, this, custom_item));
        else
            title.setText((Translation.getMenuStringFromAction(this, categoryType)));

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuListener.onMenuClicked();
            }
        });
    }

    /**
     * The default selector drawable is recoloured for the event via Styles and set as the action
     * bar background.
     */
    public void setActionBarStyle(String mEventId, Context context) {

        Drawable bg = getResources().getDrawable(R.drawable.bg_default_inverse_button_selector);
        Drawable newbg = Styles.getInstance().getDrawableBarColorEvent(bg, mEventId);

        getSupportActionBar().setBackgroundDrawable(newbg);
    }

    public void showUserAlert(String message, Context aContext) {
        Utils.showAlert(message, aContext);

    }

    public void showUserAlertForLogin(final IUserRegistrationBack listener, Context aContext) {
        Utils.showAlertUserLogged(aContext.getString(R.string.user_registration_required), listener, aContext);

    }

    /**
     * A dialog that is still showing is dismissed first, so only one is tracked. Users can cancel
     * the new dialog with back.
     */
    public void showProgress(String message, String tittle) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(this, tittle, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Same as above, but the dialog is built on the given context rather than this activity.
     */
    public void showProgress(Context context, String message, String tittle) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(context, tittle, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Logs under the runtime class name, so each subclass reports its own screen name.
     */
    public void setFirebaseAnalitycs(String action, String label) {

        FirebaseAnalyticsManager eventFirebaseAnalytics = FirebaseAnalyticsManager.getInstance(this);
        eventFirebaseAnalytics.logEvent(this.getClass().getName(), action, label);
    }

    /**
     * Logs under a caller-supplied view name instead of the class name.
     */
    public void setGeneralFirebaseAnalitycs(String viewName, String action, String label) {

        FirebaseAnalyticsManager eventFirebaseAnalytics = FirebaseAnalyticsManager.getInstance(this);
        eventFirebaseAnalytics.logEvent(viewName, action, label);
    }

    /**
     * Acts on connectivity broadcasts that carry extras: a connected or connecting active network
     * hides the offline view, while no network or a disconnected one shows it.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Utils.printMessage("Network Change");
                if (intent.getExtras() != null) {
                    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (viewOffline != null && ni != null && ni.isConnectedOrConnecting()) {
                        viewOffline.setVisibility(View.GONE);
                    } else if (viewOffline != null) {
                        viewOffline.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * The same status-2 rule as isUserAllowed, but without showing any alert.
     */
    public boolean showActions() {
        return status == 2;
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so network updates arrive only while the
        // activity is in the foreground.
        Utils.unregisterFromReceiver(this, networkReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 the registerReceiver overload with an export flag is used; older releases
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 or later (TIRAMISU and above)
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_EXPORTED);
        } else {
            // Earlier versions
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Shows the confirmation layout and dismisses it after 1000 ms. The timer cancels itself after
     * firing so its background thread ends.
     */
    public void showRateConfirmationDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int layout = R.layout.custom_rate_confirmation_dialog;
        builder.setView(layout);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Create a Timer to dismiss the dialog after 1 second
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        }, 1000); // Schedule the task to run after 1 second (1000 milliseconds)
    }

}
