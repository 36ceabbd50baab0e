package com.jalnono.eccore.interfaces;

/**
 * Screens a tapped notification opens.
 */
public interface INotificationRouting {

    void openListChatActivity();

    void openChatActivity(String otherUserId, String eventId);
}
