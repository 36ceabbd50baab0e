package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;

/**
 * Stops listening to the newest post of the event feed.
 */
public class RemoveGetLastFeedsListenerUseCase {

    private IFeedRepository feedRepository;

    public RemoveGetLastFeedsListenerUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute() {
        this.feedRepository.deleteGetLastFeedsValueListener();
    }
}
