package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.repositories.FirebaseMeetChatRepository;

/**
 * Stops following the unread messages of the meet's chat (the user leaves the meet).
 */
public class RemoveMeetChatNotReadUseCase {

    private final String meetId;
    private final FirebaseMeetChatRepository repository;

    public RemoveMeetChatNotReadUseCase(String meetId, FirebaseMeetChatRepository repository) {
        this.meetId = meetId;
        this.repository = repository;
    }

    public void execute() {
        repository.removeMessagesNotReadListener();
    }
}
