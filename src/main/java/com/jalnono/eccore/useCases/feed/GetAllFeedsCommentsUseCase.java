/*
 * A thin pass-through: the post id and the listener go straight to the comments repository, which
 * does all the listening; the use case keeps no state besides that repository reference.
 */
package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseFeedCommentsRepository;

/**
 * Listens to the comments of one post, oldest first.
 */
public class GetAllFeedsCommentsUseCase {

    private final FirebaseFeedCommentsRepository repository;

    public GetAllFeedsCommentsUseCase(FirebaseFeedCommentsRepository repository) {
        this.repository = repository;
    }

    public void execute(String feedId, IRepositoryResponse listener) {
        repository.getAllComments(feedId, listener);
    }
}
