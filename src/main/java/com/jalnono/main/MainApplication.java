/*
 * Holds process-wide setup and state for the app. onCreate stores the single instance returned by
 * getCurrent. It then starts crash reporting, Firebase, the local database handler, the Volley
 * request queue and emoji support, and registers an AppLifeCycleHandler whose callbacks run the
 * Firebase online-status use cases. Screens call manageToken to learn whether a stored token and
 * user already exist; when not, it starts a token or refresh request whose result reaches the
 * listener they pass in. The current event id comes from ORMInfo, with a preference fallback.
 */
package com.jalnono.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.useCases.useronline.SaveUserOnlineUseCase;
import com.jalnono.eccore.useCases.useronline.UnRegisterUserOnlineUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

/**
 * Base application class to be loaded when the user clicks the app in any case; even if there is no
 * activity to load, like when an alarm is triggered.
 */
public class MainApplication extends MultiDexApplication implements VolleyResponseListener, AppLifeCycleHandler.AppLifeCycleCallback, IRepositoryResponse {

    public static final String TAG = MainApplication.class.getName();
    /**
     * Set in onCreate, so getCurrent returns null until the framework has run onCreate for this
     * process.
     */
    private static MainApplication mInstance;//instance on the application

    private RequestQueue mRequestQueue;//request queue to add to the VolleyConnector
    /**
     * Status of the stored user for the event id saved under the "eventId" preference; computed
     * once in onCreate and not refreshed in this class.
     */
    public int status;
    /**
     * Stays null when DatabaseHandler construction throws in onCreate, so callers of
     * getDatabaseHandler must handle null.
     */
    private DatabaseHandler mDatabaseHandler;

    public MainApplication() {
    }

    public static MainApplication getCurrent() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load on platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * Delete the body of the event shared preference, only internal use.
     */
    public void clearEvent() {
        SharedPreferences.Editor prefEditor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
        prefEditor.putString("eventId", "");
        prefEditor.commit();
    }

    public DatabaseHandler getDatabaseHandler() {
        return this.mDatabaseHandler;
    }

    /**
     * @return current logged event id.
     */
    public String getEventId() {
        final String currentEvent = ORMInfo.getInstance(this).getCurrentEvent();
        // Example: ORMInfo returning null or "" falls back to the "eventId" preference, with "" as
        // its default; any non-empty current event from ORMInfo wins over the preference.
        return (currentEvent == null || currentEvent.equals("")) ? Preferences.getString("eventId", "", this) : currentEvent;
    }

    /**
     * manage the token, if is not in DB ask for it to the API.
     */
    public boolean manageToken(VolleyResponseListener volleyResponseListener, boolean POOR_WIFI, Context context) {
        // Returns true only when a non-empty token is stored and a user record exists. Otherwise
        // it starts a request and returns false, and the caller must wait for the listener's
        // response before continuing.
        final String token = ORMToken.getInstance(context).getToken();
        final boolean isEmptyToken = token.isEmpty();
        if (isEmptyToken) {
            // No token yet: request a new one, using the application context for the request while
            // the caller's listener receives the result.
            ECTokenService.handleRequestToken(this.getApplicationContext(), volleyResponseListener);
            return false;
        } else {
            final User user = ORMUser.getInstance(context).getUser();
            if (user == null) {
                // A token is present but no user is stored, so a refreshed token is requested
                // instead.
                ECTokenService.handleRequestRefreshToken(this.getApplicationContext(), volleyResponseListener);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAppBackground() {
        // Runs the unregister-online use case through the Firebase repository, with this
        // application serving as both context and response receiver.
        final FirebaseUserOnlineRepository dao1 = new FirebaseUserOnlineRepository(MainApplication.this);
        final UnRegisterUserOnlineUseCase unRegisterUserOnlineUseCase = new UnRegisterUserOnlineUseCase(dao1);
        unRegisterUserOnlineUseCase.execute(this, MainApplication.this);
    }

    @Override
    public void onAppForeground() {
        // Failures of the online-save use case are only logged, so the analytics open/install
        // update below still runs on each foreground.
        try {
            final FirebaseUserOnlineRepository dao = new FirebaseUserOnlineRepository(MainApplication.this);
            final SaveUserOnlineUseCase saveUserOnlineUseCase = new SaveUserOnlineUseCase(dao);
            saveUserOnlineUseCase.execute(this, MainApplication.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseAnalyticsManager.getInstance(this.getApplicationContext()).updateFirebaseOpenOrInstall(true);
    }

    /**
     * OnCreate method called by the OS when the app is launched for the first time (not only) no checks are made.
     */
    @Override
    public void onCreate() {
        // Order matters here: mInstance is set first so code reached from later steps can use
        // getCurrent, and FirebaseApp is initialized before the database persistence call.
        super.onCreate();
        //set instance to current
        mInstance = this;

        // A fresh VmPolicy builder enables no checks, so this installs an empty VM policy and
        // replaces any policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Crash reporting is configured with a fixed DSN and the production environment before the
        // other services start.
        SentryAndroid.init(this, (SentryAndroidOptions options) -> {
            options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/0");
            options.setEnvironment("production");
        });

        //initialize Firebase
        FirebaseApp.initializeApp(this);
        try {
            // Firebase accepts setPersistenceEnabled only before the database instance is first
            // used; the catch keeps startup going if the call throws.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //initialize database handler
        try {
            this.mDatabaseHandler = new DatabaseHandler(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //initialize requestQueue
        this.mRequestQueue = VolleyConnector.getInstance(this.getApplicationContext()).getRequestQueue();

        this.status = ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId", "", MainApplication.this), this);
        // The handler receives this application, which implements its AppLifeCycleCallback. It is
        // registered for both activity lifecycle and component callbacks, which lead to
        // onAppForeground and onAppBackground.
        final AppLifeCycleHandler handler = new AppLifeCycleHandler(this);
        registerActivityLifecycleCallbacks(handler);
        registerComponentCallbacks(handler);

        // Two emoji libraries are set up: EmojiCompat with its bundled font, and EmojiManager with
        // the Google emoji set.
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
        EmojiManager.install(new GoogleEmojiProvider());
    }

    /**
     * Errors and responses delivered to the application itself, such as those from the
     * online-status use cases, are ignored.
     */
    @Override
    public void onError(String errorId) {

    }

    @Override
    public void onResponse(Object response, int requestCode) {

    }

    public boolean isMultievent() {
        // Defaults to false when the "ismultievent" preference has never been written.
        return Preferences.getBoolean("ismultievent", false, getApplicationContext());
    }
}
