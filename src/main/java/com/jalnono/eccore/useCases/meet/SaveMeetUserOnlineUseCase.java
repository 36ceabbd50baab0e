/*
 * Forwards the meet id, the user's MeetUser record and the response to the online-users
 * repository; RemoveMeetUserOnlineUseCase takes the user out for the same meet id, and
 * GetTotalMeetUsersOnlineUseCase counts who is present.
 */
package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.MeetUser;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Marks the signed-in user present in a meet.
 */
public class SaveMeetUserOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public SaveMeetUserOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(String meetId, MeetUser meetUser, IRepositoryResponse response) {
        repository.saveMeetUserOnline(meetId, meetUser, response);
    }
}
