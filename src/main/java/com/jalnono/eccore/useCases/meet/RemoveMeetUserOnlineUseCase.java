package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Takes the signed-in user out of the users present in the meet (he hangs up).
 */
public class RemoveMeetUserOnlineUseCase {

    private final String meetId;
    private final FirebaseUserOnlineRepository repository;

    public RemoveMeetUserOnlineUseCase(String meetId, FirebaseUserOnlineRepository repository) {
        this.meetId = meetId;
        this.repository = repository;
    }

    public void execute(IRepositoryResponse response) {
        repository.removeMeetUserOnline(meetId, response);
    }
}
