package com.jalnono.eccore.useCases.meet;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.defaultrep.DefaultVideoCallRepository;

/**
 * Fetches a video call (its session and the user's title and token) before a meet opens.
 */
public class FetchVideoCallInfo {

    private final DefaultVideoCallRepository repository;

    public FetchVideoCallInfo(DefaultVideoCallRepository repository) {
        this.repository = repository;
    }

    public void execute(String meetId, IRepositoryResponse response) {
        repository.getVideoCall(meetId, response);
    }
}
