package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IFeedRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;

/**
 * Likes a post for the user, or takes the like back (61 added, 62 removed).
 */
public class SaveFeedLikeUseCase {

    private final IFeedRepository feedRepository;

    public SaveFeedLikeUseCase(IFeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    public void execute(FeedMessage feed, User user, IRepositoryResponse listener) {
        feedRepository.saveFeedLike(feed, user, listener);
    }
}
