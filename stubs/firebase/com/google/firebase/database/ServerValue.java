// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Placeholders resolved when the write is applied: the current time in milliseconds, or the
 * stored number plus a delta.
 */
public class ServerValue {

    static final String SERVER_VALUE_KEY = ".sv";

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(SERVER_VALUE_KEY, "timestamp");

    public static Object increment(long delta) {
        return Collections.singletonMap(SERVER_VALUE_KEY, Collections.singletonMap("increment", delta));
    }

    public static Object increment(double delta) {
        return Collections.singletonMap(SERVER_VALUE_KEY, Collections.singletonMap("increment", delta));
    }
}
