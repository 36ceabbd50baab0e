/*
 * Follows, in the Realtime Database, the signed-in user's conversation nodes of an event through
 * two independent live listeners: one reduces them to a single pending-to-read flag, the other to
 * a list of rooms with the most recent first. Each get method first detaches its own earlier
 * listener, so an instance holds at most one listener of each kind. The matching delete method
 * stops the updates. Both listeners read the same path, built from the client id captured at
 * construction, the event id passed in and the current user's uid read on each call.
 */
package com.jalnono.eccore.repositories;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.DTO.ChatConversationDTO;
import com.jalnono.eccore.DTO.ListOfConversationsDTO;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

/**
 * The chat rooms of the signed-in user in an event (clientUuid/chats/eventId/users/uid/conversations,
 * see FirebaseMainRoomRepository): the list of conversations and whether any has messages
 * pending to read.
 */
public class FirebaseMainListRoomRepository {

    /**
     * Tags the responses of getPendingToRead and getConversations, so a listener shared by both
     * calls can tell them apart.
     */
    public static final int CODE_PENDING_TO_READ = 66;
    public static final int CODE_CONVERSATIONS = 67;

    private final Context context;
    private final String clientUuid;

    /**
     * Kept so deletePendingToReadListener can detach exactly the listener added by the last
     * getPendingToRead; both fields are null while nothing is attached.
     */
    private DatabaseReference pendingReference;
    private ValueEventListener pendingListener;
    /**
     * Same pairing for getConversations, kept apart from the pending pair so either listener can
     * be stopped without the other.
     */
    private DatabaseReference conversationsReference;
    private ValueEventListener conversationsListener;

    public FirebaseMainListRoomRepository(Context context) {
        this.context = context;
        // Read once, so another client needs a new instance, while the event id and the uid are
        // read again on every call.
        this.clientUuid = FirebaseManager.getInstance().getClientUuid(context);
    }

    private DatabaseReference getConversationsReference(String eventId) {
        return FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("chats").child(eventId)
                .child("users").child(FirebaseManager.getInstance().getCurrentUserUid()).child("conversations");
    }

    /**
     * Listens to the user's rooms of the event; the listener hears true while one of them has
     * messages pending to read, which is kept in the "chatalert" preference for the menu badge.
     */
    public void getPendingToRead(String eventId, final IRepositoryResponse listener) {
        // Detaches any earlier pending listener first, so calling again with another event
        // replaces the listener instead of adding one.
        deletePendingToReadListener();
        // Without an event or a signed-in user, the caller hears false once, no listener is
        // attached and the "chatalert" preference keeps its old value.
        if (eventId == null || eventId.isEmpty() || FirebaseManager.getInstance().getCurrentUserUid().isEmpty()) {
            listener.onResponse(false, CODE_PENDING_TO_READ);
            return;
        }
        pendingReference = getConversationsReference(eventId);
        pendingListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean pending = false;
                // Stops at the first room whose pendingToRead is a positive number; a missing or
                // non-numeric count counts as zero. For example, rooms holding 0, no value and 3
                // give true at the third room.
                for (DataSnapshot room : dataSnapshot.getChildren()) {
                    Object count = room.child("pendingToRead").getValue();
                    if (count instanceof Number && ((Number) count).longValue() > 0) {
                        pending = true;
                        break;
                    }
                }
                // Stored before the callback, so code reading the preference inside the callback
                // already sees the new value.
                Preferences.put("chatalert", pending, context);
                listener.onResponse(pending, CODE_PENDING_TO_READ);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The database stops calling a cancelled listener, so a new getPendingToRead call
                // is needed to hear changes again.
                listener.onError(databaseError.getMessage());
            }
        };
        pendingReference.addValueEventListener(pendingListener);
    }

    /**
     * Listens to the user's rooms of the event, the most recent first.
     */
    public void getConversations(String eventId, final IRepositoryResponse listener) {
        deleteConversationsListener();
        if (eventId == null || eventId.isEmpty() || FirebaseManager.getInstance().getCurrentUserUid().isEmpty()) {
            // Same short-circuit as for the pending flag: the caller hears an empty list once and
            // no listener is attached.
            listener.onResponse(new ListOfConversationsDTO(new ArrayList<ChatConversationDTO>()), CODE_CONVERSATIONS);
            return;
        }
        conversationsReference = getConversationsReference(eventId);
        conversationsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ChatConversationDTO> conversations = new ArrayList<>();
                for (DataSnapshot room : dataSnapshot.getChildren()) {
                    // Children that do not map to a ChatConversationDTO come back null and are
                    // skipped.
                    ChatConversationDTO conversation = room.getValue(ChatConversationDTO.class);
                    if (conversation != null) conversations.add(conversation);
                }
                java.util.Collections.sort(conversations, new java.util.Comparator<ChatConversationDTO>() {
                    @Override
                    public int compare(ChatConversationDTO a, ChatConversationDTO b) {
                        // The arguments are swapped so larger times come first; last messages at
                        // 5, none and 9 sort as 9, 5, none.
                        return Long.compare(createdAt(b), createdAt(a));
                    }
                });
                listener.onResponse(new ListOfConversationsDTO(conversations), CODE_CONVERSATIONS);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        };
        conversationsReference.addValueEventListener(conversationsListener);
    }

    private static long createdAt(ChatConversationDTO conversation) {
        // A room without a last message, or with a createdAt that is not a number, sorts as 0,
        // after every room that has a time.
        if (conversation.getLastMessage() != null && conversation.getLastMessage().getCreatedAt() instanceof Number) {
            return ((Number) conversation.getLastMessage().getCreatedAt()).longValue();
        }
        return 0;
    }

    public void deletePendingToReadListener() {
        // The fields are cleared even when nothing was attached, so calling this twice, or before
        // any get, does no harm.
        if (pendingReference != null && pendingListener != null) {
            pendingReference.removeEventListener(pendingListener);
        }
        pendingReference = null;
        pendingListener = null;
    }

    public void deleteConversationsListener() {
        if (conversationsReference != null && conversationsListener != null) {
            conversationsReference.removeEventListener(conversationsListener);
        }
        conversationsReference = null;
        conversationsListener = null;
    }
}
