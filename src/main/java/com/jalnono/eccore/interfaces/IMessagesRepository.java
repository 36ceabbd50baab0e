/*
 * Loads messages by conversation key, or the organizer's by event id, through a listener.
 */
package com.jalnono.eccore.interfaces;

/**
 * Chat messages.
 */
public interface IMessagesRepository {

    void getMessagesFromConversation(String conversationKey, IRepositoryResponse listener);

    void getMessagesFromOrganizer(String eventId, IRepositoryResponse listener);
}
