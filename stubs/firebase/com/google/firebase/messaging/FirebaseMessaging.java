// Stand-in for Firebase Cloud Messaging (not served by the registry): only the members this app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * No server: the registration token is generated on first request and kept until deleteToken;
 * topic subscriptions are kept in a set.
 */
public class FirebaseMessaging {

    private static final Map<FirebaseApp, FirebaseMessaging> INSTANCES = new WeakHashMap<>();
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private final SecureRandom random = new SecureRandom();
    private final Set<String> topics = new TreeSet<>();
    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseMessaging messaging = INSTANCES.get(app);
            if (messaging == null) {
                messaging = new FirebaseMessaging();
                INSTANCES.put(app, messaging);
            }
            return messaging;
        }
    }

    public synchronized Task<String> getToken() {
        // The token is built locally from random characters and kept only in this object; the real
        // SDK gets it from the messaging server, and a made-up token cannot receive messages.
        if (token == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 22; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            sb.append(":APA91b");
            for (int i = 0; i < 134; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            token = sb.toString();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        String name = topicName(topic);
        if (name == null) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (this) {
            // Only this set changes; unlike the real SDK, no subscription is registered with the
            // messaging server.
            topics.add(name);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        String name = topicName(topic);
        if (name == null) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (this) {
            topics.remove(name);
        }
        return Tasks.forResult(null);
    }

    /** The topics subscribed to now (stand-in only: the real SDK keeps them on the server). */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new TreeSet<>(topics));
    }

    private static String topicName(String topic) {
        if (topic == null) {
            return null;
        }
        String name = topic.startsWith("/topics/") ? topic.substring("/topics/".length()) : topic;
        return TOPIC_NAME.matcher(name).matches() ? name : null;
    }
}
