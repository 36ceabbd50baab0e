package com.jalnono.eccore.useCases.useronline;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Follows whether one user is online: the response hears a Boolean now and on every change, until
 * the repository's listener is removed.
 */
public class GetUserOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public GetUserOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(String userId, IRepositoryResponse response) {
        repository.getUserOnline(userId, response);
    }
}
