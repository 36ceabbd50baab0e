/*
 * Shows the full-screen splash image and a spinner, then waits AppConfig.SPLASH_TIME before
 * deciding where to go. route checks connectivity and asks MainApplication.manageToken whether a
 * token and user are stored. If they are, it runs SplashEntranceRouting at once and replays any
 * notification extras. If not, it waits for the token flow in onResponse, which chains token or
 * refresh-token responses into a client request and routes once the client response arrives.
 * onError retries the refresh for token-related errors. The notification permission is requested
 * at most once per install, on Android 13 and later.
 */
package com.jalnono.main;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IBanner;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.INotificationRouting;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.services.ECClientService;
import com.jalnono.eccore.services.ECEventService;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.utilities.NotificationRouterHelper;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.IsUserLoggedOnApp;
import com.jalnono.main.fragment.RoutingManager;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Objects;
import com.jalnono.ecstaticresources.AppConfig;

/**
 * Splash activity to be shown while we get request done.
 */
public class SplashActivity extends BaseActivity implements VolleyResponseListener, IBanner, IChatLoggin, IRepositoryResponse, INotificationRouting {

    /**
     * Set to this in onCreate so the delayed permission request inside its anonymous Runnable can
     * reach the activity.
     */
    public SplashActivity activity;
    public IBanner bannerListener;
    /**
     * Current event id from ORMInfo, read in onCreate and read again when a response with request
     * code 31 arrives.
     */
    private String beventId;
    IsUserLoggedOnApp isUserLoggedOnApp;
    IUserRepository userRepository;
    ITermsRepository termsRepository;
    IConfigEventRepository configEventRepository;

    /**
     * Whether the connection is poor.
     */
    public boolean poorWifi = false;
    private Context mContext;
    private ImageView imageSplash;
    /**
     * Set to this in onCreate and passed to manageToken and to client requests, so their results
     * come back to onResponse and onError here.
     */
    private VolleyResponseListener volleyListener;


    private void askForNotificationPermissions() {
        if (shouldAskForNotificationPermissions()) {

            // The request is posted one second later on this thread's Handler, with request code
            // 222. Its result reaches only onRequestPermissionsResult, which forwards it to super.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            222);

                }
            }, 1000);
        }
    }

    /**
     * Checks connectivity and the token, then starts the entrance routing.
     */
    private boolean route(Bundle bundle) {
        // Boolean.FALSE.equals treats a null result from Utils.isOnline as online, so only an
        // explicit false shows the no-connection alert and stops routing.
        if (Boolean.FALSE.equals(Utils.isOnline(this))) {
            showAlert(getResources().getString(R.string.error_no_connection), this);
            return false;
        }

        // False here means a token or refresh request is in flight; routing then resumes from
        // onResponse once the token and client responses arrive.
        final boolean validToken = MainApplication.getCurrent().manageToken(volleyListener, poorWifi, mContext);

        if (validToken) {
            // Request code 0 marks routing started from an already stored token, while onResponse
            // passes the client response code instead.
            new SplashEntranceRouting(userRepository, termsRepository, configEventRepository, SplashActivity.this, 0).doRouting();
            // A tapped notification's extras (action, id, EVENTID) open its screen over that.
            NotificationRouterHelper.notificationRouter(bundle, this, this);
        }
        // The delayed splash task asks for notification permission only when this returns true,
        // meaning routing started here.
        return validToken;
    }

    @Override
    public void openListChatActivity() {
        RoutingManager.getInstance().openListChatActivity(this);
    }

    @Override
    public void openChatActivity(String otherUserId, String eventId) {
        RoutingManager.getInstance().openChatActivity(this, otherUserId, eventId, 0);
    }

    private boolean shouldAskForNotificationPermissions() {
        // Below Android 13 (API 33), POST_NOTIFICATIONS needs no runtime request.
        if (Boolean.TRUE.equals(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) return false;

        // Check if the permission has already been requested
        final SharedPreferences sharedData = getSharedPreferences("app_prefs", MODE_PRIVATE);
        if (sharedData.getBoolean("has_asked_notification_permission", false))
            return false;

        // The flag is written before the request is issued, so the prompt is tried once per
        // install even if the user dismisses it or the activity closes during the one-second
        // delay.
        final SharedPreferences.Editor editor = sharedData.edit();
        editor.putBoolean("has_asked_notification_permission", true);
        editor.apply();
        return true;
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onChatLoggedKO() {

    }

    @Override
    public void onChatLoggedOK(Context context) {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before setContentView, so it comes first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        bannerListener = this;
        imageSplash = findViewById(R.id.back);
        imageSplash.setImageDrawable(getDrawable(R.drawable.splash));
        mContext = this;
        volleyListener = this;
        imageSplash.setBackgroundColor(Color.BLACK);
        FirebaseManager.getInstance().signToFirebaseIfNeeded(this);
        beventId = ORMInfo.getInstance(this).getCurrentEvent();
        // Writes back the stored width, or 250 when none is stored, so the "width" key exists
        // after the first launch; for example, a fresh install ends with width = 250.
        Preferences.put("width", Integer.valueOf(Preferences.getInt("width", 250, MainApplication.getCurrent().getApplicationContext())), this);

        userRepository = ORMUser.getInstance(this);
        termsRepository = new DefaultTermRepository(this);
        // These three repositories are handed to every SplashEntranceRouting that route and
        // onResponse create.
        configEventRepository = ORMConfig.getInstance(this);

        isUserLoggedOnApp = new IsUserLoggedOnApp(userRepository, this);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final SpinKitView spinKitView = findViewById(R.id.spin_kit);

        spinKitView.setColor(Color.parseColor(AppConfig.SPINKIT_COLOR));
        getSupportActionBar().hide();
        // The delay length comes from AppConfig.SPLASH_TIME. After it, the intent extras, which
        // may be null, go to route, and the permission is asked only if route started routing.
        new Handler().postDelayed(new Runnable() {
            /*
             * Exibindo splash com um tempo de 3 segundos
             */
            @Override
            public void run() {
                final Bundle bundle = getIntent().getExtras();
                if (route(bundle)) {
                    askForNotificationPermissions();
                }
            }
        }, AppConfig.SPLASH_TIME);
    }

    @Override
    public void onError(String error) {
        // Connection failures, shown by the "EXIT" code or an unknown-host exception in the
        // message, show the no-connection alert. The three token-related messages below each start
        // a token refresh whose reply returns through onResponse. "event not found" and any other
        // message take no action.
        if (error.equals("EXIT") | error.contains("java.net.UnknownHostException")) {
            showUserAlert(getString(R.string.error_no_connection), activity);

        } else if (error.equals("Invalid token")) {
            ECTokenService.handleRequestRefreshToken(this, this);
        } else if (error.equals("Token data 'client_id' does not match required value '1'")) {
            ECTokenService.handleRequestRefreshToken(this, this);
        } else if (error.equals("event not found")) {
        } else if (error.equals("empty")) {
            ECTokenService.handleRequestRefreshToken(this, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Response chain: CODE_TOKEN or CODE_REFRESH_TOKEN starts a client request, and
        // CODE_CLIENT runs the routing and the notification prompt. A fresh install therefore goes
        // token, then client, then routing.
        switch (requestCode) {
            case ECClientService.CODE_CLIENT:
                new SplashEntranceRouting(this.userRepository, termsRepository, configEventRepository, this, requestCode).doRouting();
                askForNotificationPermissions();
                break;
            case ECTokenService.CODE_TOKEN: {
                ECClientService.HandleRequestClient(this, this.volleyListener);
                break;
            }
            case 31: {
                beventId = ORMInfo.getInstance(this).getCurrentEvent();
                break;
            }
            case ECTokenService.CODE_REFRESH_TOKEN: {
                // The refresh succeeded, so the poor-connection flag is cleared before the client
                // request is retried.
                poorWifi = false;
                ECClientService.HandleRequestClient(this, this.volleyListener);
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        final User user = StaticResources.getCurrentUser();
        // Skips the request when no user is loaded or the id is empty or "-1", so only a real id
        // is sent.
        if (user == null || user.getId().isEmpty() || Objects.equals(user.getId(), "-1")) {
            return;
        }
        ECEventService.handleRequestEventRegistrationList(this, user.getId(), this);
    }

    @Override
    public void onTokenGot(String token) {
    }

    @Override
    public void setBanner(final Banner banner) {
    }

}
