package com.jalnono.main;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnono.chat.roommain.MainMessagesChatActivity;
import com.jalnono.eccore.utilities.NotificationNotifier;
import com.jalnono.schedule.activities.SessionDetailActivity;

import java.util.Map;

/**
 * Receives the pushes and has NotificationNotifier show them. The message's data says what it is:
 * "action" (chat, session, speaker, sponsor, web; anything else is a plain notice), "id" (the
 * sender's user id, "organizer", or the session, speaker, sponsor or page id), "uid" (the sender's
 * chat uid), "event_id", "title", "message", "object", "notification".
 */
public class MainMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationNotifier notifier = new NotificationNotifier(MainMessagesChatActivity.class, SessionDetailActivity.class, SplashActivity.class);
        String action = value(data, "action"), id = value(data, "id"), eventId = value(data, "event_id");
        String title = value(data, "title"), message = value(data, "message");
        int notification;
        try {
            notification = Integer.parseInt(value(data, "notification"));
        } catch (NumberFormatException e) {
            notification = 0;
        }
        switch (action) {
            case "chat":
                if (id.equals("organizer")) {
                    notifier.composeGeneralMessageNotification(this, notification, eventId, title);
                } else {
                    notifier.composeChatMessageNotification(this, id, message, title, value(data, "uid"), eventId);
                }
                break;
            case "session":
                notifier.composeSessionReminderMessageNotification(this, notification, eventId, id, title);
                break;
            case "speaker":
                notifier.composeSpeakerDetailMessageNotification(this, notification, eventId, id, title);
                break;
            case "sponsor":
                notifier.composeSponsorDetailMessageNotification(this, notification, eventId, id, title);
                break;
            case "web":
                notifier.composeWebMessageNotification(this, notification, eventId, id, title, value(data, "object"));
                break;
            default:
                notifier.composeDefaultNotification(this, message, title);
        }
    }

    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
