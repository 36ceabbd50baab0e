/*
 * Base activity for the app's screens that installs security, styling and connectivity hooks in
 * lifecycle order. onCreate applies the screenshot flag, builds the custom action bar with
 * language and colours, and runs two device checks that may finish the activity. onResume rechecks
 * the app version and registers a connectivity receiver toggling the view_offline banner; onPause
 * unregisters it and dismisses any progress dialog. Public helpers restyle the custom bar's title
 * and icon per event id through Styles and ORMMenu, show dialogs, log analytics and keep values in
 * this activity's private preferences.
 */
package com.jalnono.eccore.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAppVersion;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.model.VersionRequiredInfo;
import com.jalnono.eccore.useCases.appversion.IsValidAppVersionUseCase;
import com.jalnono.eccore.StaticResources;
import com.jalnono.ecstaticresources.AppConfig;

public class BaseActivity extends AppCompatActivity  {

    private ProgressDialog mProgressDialog;
    /**
     * Set to this in onCreate and used as the dialog host by the version-check callback, which
     * only runs from onResume, after onCreate.
     */
    private Activity activity;
    public IRefreshBack mListenerRefreshBack; // Pasar aqui al activity que lo implemente
    /**
     * Offline banner; null when the current layout has no view_offline, in which case the network
     * receiver changes nothing.
     */
    private RelativeLayout viewOffline;
    private FavoriteManager mFavorite;
    private boolean hasPrivilegesFavs;
    public LinearLayout bannerLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Boolean.TRUE.equals treats a null config value like false, so only an explicit true sets
     * FLAG_SECURE, which keeps the window out of screenshots and non-secure displays.
     */
    private void DisableScreenshot(){
        if(Boolean.TRUE.equals(AppConfig.DISABLE_SCREENSHOTS)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

   /**
    * Runs IsValidAppVersionUseCase on every onResume; a non-null VersionRequiredInfo is passed,
    * message and link, to Utils.showMessageAcceptToCloseApp, while a null result or an onError
    * call leaves the screen as it is.
    */
   private void evaluateAppVersion() {
        ORMAppVersion appVersionORM = ORMAppVersion.getInstance(this);
        IsValidAppVersionUseCase useCase = new IsValidAppVersionUseCase(this, appVersionORM);
        useCase.execute(new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                VersionRequiredInfo versionInfo = (VersionRequiredInfo) object;
                if (versionInfo == null) return;
                Utils.showMessageAcceptToCloseApp(versionInfo.getMessage(),versionInfo.getLink(),activity);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

    }
    /**
     * When Utils.cr returns true, a short toast is shown and the activity finishes.
     */
    private void evaluateRootedDevice(){
        if(Utils.cr(this)){
            Toast.makeText(this, "DEVICE ROOTED", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void evaluateTemperedDevice(){
        if(Utils.ctm(this)){
            Toast.makeText(this, "DEVICE TAMPERED", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DisableScreenshot();
        setUpActionBar();
        // finish() only requests closing; the rest of onCreate, including super.onCreate, still
        // runs afterwards.
        evaluateRootedDevice();
        evaluateTemperedDevice();
        activity = this;
        mFavorite = FavoriteManager.getInstance(this);

        viewOffline = (RelativeLayout) findViewById(R.id.view_offline);
        super.onCreate(savedInstanceState);
    }


    public DatabaseHandler getDatabaseHandler(Context context) {
        return new DatabaseHandler(context);
    }
    public EventPrivileges getEventPrivileges(String eventId){
        return ORMPrivileges.getInstance(this).getPrivilegesList(eventId);
    }
    public FavoriteManager getFavoriteManager(){
        return mFavorite;
    }

    /**
     * getPreferences is private to this activity class, so each subclass keeps its own "state"
     * value; commit writes synchronously before returning.
     */
    public void saveState(int state){
        SharedPreferences.Editor sp = getPreferences(MODE_PRIVATE).edit();
        sp.putInt("state", state);
        sp.commit();
    }
    /**
     * Returns StaticResources.STATE_MENU until saveState has run for this activity class.
     */
    public int getState(){
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        return sp.getInt("state", StaticResources.STATE_MENU);
    }

     /**
      * Installs custom_actionbar in the support action bar, then applies the language and the
      * configured colours even when there is no action bar.
      */
     private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getLocalClassName strips the app package prefix, so only an activity named
        // SplashActivity directly in that package keeps the default bar.
        if (actionBar != null && !getLocalClassName().equals("SplashActivity")) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.custom_actionbar);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(3);
            actionBar.setDisplayShowTitleEnabled(false);
            // The custom view sits inside a Toolbar; zeroing its insets and padding lets the
            // layout span the full bar width.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.getContentInsetEnd();
            parent.setPadding(0, 0, 0, 0);
        }

        Translation.setLanguage(this);
        Styles.getInstance().setcolorsIfNeeded(ORMConfig.getInstance(getApplicationContext()).getConfigList());
    }

    /**
     * Nulls the reference after dismissing, so repeated calls, such as the one in onPause, do
     * nothing.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void hideActionbar(boolean hide) {
        if (hide && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void hideMenuIcon() {
        ActionBar actionBar = getSupportActionBar();
        View view = actionBar.getCustomView();


        ImageView menuIcon = (ImageView) view.findViewById(R.id.action_bar_btn);
        // INVISIBLE keeps the button's space, so the title does not shift sideways.
        menuIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Tints the selector drawable with the event's bar tint colour and forwards taps to listener,
     * which must be non-null by the time a tap arrives.
     */
    public void setMenuIcon(ActionBar actionBar, final IMenuIconActionBar listener, String eventId) {
        View view = actionBar.getCustomView();
        ImageView menuIcon = (ImageView) view.findViewById(R.id.action_bar_btn);
        menuIcon.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), eventId, getApplicationContext()));
        menuIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onMenuClicked();
            }

        });
    }

    /**
     * Colours title and icon for eventId, then chooses the text: a non-empty key from ORMMenu for
     * this event and action goes through Translation.getMenuString, an empty one falls back to a
     * translation by action alone; getItemTitle must not return null.
     */
    public void setTitle(String menuAction, String eventId, ActionBar actionBar) {
        View view = actionBar.getCustomView();

        TextView textTitle = (TextView) view.findViewById(R.id.title_text);
        textTitle.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        ImageView menuIcon = (ImageView) view.findViewById(R.id.action_bar_btn);
        menuIcon.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), eventId, this));
        String titleKey = ORMMenu.getInstance(this).getItemTitle(eventId, menuAction);
        if (!titleKey.equals("")) {
            textTitle.setText(Translation.getMenuString(menuAction, this, titleKey));
        } else {
            textTitle.setText(Translation.getMenuStringFromAction(this, menuAction));
        }

    }






    public void setTitleActionBar(String title, int leftPadding) {
        getSupportActionBar();
    }



    /**
     * view is an indent level, not a View: the title gets (view - 1) × 50 dp of left padding,
     * converted to pixels.
     */
    public void setTitle(String title, String eventId, ActionBar actionBar, Context context, int view) {
        View viewAct = actionBar.getCustomView();
        TextView titleText = (TextView) viewAct.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        ImageView menuIcon = (ImageView) viewAct.findViewById(R.id.action_bar_btn);
        titleText.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        menuIcon.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(context.getResources().getDrawable(R.drawable.selector), eventId, context));
        // An empty title skips the lookup, the text and the padding, leaving whatever the title
        // view held before.
        if (!title.equals("")) {
            // A non-empty ORMMenu entry for this title replaces it; an empty one keeps the
            // caller's text.
            String newTitle = ORMMenu.getInstance(context).getItemTitle(title);
            if (!newTitle.equals("")) {
                title = newTitle;
            }
            titleText.setText(title);
            final float scale = getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: view 2 at density 3.0
            // gives 1 × 50 × 3 + 0.5 = 150.5, so 150 px, and view 1 gives 0 px.
            int pixels =  (int) ((view - 1) * 50 * scale + 0.5f);
            titleText.setPadding(pixels,0,0,0);
        }

    }


    /**
     * Same title choice as setTitle(menuAction, eventId, actionBar), but the icon becomes a tinted
     * back arrow whose taps go to listener.
     */
    public void setCustomActionBar(String menuAction, String eventId, ActionBar actionBar, final IMenuIconActionBar listener) {
        View view = actionBar.getCustomView();
        TextView textTitle = (TextView) view.findViewById(R.id.title_text);
        textTitle.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        ImageView menuIcon = (ImageView) view.findViewById(R.id.action_bar_btn);
        menuIcon.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.arrow_back_ios_24), eventId, this));
        String titleKey = ORMMenu.getInstance(this).getItemTitle(eventId, menuAction);
        if (!titleKey.equals("")) {
            textTitle.setText(Translation.getMenuString(menuAction, this, titleKey));
        } else {
            textTitle.setText(Translation.getMenuStringFromAction(this, menuAction));
        }
        menuIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onMenuClicked();
            }

        });


    }

    /**
     * Sets the given title unchanged, with no ORMMenu lookup, and indents it by the same
     * (paddingValue - 1) × 50 dp rule as the five-argument setTitle.
     */
    public void setTitleActionBar(Context context, String title, int paddingValue, String eventId) {
        ActionBar actionBar = getSupportActionBar();
        View view = actionBar.getCustomView();
        TextView mTitleText = (TextView) view.findViewById(R.id.title_text);
        mTitleText.setVisibility(View.VISIBLE);
        ImageView menuIcon = (ImageView) view.findViewById(R.id.action_bar_btn);
        mTitleText.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        menuIcon.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(context.getResources().getDrawable(R.drawable.selector), eventId, context));
        mTitleText.setText(title);
        final float scale = getResources().getDisplayMetrics().density;
        int pixels =  (int) ((paddingValue - 1) * 50 * scale + 0.5f);
        mTitleText.setPadding(pixels,0,0,0);
    }

    /**
     * Posts the dialog through runOnUiThread so callers on background threads can use it; it
     * cannot be cancelled by back or outside taps, only closed with OK.
     */
    protected void showAlert(final String msg, final Context context) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(context)
                        .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(msg)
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
        });

    }
    public void showUserAlert(String message,Context context){
        Utils.showAlert(message,context);
    }

    /**
     * Shows the user_registration_required text through Utils.showAlertUserLogged, which receives
     * back as its callback.
     */
    public void showUserAlertForLogin(IUserRegistrationBack back, Context context){
        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required),back,context);
    }

    public void setCustomTitle(String title,String eventId) {

    }
    /**
     * Stored under "IMAGE" in this activity's private preferences, so other activity classes
     * cannot read it through their own getPreferences.
     */
    public void saveMyProfileImage(String imgPath) {
        SharedPreferences.Editor sp = getPreferences(MODE_PRIVATE).edit();
        sp.putString("IMAGE", imgPath);
        sp.commit();
    }
    public void saveChatStateReading(boolean value) {

    }

    public void setTitle(String menuAction, String eventId) {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = mActionBar.getCustomView();
        TextView mTitleText = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleText.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        String newTitle = ORMMenu.getInstance(this).getItemTitle(eventId, menuAction);
        if(!newTitle.equals("")){
            mTitleText.setText(Translation.getMenuString(menuAction, this, newTitle));
        }else{
            mTitleText.setText(Translation.getMenuStringFromAction(this, menuAction));
        }
    }

    public void setActionBarStyle(String eventId,Context cotext){
        getSupportActionBar().setBackgroundDrawable(Styles.getInstance().getDrawableBarColorEvent(getResources().getDrawable(R.drawable.bg_default_inverse_button_selector),eventId));
    }

    /**
     * Walks the view tree depth first. ViewGroups are tested first, so a layout is never treated
     * as image or text; LinearLayouts turn transparent before recursion. ImageView drawables get
     * the bar tint. TextViews, subclasses like EditText included, get the bar tint as text colour
     * and a hint of half alpha over the style's text colour masked by 0xE3E3E3, e.g. 0xFFFFFFFF
     * becomes 0x80E3E3E3.
     */
    public void applyColorToAllViews(ViewGroup container, String eventId){
        for (int i = 0; i < container .getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                if(child instanceof LinearLayout){
                    GradientDrawable background  = new GradientDrawable();
                    background.setShape(GradientDrawable.LINE);
                    background.setStroke(1, Styles.getInstance().getBarTintColor(eventId));
                    child.setBackgroundColor(Color.TRANSPARENT);
                }
                applyColorToAllViews(((ViewGroup) child),eventId); // recursive call
            }else  if(child instanceof ImageView){
                Drawable drawable = ((ImageView)child).getDrawable();
                if(drawable != null){
                    DrawableCompat.setTint(drawable, Styles.getInstance().getBarTintColor(eventId));
                    ((ImageView)child).setImageDrawable(drawable);
                }
            }else if(child instanceof TextView){
                ((TextView) child).setTextColor(Styles.getInstance().getBarTintColor(eventId));
                ((TextView) child).setHintTextColor(0x80000000 | (0x00E3E3E3 & Styles.getInstance().getTextColor()));
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only updates the banner while this
     * activity is in the foreground.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Utils.printMessage("Network Change");
                // Broadcasts without extras are ignored; otherwise the banner is hidden only when
                // an active network is connected or connecting, and shown when there is none.
                if(intent.getExtras() != null){
                    ConnectivityManager cm =
                            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (viewOffline != null && activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                        viewOffline.setVisibility(View.GONE);
                    } else if(viewOffline != null){
                        viewOffline.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        evaluateAppVersion();
        // Looked up again because a subclass sets its content after the lookup in onCreate has
        // run; the receiver reads this field.
        viewOffline = (RelativeLayout) findViewById(R.id.view_offline);
          // The registerReceiver overload taking an export flag exists only from API 33
          // (TIRAMISU), so older releases use the two-argument form.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),Context.RECEIVER_EXPORTED);
          } else {
              registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
          }
        super.onResume();
    }

    @Override
    protected void onPause(){
        // Pairs with the registration in onResume, and runs before any progress dialog is
        // dismissed.
        Utils.unregisterFromReceiver(this, networkReceiver);
        dismissProgress();
        super.onPause();
    }

    /**
     * getClass() yields the runtime subclass, so events are logged under the concrete screen's
     * class name; setGenerailFirebaseAnalitycs lets the caller pass that name instead.
     */
    public void setFirebaseAnalitycs(String event, String description){
        FirebaseAnalyticsManager.getInstance(this).logEvent(this.getClass().getName(),event,description);
    }
    public void setGenerailFirebaseAnalitycs(String className, String event, String description){
        FirebaseAnalyticsManager.getInstance(this).logEvent(className,event,description);
    }

    /**
     * Sets the title as given, coloured for eventId, limited to one line and cut with an ellipsis
     * at the end; the icon is left untouched.
     */
    public void setTitle(ActionBar actionBar, String title, String eventId){
        View view = actionBar.getCustomView();
        TextView mTitleText = (TextView) view.findViewById(R.id.title_text);
        mTitleText.setTextColor(Styles.getInstance().getBarTintColor(eventId));
        mTitleText.setMaxLines(1);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setText(title);
    }


}
