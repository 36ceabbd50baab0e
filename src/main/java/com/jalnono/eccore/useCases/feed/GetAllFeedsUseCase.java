package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Listens to the event's visible posts, newest first (code 56 on each change).
 */
public class GetAllFeedsUseCase {

    private final IFeedRepository feedRepository;

    public GetAllFeedsUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute(IRepositoryResponse listener) {
        feedRepository.getAllFeeds(listener);
    }
}
