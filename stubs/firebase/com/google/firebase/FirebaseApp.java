// Stand-in for Firebase (com.google.firebase, not served by the registry): only the members this app calls.
package com.google.firebase;

import android.content.Context;

/**
 * The default app of this process. A new application context (a new process, or a new
 * Robolectric test) starts a new app, and with it a fresh database, auth, storage, messaging and
 * analytics state, since each of those hangs off the app instance.
 */
public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns the default app. As with the real SDK the app is normally created at start; a
     * call before initializeApp gets an app without a context, which initializeApp adopts.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(null);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(appContext);
        } else if (defaultApp.applicationContext == null) {
            defaultApp.applicationContext = appContext;
        } else if (defaultApp.applicationContext != appContext) {
            // Another application instance means another process: its Firebase state starts empty.
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
