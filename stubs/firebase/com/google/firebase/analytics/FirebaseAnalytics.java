// Stand-in for Firebase Analytics (not served by the registry): only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps what it is told (events with their parameters, user id and properties) instead of
 * sending it anywhere.
 */
public class FirebaseAnalytics {

    private static final Map<FirebaseApp, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseAnalytics analytics = INSTANCES.get(app);
            if (analytics == null) {
                analytics = new FirebaseAnalytics();
                INSTANCES.put(app, analytics);
            }
            return analytics;
        }
    }

    /** Each event is kept as a Bundle of its parameters plus its name under "event_name". */
    public synchronized void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event_name", name);
        events.add(event);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** Stand-in only: what was logged so far, oldest first. */
    public synchronized List<Bundle> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Stand-in only: the user id and properties set so far. */
    public synchronized String getUserId() {
        return userId;
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new HashMap<>(userProperties));
    }
}
