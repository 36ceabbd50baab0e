package com.jalnono.eccore.manager;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnono.eccore.database.ORMFirebaseSuscription;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * Push topics: the app listens to the topic of the current event and to the user's topic in that
 * event. The topics subscribed are remembered (firebaseSubscribed) so they can all be dropped at
 * log out or when the event changes.
 */
public class FirebaseMessagingManager {

    private static final FirebaseMessagingManager ourInstance = new FirebaseMessagingManager();

    public static FirebaseMessagingManager getInstance() {
        return ourInstance;
    }

    private FirebaseMessagingManager() {
    }

    public static String getEventTopic(String eventId) {
        return "event_" + eventId;
    }

    public static String getUserTopic(String eventId, String userId) {
        return "event_" + eventId + "_user_" + userId;
    }

    public void suscribreToTopics(Context context, User user, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        subscribe(context, getEventTopic(eventId));
        if (user != null && user.getId() != null && !user.getId().isEmpty()) {
            subscribe(context, getUserTopic(eventId, user.getId()));
        }
    }

    public void unSubscribreToAllEvents(Context context) {
        ORMFirebaseSuscription subscriptions = ORMFirebaseSuscription.getInstance(context);
        ArrayList<String> topics = subscriptions.getSuscriptions();
        if (topics == null) {
            return;
        }
        for (String topic : topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            subscriptions.deleteSubscription(topic);
        }
    }

    private void subscribe(Context context, String topic) {
        ORMFirebaseSuscription subscriptions = ORMFirebaseSuscription.getInstance(context);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        if (!subscriptions.isSuscribedTo(topic)) {
            subscriptions.insertSuscription(topic);
        }
    }
}
