package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.MeetUser;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

import java.util.ArrayList;

/**
 * Follows how many users are present in a meet (an Integer, now and on every change), until the
 * repository's listener is removed (RemoveMeetUsersOnlineListenerUseCase on the same repository).
 */
public class GetTotalMeetUsersOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public GetTotalMeetUsersOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(String meetId, final IRepositoryResponse response) {
        repository.getMeetUsersOnline(meetId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                response.onResponse(((ArrayList<MeetUser>) object).size(), responseCode);
            }

            @Override
            public void onError(String error) {
                response.onError(error);
            }
        });
    }
}
