package com.jalnono.eccore.repositories;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.MeetChat;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

/**
 * The chat of one meet in the Realtime Database: clientUuid/meets/meetId/chat/pushId, a MeetChat
 * each, oldest first. A message counts as not read while its timestamp is later than the time the
 * user last saw the chat (preference "meetChatTimeStamp" + meetId).
 */
public class FirebaseMeetChatRepository {

    public static final int CODE_MEET_MESSAGES = 71;
    public static final int CODE_MEET_MESSAGE_SAVED = 72;
    public static final int CODE_MEET_MESSAGES_NOT_READ = 73;

    private final Context context;
    private final String meetId;

    private Query messagesQuery;
    private ValueEventListener messagesListener;
    private Query notReadQuery;
    private ValueEventListener notReadListener;

    public FirebaseMeetChatRepository(Context context, String meetId) {
        this.context = context.getApplicationContext();
        this.meetId = meetId == null ? "" : meetId;
    }

    /**
     * clientUuid/meets/meetId/chat, or meets/meetId/chat while no client is known.
     */
    private DatabaseReference getChatReference() {
        DatabaseReference reference = FirebaseManager.getInstance().getFirebaseReference();
        String clientUuid = FirebaseManager.getInstance().getClientUuid(context);
        if (clientUuid != null && !clientUuid.isEmpty()) {
            reference = reference.child(clientUuid);
        }
        return reference.child("meets").child(meetId).child("chat");
    }

    private String getReadTimeStampKey() {
        return "meetChatTimeStamp" + meetId;
    }

    /**
     * The time the user last saw the chat (0 when never).
     */
    public long getReadTimeStamp() {
        return Preferences.getLong(getReadTimeStampKey(), 0L, context);
    }

    /**
     * From now on only messages later than timeStamp count as not read.
     */
    public void setReadTimeStamp(long timeStamp) {
        Preferences.put(getReadTimeStampKey(), timeStamp, context);
    }

    /**
     * Listens to the messages, oldest first; the response hears the whole list on every change,
     * each message marked new when it was not read yet.
     */
    public void getMessages(final IRepositoryResponse response) {
        removeMessagesListener();
        messagesQuery = getChatReference().orderByKey();
        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long readTimeStamp = getReadTimeStamp();
                ArrayList<MeetChat> messages = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    MeetChat message = child.getValue(MeetChat.class);
                    if (message != null) {
                        message.setNewMessage(timeOf(message) > readTimeStamp);
                        messages.add(message);
                    }
                }
                response.onResponse(messages, CODE_MEET_MESSAGES);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                response.onError(databaseError.getMessage());
            }
        };
        messagesQuery.addValueEventListener(messagesListener);
    }

    /**
     * Adds the message to the chat; a message without time gets the current one.
     */
    public void saveMessage(MeetChat message, IRepositoryResponse response) {
        if (message.getTimestamp() == null) {
            message.setTimestamp(System.currentTimeMillis());
        }
        getChatReference().push().setValue(message);
        if (response != null) response.onResponse(message, CODE_MEET_MESSAGE_SAVED);
    }

    /**
     * Listens to the number of messages not read; the response hears it now and on every change.
     */
    public void getMessagesNotRead(final IRepositoryResponse response) {
        removeMessagesNotReadListener();
        notReadQuery = getChatReference().orderByKey();
        notReadListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long readTimeStamp = getReadTimeStamp();
                int notRead = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    MeetChat message = child.getValue(MeetChat.class);
                    if (message != null && timeOf(message) > readTimeStamp) notRead++;
                }
                response.onResponse(notRead, CODE_MEET_MESSAGES_NOT_READ);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                response.onError(databaseError.getMessage());
            }
        };
        notReadQuery.addValueEventListener(notReadListener);
    }

    public void removeMessagesListener() {
        if (messagesQuery != null && messagesListener != null) {
            messagesQuery.removeEventListener(messagesListener);
        }
        messagesQuery = null;
        messagesListener = null;
    }

    public void removeMessagesNotReadListener() {
        if (notReadQuery != null && notReadListener != null) {
            notReadQuery.removeEventListener(notReadListener);
        }
        notReadQuery = null;
        notReadListener = null;
    }

    private static long timeOf(MeetChat message) {
        Object timestamp = message.getTimestamp();
        if (timestamp instanceof Number) return ((Number) timestamp).longValue();
        if (timestamp instanceof String) {
            try {
                return Long.parseLong((String) timestamp);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
