/*
 * Describes a chat room between a sender and a receiver, with its type and its latest ChatMessage.
 * It is built either from plain values or from a Firebase snapshot whose key becomes the id. The
 * getters soften nulls with empty strings or a placeholder message. The @Exclude flags keep the
 * derived room checks out of Firebase's object mapping.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;

import java.util.Date;

public class ChatRoom {

    String type;
    ChatMessage lastMessage;
    String id;
    String sender;
    String receiver;

    public ChatRoom(String id, String sender, String receiver, ChatMessage lastMessage, String type) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.lastMessage = lastMessage;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public ChatMessage getLastMessage() {
        // A null lastMessage yields a fresh placeholder on every call, stamped with the current
        // time, attributed to the receiver and unread. It is not stored, so repeated calls return
        // different objects.
        return lastMessage == null ?
                new ChatMessage(receiver, "", new Date().getTime(), false, "", "")
                : lastMessage;
    }

    public String getReceiver() {
        return receiver == null ? "" : receiver;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public String getType() {
        return type;
    }

    @Exclude
    public boolean isGroupRoom() {
        return getType() != null && (getType().equals("group") == true);
    }

    @Exclude
    public boolean isOrganizerRoom() {
        // Compares the id against one fixed literal id; any other id, or a null one, gives false.
        return getId() != null && (getId().equals("00000000") == true);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ChatRoom() {
    }


    public ChatRoom(DataSnapshot dataSnapshot, ChatMessage lastMessage) {
        this.id = Utils.checkObjectForNull(dataSnapshot.getKey());
        this.sender = Utils.checkObjectForNull(dataSnapshot.child("sender").getValue());
        this.receiver = Utils.checkObjectForNull(dataSnapshot.child("receiver").getValue());
        // The message is supplied by the caller rather than read from this snapshot.
        this.lastMessage = lastMessage;
        this.type = Utils.checkObjectForNull(dataSnapshot.child("type").getValue());
    }


}
