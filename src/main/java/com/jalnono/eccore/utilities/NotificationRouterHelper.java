/*
 * Routes a tapped notification's extras to a chat screen. Only a bundle with action "chat", for an
 * event the current user attends, leads anywhere. That event is first made the current one. Then
 * the given callback opens the chat room, or the chat list when the room is not stored for that
 * event.
 */
package com.jalnono.eccore.utilities;

import android.content.Context;
import android.os.Bundle;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.INotificationRouting;
import com.jalnono.eccore.model.User;

import java.util.Objects;

public class NotificationRouterHelper {
    public static void notificationRouter(Bundle extras, Context context, INotificationRouting interfaz){
        if (extras == null) return;

        String eventId = extras.getString("EVENTID");
        String roomId = extras.getString("id");

        String action = extras.getString("action");


        User user = StaticResources.getCurrentUser();

        if (user == null) return;

        if (action == null) return;

        // The keys match the bundle built by
        // NotificationNotifier.composeGeneralMessageNotification; bundles without "action"
        // (session, speaker, sponsor and web) have already returned above.
        boolean checkAttendeeYes = ORMAttendee.getInstance(context).isUserAttendee(user.getId(),eventId);
        if (action.equals("chat") && checkAttendeeYes){
            ORMInfo.getInstance(context).insertCurrentEvent(eventId);
            String otherUserId;
            if (Objects.equals(roomId, "organizer")){
                // organizer messages live in a fixed room; the chat screen knows the organizer as "organizer"
                roomId = "00000000";
                otherUserId = "organizer";
            } else {
                otherUserId = roomId;
            }
            if (ORMChat.getInstance(context).getRoomById(roomId, eventId) == null){
                interfaz.openListChatActivity();
                return;
            }
            interfaz.openChatActivity(otherUserId, eventId);
        }
    }
}
