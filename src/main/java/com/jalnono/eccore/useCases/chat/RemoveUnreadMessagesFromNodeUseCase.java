package com.jalnono.eccore.useCases.chat;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;

/**
 * Clears the unread-messages marker of the conversation with otherUid under the user's own chat nodes (he has now read them).
 */
public class RemoveUnreadMessagesFromNodeUseCase {

    private final String meUid;
    private final String otherUid;
    private final FirebaseMainRoomRepository repository;

    public RemoveUnreadMessagesFromNodeUseCase(String meUid, String otherUid, FirebaseMainRoomRepository repository) {
        this.meUid = meUid;
        this.otherUid = otherUid;
        this.repository = repository;
    }

    /**
     * Without both uids there is no node to clear, and the response hears an error.
     */
    public void execute(IRepositoryResponse response) {
        if (meUid == null || otherUid == null) {
            if (response != null) response.onError("no conversation");
            return;
        }
        repository.removeUnreadMessagesFromNode(meUid, otherUid, response);
    }
}
