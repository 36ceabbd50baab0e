/*
 * Adds feed writes, likes and reads to the generic repository; every call answers through an
 * IRepositoryResponse instead of a return value.
 */
package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;

/**
 * Posts of the event feed.
 */
public interface IFeedRepository<T> extends IRepository<T> {

    void deleteFeedsValueListener();

    void deleteGetLastFeedsValueListener();

    void saveFeed(FeedMessage feedMessage, IRepositoryResponse listener);

    /**
     * The liking user is passed in by the caller.
     */
    void saveFeedLike(FeedMessage feed, User currentUser, IRepositoryResponse listener);

    void getAllFeeds(IRepositoryResponse listener);

    void getLastFeed(IRepositoryResponse listener);
}
