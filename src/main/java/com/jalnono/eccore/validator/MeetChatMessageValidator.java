/*
 * Checks chat input: message text passes only when non-null and not blank, and a whole MeetChat
 * also needs a non-empty user uuid and a timestamp.
 */
package com.jalnono.eccore.validator;

import com.jalnono.eccore.model.MeetChat;

public class MeetChatMessageValidator {

    MeetChat meetChat;
    String message;

    public MeetChatMessageValidator(MeetChat meetChat) {
        this.meetChat = meetChat;
        this.message=meetChat.getMessage();
    }
    public MeetChatMessageValidator(String message) {
        this.message=message;
    }
    
    public boolean isMessageStringValid() {
        if (message == null) {
            return false;
        }
        // trim() makes whitespace-only text such as three spaces fail, as well as the empty
        // string.
        if (message.trim().equals("")) {
            return false;
        }
        if (message.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Reads meetChat directly, so it needs the MeetChat constructor; the text check runs last,
     * after the sender and time fields.
     */
    public boolean isMessageValid() {
        if (meetChat.getUserUuid() == null) {
            return false;
        }
        if (meetChat.getUserUuid().equals("")) {
            return false;
        }
        if (meetChat.getTimestamp() == null) {
            return false;
        }

        if (!isMessageStringValid()) {
            return false;
        }
        return true;
    }
}
