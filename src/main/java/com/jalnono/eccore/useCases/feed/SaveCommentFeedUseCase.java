/*
 * Hands the post id, the comment and the listener to the comments repository in one call; that
 * repository, the same class the comment-listening use cases use, does the writing and answers the
 * listener.
 */
package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.eccore.repositories.FirebaseFeedCommentsRepository;

/**
 * Adds a comment to one post.
 */
public class SaveCommentFeedUseCase {

    private final FirebaseFeedCommentsRepository repository;

    public SaveCommentFeedUseCase(FirebaseFeedCommentsRepository repository) {
        this.repository = repository;
    }

    public void execute(String feedId, FeedComments comment, IRepositoryResponse listener) {
        repository.saveComment(feedId, comment, listener);
    }
}
