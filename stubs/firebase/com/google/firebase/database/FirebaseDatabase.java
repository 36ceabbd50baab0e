// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Realtime Database of an app, held in memory for the life of the app.
 */
public class FirebaseDatabase {

    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    private final FirebaseApp app;
    private final Repo repo;
    private boolean used;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.repo = new Repo(this);
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase database = INSTANCES.get(app);
        if (database == null) {
            database = new FirebaseDatabase(app);
            INSTANCES.put(app, database);
        }
        return database;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        used = true;
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        used = true;
        return new DatabaseReference(repo, Data.parsePath(path));
    }

    /**
     * Accepted; the data lives in memory either way. Like the real SDK it must come before the
     * first reference is taken.
     */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        if (used) {
            throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
        }
    }

    /** Runs the writes registered with onDisconnect(), as a lost connection would. */
    public void goOffline() {
        repo.goOffline();
    }

    public void goOnline() {
        repo.goOnline();
    }

    String getUrl() {
        return "https://default.firebaseio.com";
    }
}
