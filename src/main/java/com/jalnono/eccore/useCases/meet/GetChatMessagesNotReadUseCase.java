package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseMeetChatRepository;

/**
 * Follows the number of messages of the meet's chat the user has not read yet (an Integer).
 */
public class GetChatMessagesNotReadUseCase {

    private final FirebaseMeetChatRepository repository;

    public GetChatMessagesNotReadUseCase(FirebaseMeetChatRepository repository) {
        this.repository = repository;
    }

    public void execute(IRepositoryResponse response) {
        repository.getMessagesNotRead(response);
    }

    /**
     * Messages later than timeStamp count as not read.
     */
    public void setReadTimeStamp(long timeStamp) {
        repository.setReadTimeStamp(timeStamp);
    }
}
