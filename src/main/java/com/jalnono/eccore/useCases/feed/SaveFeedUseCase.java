/*
 * Passes the post and its listener to the feed repository's saveFeed in one call; the same
 * IFeedRepository type backs the listing, like and listener-removal use cases of the feed.
 */
package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.FeedMessage;

/**
 * Publishes a new post in the event's feed (58).
 */
public class SaveFeedUseCase {

    private final IFeedRepository feedRepository;

    public SaveFeedUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute(FeedMessage feedMessage, IRepositoryResponse listener) {
        feedRepository.saveFeed(feedMessage, listener);
    }
}
