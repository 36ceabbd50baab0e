package com.jalnono.eccore.useCases.useronline;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Follows the ids of every online user: the response hears an ArrayList<String> now and on every
 * change, until the repository's listener is removed.
 */
public class GetAllUsersOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public GetAllUsersOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(IRepositoryResponse response) {
        repository.getAllUsersOnline(response);
    }
}
