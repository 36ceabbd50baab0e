/*
 * Delegates to the feed repository; deleteFeedsValueListener takes no arguments, so it acts on
 * listener state held in the repository instance passed in.
 */
package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;

/**
 * Stops listening to the event's posts.
 */
public class RemoveAllFeedsListenerUseCase {

    private final IFeedRepository feedRepository;

    public RemoveAllFeedsListenerUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute() {
        feedRepository.deleteFeedsValueListener();
    }
}
