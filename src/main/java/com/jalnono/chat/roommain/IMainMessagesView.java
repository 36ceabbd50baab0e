package com.jalnono.chat.roommain;

import com.jalnono.eccore.interfaces.IBaseView;

/**
 * View contract of the chat screen of one conversation (or of the organizer's messages).
 */
public interface IMainMessagesView extends IBaseView {

    void clearUnreadAndPendingNode();

    void readyForSend(String conversationKey, String otherUid);

    void restoreMessageEditText();

    void setListViewAtLastPosition();

    void setUpAttendeeChatView();

    void setUpOrganizerView();

    void showEmojiKeyBoard(boolean show);

    void showMeet(String meetId, int position, String user2Id, String eventId);
}
