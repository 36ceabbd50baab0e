/*
 * Serializable holder for one chat conversation as seen by one user: both participants, the latest
 * message, a pending-read count and a map of unread messages keyed by string. Every field has a
 * plain getter and setter, and the full constructor only assigns, so nothing keeps pendingToRead
 * in step with the map's size.
 */
package com.jalnono.eccore.DTO;

import java.io.Serializable;
import java.util.HashMap;

public class ChatConversationDTO  implements Serializable {
    private ChatUserDTO me;
    private ChatUserDTO other;
    private ChatMessageDTO lastMessage;
    private int  pendingToRead;
    /**
     * The getter hands out this same HashMap instance, so a caller's edits to it change this
     * conversation.
     */
    private HashMap<String,ChatMessageDTO> unreadMessages;

    public ChatMessageDTO getLastMessage() {
        return lastMessage;
    }

    public ChatUserDTO getMe() {
        return me;
    }

    public ChatUserDTO getOther() {
        return other;
    }

    public int getPendingToRead() {
        return pendingToRead;
    }

    public HashMap<String, ChatMessageDTO> getUnreadMessages() {
        return unreadMessages;
    }

    public void setLastMessage(ChatMessageDTO lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMe(ChatUserDTO me) {
        this.me = me;
    }

    public void setOther(ChatUserDTO other) {
        this.other = other;
    }

    public void setPendingToRead(int pendingToRead) {
        this.pendingToRead = pendingToRead;
    }

    public void setUnreadMessages(HashMap<String, ChatMessageDTO> unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public ChatConversationDTO(ChatUserDTO me, ChatUserDTO other, ChatMessageDTO lastMessage, int pendingToRead, HashMap<String, ChatMessageDTO> unreadMessages) {
        this.me = me;
        this.other = other;
        this.lastMessage = lastMessage;
        this.pendingToRead = pendingToRead;
        this.unreadMessages = unreadMessages;
    }

    /**
     * Leaves every reference null and pendingToRead at 0 until the setters run.
     */
    public ChatConversationDTO() {
    }
}
