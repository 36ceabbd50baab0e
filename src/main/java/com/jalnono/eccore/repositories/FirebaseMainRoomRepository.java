package com.jalnono.eccore.repositories;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.DTO.ChatOrganizerDTO;
import com.jalnono.eccore.DTO.ChatUserDTO;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IMessagesRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The messages of the chat rooms of the current event, in the Realtime Database:
 * <pre>
 * clientUuid/chats/eventId/messages/smallerUid/largerUid/pushId   a ChatMessageDTO
 * clientUuid/chats/eventId/organizer/pushId                       a ChatOrganizerDTO (read only)
 * clientUuid/chats/eventId/users/uid/conversations/otherUid       the uid's ChatConversationDTO with
 *                                                                 otherUid (me, other, lastMessage,
 *                                                                 pendingToRead, unreadMessages)
 * clientUuid/chats/eventId/users/uid/pendingToNotify/otherUid     the last message not notified yet
 * </pre>
 * The ids are captured once in the constructor, so another event needs a new instance.
 */
public class FirebaseMainRoomRepository implements IMessagesRepository {

    public static final int CODE_MESSAGES = 63;
    public static final int CODE_MESSAGE_SAVED = 64;
    public static final int CODE_NODE_REMOVED = 65;
    public static final String ORGANIZER_ID = "organizer";

    /**
     * The organizer as the other participant of a room: its fixed ids and the name shown for it.
     */
    public static ChatUserDTO organizer(String name) {
        ChatUserDTO organizer = new ChatUserDTO();
        organizer.setId(ORGANIZER_ID);
        organizer.setUid(ORGANIZER_ID);
        organizer.setFirstName(name);
        organizer.setLastName("");
        return organizer;
    }

    private final Context context;
    private final String clientUuid;
    private final String eventId;

    private Query messagesQuery;
    private ValueEventListener messagesListener;

    public FirebaseMainRoomRepository(Context context) {
        this.context = context;
        this.clientUuid = FirebaseManager.getInstance().getClientUuid(context);
        this.eventId = Preferences.getString("eventId", "", context);
    }

    /**
     * clientUuid/chats/eventId
     */
    DatabaseReference getChatsReference() {
        return FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("chats").child(eventId);
    }

    DatabaseReference getConversationReference(String uid, String otherUid) {
        return getChatsReference().child("users").child(uid).child("conversations").child(otherUid);
    }

    /**
     * Listens to the messages of the conversation (Utils.getCombinedMessagesKey), oldest first; the
     * listener hears the whole list on every change.
     */
    @Override
    public void getMessagesFromConversation(String conversationKey, final IRepositoryResponse listener) {
        deleteMessagesListener();
        messagesQuery = getChatsReference().child("messages").child(conversationKey).orderByKey();
        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ChatMessageDTO> messages = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    ChatMessageDTO message = child.getValue(ChatMessageDTO.class);
                    if (message != null) messages.add(message);
                }
                listener.onResponse(messages, CODE_MESSAGES);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        };
        messagesQuery.addValueEventListener(messagesListener);
    }

    /**
     * Listens to the organizer's messages to every attendee of the event, oldest first.
     */
    @Override
    public void getMessagesFromOrganizer(String eventId, final IRepositoryResponse listener) {
        deleteMessagesListener();
        messagesQuery = FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("chats")
                .child(eventId).child("organizer").orderByKey();
        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ChatMessageDTO> messages = new ArrayList<>();
                ChatUserDTO organizer = new ChatUserDTO();
                organizer.setId(ORGANIZER_ID);
                organizer.setUid(ORGANIZER_ID);
                // to the user: a message without a receiver is not shown (Utils.checkChatMessageIfWellFormed)
                ChatUserDTO me = new ChatUserDTO();
                me.setUid(FirebaseManager.getInstance().getCurrentUserUid());
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    ChatOrganizerDTO message = child.getValue(ChatOrganizerDTO.class);
                    if (message != null) {
                        messages.add(new ChatMessageDTO(message.getTimeStamp(), message.getMessage(), organizer, me));
                    }
                }
                listener.onResponse(messages, CODE_MESSAGES);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        };
        messagesQuery.addValueEventListener(messagesListener);
    }

    /**
     * Adds the message to the conversation of meUid and otherUid and updates both sides' room:
     * the last message, and on the other side one more message pending to read, the message among
     * the unread ones and as pending to notify.
     */
    public void saveMessageRemotely(final ChatMessageDTO message, final String meUid, final String otherUid, final IRepositoryResponse listener) {
        if (meUid == null || meUid.isEmpty() || otherUid == null || otherUid.isEmpty()) {
            listener.onError("no user found");
            return;
        }
        if (message.getCreatedAt() == null) {
            message.setCreatedAt(System.currentTimeMillis());
        }
        DatabaseReference messageReference = getChatsReference().child("messages")
                .child(Utils.getCombinedMessagesKey(meUid, otherUid)).push();
        String messageId = messageReference.getKey();
        messageReference.setValue(message);

        Map<String, Object> mine = new HashMap<>();
        mine.put("me", message.getSender());
        mine.put("other", message.getReceiver());
        mine.put("lastMessage", message);
        getConversationReference(meUid, otherUid).updateChildren(mine);

        DatabaseReference theirs = getConversationReference(otherUid, meUid);
        Map<String, Object> other = new HashMap<>();
        other.put("me", message.getReceiver());
        other.put("other", message.getSender());
        other.put("lastMessage", message);
        other.put("unreadMessages/" + messageId, message);
        theirs.updateChildren(other);
        theirs.child("pendingToRead").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                Object value = currentData.getValue();
                long pending = value instanceof Number ? ((Number) value).longValue() : 0;
                currentData.setValue(pending + 1);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
            }
        });
        getChatsReference().child("users").child(otherUid).child("pendingToNotify").child(meUid).setValue(message);
        listener.onResponse(message, CODE_MESSAGE_SAVED);
    }

    /**
     * Clears the messages of otherUid that meUid has not read.
     */
    public void removeUnreadMessagesFromNode(String meUid, String otherUid, IRepositoryResponse listener) {
        if (!hasIds(meUid, otherUid, listener)) return;
        getConversationReference(meUid, otherUid).child("unreadMessages").removeValue();
        listener.onResponse(true, CODE_NODE_REMOVED);
    }

    /**
     * Sets to 0 the count of messages of otherUid pending to read by meUid.
     */
    public void removePendingToReadFromNode(String meUid, String otherUid, IRepositoryResponse listener) {
        if (!hasIds(meUid, otherUid, listener)) return;
        getConversationReference(meUid, otherUid).child("pendingToRead").setValue(0);
        listener.onResponse(true, CODE_NODE_REMOVED);
    }

    /**
     * Forgets the message of otherUid not yet notified to meUid.
     */
    public void removePendingToNotifyFromNode(String meUid, String otherUid, IRepositoryResponse listener) {
        if (!hasIds(meUid, otherUid, listener)) return;
        getChatsReference().child("users").child(meUid).child("pendingToNotify").child(otherUid).removeValue();
        listener.onResponse(true, CODE_NODE_REMOVED);
    }

    /**
     * Stops listening to the messages.
     */
    public void deleteMessagesListener() {
        if (messagesQuery != null && messagesListener != null) {
            messagesQuery.removeEventListener(messagesListener);
        }
        messagesQuery = null;
        messagesListener = null;
    }

    private boolean hasIds(String meUid, String otherUid, IRepositoryResponse listener) {
        if (meUid == null || meUid.isEmpty() || otherUid == null || otherUid.isEmpty()) {
            listener.onError("no user found");
            return false;
        }
        return true;
    }
}
