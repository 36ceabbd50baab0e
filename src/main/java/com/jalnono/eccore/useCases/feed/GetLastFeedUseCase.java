package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Listens to the newest post of the event feed; the listener hears true while there is a post the
 * user has not seen.
 */
public class GetLastFeedUseCase {

    private IFeedRepository feedRepository;

    public GetLastFeedUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute(IRepositoryResponse listener) {
        this.feedRepository.getLastFeed(listener);
    }
}
