/*
 * Serializable record of one chat message: a timestamp, the text, the sender and the receiver;
 * every field is package-private, so classes in this package can reach them without the accessors.
 */
package com.jalnono.eccore.DTO;

import java.io.Serializable;

public class ChatMessageDTO implements Serializable {
    /**
     * Typed as Object, so any timestamp representation is accepted and readers must cast it
     * themselves.
     */
    Object createdAt;
    String message;
    ChatUserDTO sender;
    ChatUserDTO receiver;

    public Object getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public ChatUserDTO getReceiver() {
        return receiver;
    }

    public ChatUserDTO getSender() {
        return sender;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReceiver(ChatUserDTO receiver) {
        this.receiver = receiver;
    }

    public void setSender(ChatUserDTO sender) {
        this.sender = sender;
    }

    public ChatMessageDTO(Object createdAt, String message, ChatUserDTO sender, ChatUserDTO receiver) {
        this.createdAt = createdAt;
        this.message = message;
        this.sender = sender;
        this.receiver = receiver;
    }

    public ChatMessageDTO() {
    }
}
