/*
 * Builds and posts the app's local notifications. The chat path first checks that the stored user
 * attends the current event with chat rights. notifyMessage then posts on a per-sender channel
 * unless the chat screen is on top. The other compose methods share the "news" channel from
 * newsBuilder and put routing extras on an intent for the main activity. The organizer message
 * also stores an organizer chat room and broadcasts an unread signal, and notifications posted
 * with the same tag and id replace each other.
 */
package com.jalnono.eccore.utilities;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.jalnono.eccore.DTO.ChatUserDTO;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;

import java.util.Date;
import java.util.List;

public class NotificationNotifier {

    /**
     * Activity classes passed in by the caller; chat notifications open chatActivityClass and
     * every other compose method opens mainActivityClass.
     */
    Class mainActivityClass;
    Class chatActivityClass;
    Class detailActivityClass;

    public NotificationNotifier(Class chatActivity, Class detailActivity, Class mainActivity) {
        this.detailActivityClass = detailActivity;
        this.chatActivityClass = chatActivity;
        this.mainActivityClass = mainActivity;
    }

    /**
     * From Android 8 a notification shows only in a channel: the event news (all but chat
     * messages, which have a channel per sender) share one.
     */
    private static NotificationCompat.Builder newsBuilder(Context context) {
        // Creating a channel whose id already exists makes no second channel, so calling this
        // before each notification keeps a single "news" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("news", context.getString(R.string.notification_channel_news), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, "news");
    }

    /**
     * Posts nothing unless a user is stored and is an attendee with chat rights in the stored
     * current event, which may differ from the eventId passed in; a non-empty eventId is saved as
     * the "eventId" preference before posting.
     */
    public void composeChatMessageNotification(Context context, String otherUserId, String message, String otherUserName, String messageId, String eventId) {
        User user = ORMUser.getInstance(context).getUser();
        String currentEvent = ORMInfo.getInstance(context).getCurrentEvent();
        // Checked before the attendee queries because they need user.getId().
        if (user == null){
            return;
        }
        boolean checkAttendeeYes = ORMAttendee.getInstance(context).isUserAttendee(user.getId(),currentEvent);
        boolean attendeeForChat = ORMAttendee.getInstance(context).hasAttendeeRightForChat(user.getId(),currentEvent);
        if (!checkAttendeeYes){
            return;
        }
        if (!attendeeForChat){
            return;
        }
        if (!eventId.equals("")){
            Preferences.put("eventId",eventId,context);
        }
        notifyMessage(context, messageId, otherUserId,message, otherUserName, chatActivityClass, eventId);
    }

    /**
     * Say at the user of a new event or other notification not exixst in the options
     * @param context
     * @param message
     * @param notificationTitle
     */
    public void composeDefaultNotification(Context context, String message, String notificationTitle) {
        // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front, clearing
        // activities above it, instead of stacking a new one.
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent;
        // From API 31 a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, so the older
        // branch keeps FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, 1234, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, 1234, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT  );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setContentText(message);
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(intent);
        Notification notification = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An untagged id 0 is also what notifyMessage posts under, so this notification and a chat
        // notification replace each other.
        notifyManager.notify(0, notification);
    }

    /**
     * This method is for when the organizer send any message.
     * order for the organizer
     * @param context
     * @param notification
     * @param eventId
     * @param titleEvent
     */
    public void composeGeneralMessageNotification(Context context, int notification, String eventId, String titleEvent) {
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        long time = System.currentTimeMillis();
        // Keeps the low 28 bits of the clock so the request code fits a non-negative int; for
        // example, 268,435,461 ms masks to 5. Codes repeat only every 2^28 ms (about 74.6 hours),
        // so each notification normally gets its own PendingIntent and FLAG_UPDATE_CURRENT does
        // not overwrite an earlier one's extras.
        Long timeStamp = (time & 0xfffffff);
        int ts = timeStamp.intValue();

        Bundle bundle = new Bundle();

        // NotificationRouterHelper reads these keys: "action" "chat" with "id" "organizer" sends a
        // tap to the organizer chat room of EVENTID.
        bundle.putInt("NOTIFICATION", notification);
        bundle.putString("action", "chat");
        bundle.putString("id", "organizer");
        bundle.putString("EVENTID", eventId);

        notificationIntent.putExtras(bundle);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        // Only a title is set; this notification has no content text.
        mBuilder.setContentTitle(titleEvent);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(intent);
        Notification notificationM = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag "12" with id 12345 is shared with the session, sponsor and web notifications, so
        // each replaces whichever of them was shown before.
        notifyManager.notify( "12", 12345, notificationM );

        long messageId = new Date().getTime();
        // Message id is the current time in ms. Sender "0000" and room "00000000" are the
        // organizer's fixed ids; NotificationRouterHelper maps "organizer" to that room.
        ChatMessage lastChatMessage = new ChatMessage("0000",
                titleEvent, messageId, false,"", "" );
        ChatRoom chatRoom = new ChatRoom("00000000", "0000", "me",
                lastChatMessage, "organizer");
        // Stores the organizer room with this message as its last one, so NotificationRouterHelper
        // finds the room and opens the chat rather than the chat list.
        ORMChat.getInstance(context).insertChat(chatRoom, eventId);
        // Sent after the room is stored, so any receiver that reads the chat database sees the new
        // message.
        Intent broadcastIntent = new Intent("com.jalnono.newmessagenotread");
        context.sendBroadcast(broadcastIntent);
    }


    /**
     * Posts a session reminder. The bundle has an uppercase "ID" and no "action", so
     * NotificationRouterHelper returns at its missing-action check for it, unlike the organizer
     * message.
     */
    public void composeSessionReminderMessageNotification(Context context, int notification, String eventId, String id, String titleEvent) {
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Uses the same 28-bit clock request code as composeGeneralMessageNotification, keeping
        // each reminder's PendingIntent apart.
        long time = System.currentTimeMillis();
        Long timeStamp = (time & 0xfffffff);
        int ts = timeStamp.intValue();

        Bundle bundle = new Bundle();

        bundle.putInt("NOTIFICATION", notification);
        bundle.putString("EVENTID", eventId);
        bundle.putString("ID", id);

        notificationIntent.putExtras(bundle);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT  );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(titleEvent);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(intent);
        Notification notificationM = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify( "12", 12345, notificationM );
    }

    /**
     * Same shape as the session reminder, except that the tag "123" lets a speaker notification
     * stay beside the one under tag "12" instead of replacing it.
     */
    public void composeSpeakerDetailMessageNotification(Context context, int notification, String eventId, String id, String titleEvent) {
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        long time = System.currentTimeMillis();
        Long timeStamp = (time & 0xfffffff);
        int ts = timeStamp.intValue();

        Bundle bundle = new Bundle();

        bundle.putInt("NOTIFICATION", notification);
        bundle.putString("EVENTID", eventId);
        bundle.putString("ID", id);

        notificationIntent.putExtras(bundle);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT  );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setContentTitle(titleEvent);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(intent);
        Notification notificationM = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify( "123", 12345, notificationM );
    }

    /**
     * Same shape as the session reminder; its tag "12" with id 12345 means it replaces, and is
     * replaced by, the other "12" notifications.
     */
    public void composeSponsorDetailMessageNotification(Context context, int notification, String eventId, String id, String titleEvent) {
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        long time = System.currentTimeMillis();
        Long timeStamp = (time & 0xfffffff);
        int ts = timeStamp.intValue();

        Bundle bundle = new Bundle();

        bundle.putInt("NOTIFICATION", notification);
        bundle.putString("EVENTID", eventId);
        bundle.putString("ID", id);

        notificationIntent.putExtras(bundle);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT  );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setContentTitle(titleEvent);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(intent);
        Notification notificationM = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify( "12", 12345, notificationM );
    }

    /**
     * Like the session reminder, but it also carries the caller's object string as the OBJECT
     * extra.
     */
    public void composeWebMessageNotification(Context context, int notification, String eventId, String id, String titleEvent, String object) {
        Intent notificationIntent = new Intent(context, mainActivityClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        long time = System.currentTimeMillis();
        Long timeStamp = (time & 0xfffffff);
        int ts = timeStamp.intValue();

        Bundle bundle = new Bundle();

        bundle.putInt("NOTIFICATION", notification);
        bundle.putString("EVENTID", eventId);
        bundle.putString("ID", id);
        bundle.putString("OBJECT", object);

        notificationIntent.putExtras(bundle);

        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= 31){
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_MUTABLE );
        } else {
            intent = PendingIntent.getActivity(context, ts, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT  );
        }

        NotificationCompat.Builder mBuilder = newsBuilder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setColor(context.getResources().getColor(R.color.notification));
        mBuilder.setContentTitle(titleEvent);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(intent);
        Notification notificationM = mBuilder.build();
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify( "12", 12345, notificationM );
    }

    /**
     * Builds the chat intent, with the sender as a ChatUserDTO, for the activity class clazz. It
     * posts only when the top activity of the running task is not the chat screen. Organizer
     * messages take the event's title as the sender name and make that event the chosen one.
     */
    public void notifyMessage(
            Context context,
            String messageId,
            String otherUserId,
            String message,
            String otherUserName,
            Class clazz,
            String eventId
    ) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the foremost task; an empty list is treated as no
        // chat screen showing.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfos.isEmpty() ? null : runningTaskInfos.get(0).topActivity;
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", eventId);
        intent.putExtra(StaticResources.INTENT_PARAM_OTHER_ID, otherUserId);
        intent.putExtra("uid", messageId);

        ChatUserDTO dto = new ChatUserDTO();

        // For the organizer, the event's title becomes the name shown, and the event is set as
        // chosen in StaticResources and in the preferences.
        if (otherUserId.equals("organizer")){
            Event event = ORMEvents.getInstance(context).getEventById(eventId);
            otherUserName = event.getTitle();
            StaticResources.setEventChoosed(event.getId());
            Preferences.put("eventId",event.getId(),context);
        }

        dto.setFirstName(otherUserName);
        dto.setLastName("");
        dto.setId(otherUserId);
        dto.setUid(messageId);


        intent.putExtra("dto", dto);

        PendingIntent pendingIntent = null;
        // The fixed request code 1234 with FLAG_UPDATE_CURRENT makes every chat notification share
        // one PendingIntent, whose extras are replaced by the newest message's. Together with
        // notify id 0 below, only the latest chat notification shows, and a tap opens that
        // conversation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    1234,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
        }else{
            pendingIntent = PendingIntent.getActivity(
                    context,
                    1234,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        // A substring test on the class name: any top activity whose name includes
        // MAIN_CHAT_ACTIVITY suppresses the notification entirely.
        if (componentInfo == null || !componentInfo.getClassName().contains(StaticResources.MAIN_CHAT_ACTIVITY)){
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // One channel per sender id, named after the sender when it is first created; an
                // existing channel is reused, so a later name change does not rename it.
                NotificationChannel notificationChannel = mNotifyMgr.getNotificationChannel(otherUserId);
                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
                    notificationChannel = new NotificationChannel(otherUserId, otherUserName, importance);
                    notificationChannel.enableVibration(true);
                    mNotifyMgr.createNotificationChannel(notificationChannel);
                }

                mBuilder = new NotificationCompat.Builder(context, otherUserId);

                mBuilder.setContentTitle(otherUserName)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            } else {
                // Before Android 8 there are no channels, so the builder takes no channel id and
                // PRIORITY_HIGH sets how prominent the notification is.
                mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(otherUserName)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                ;
                mBuilder.setContentIntent(pendingIntent);
            }
            // Id 0 with no tag: a new chat notification replaces the previous one, and
            // composeDefaultNotification posts under the same id.
            mNotifyMgr.notify(0, mBuilder.build());

        }
    }
}
