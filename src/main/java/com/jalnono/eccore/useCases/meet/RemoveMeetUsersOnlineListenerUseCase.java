/*
 * Wraps removeUserOnlineListener, which takes no meet id; it acts on listener state held by the
 * repository, so use the instance that GetTotalMeetUsersOnlineUseCase listened through.
 */
package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Stops following the users present in a meet.
 */
public class RemoveMeetUsersOnlineListenerUseCase {

    private final FirebaseUserOnlineRepository repository;

    public RemoveMeetUsersOnlineListenerUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute() {
        repository.removeUserOnlineListener();
    }
}
