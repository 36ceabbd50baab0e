/*
 * One-call wrapper: deleteCommentsListener takes no post id, so it acts on listener state held by
 * the repository; pass the instance that GetAllFeedsCommentsUseCase listened through.
 */
package com.jalnono.eccore.useCases.feed;

import com.jalnono.eccore.repositories.FirebaseFeedCommentsRepository;

/**
 * Stops listening to a post's comments.
 */
public class RemoveFeedCommentsListenerUseCase {

    private final FirebaseFeedCommentsRepository repository;

    public RemoveFeedCommentsListenerUseCase(FirebaseFeedCommentsRepository repository) {
        this.repository = repository;
    }

    public void execute() {
        repository.deleteCommentsListener();
    }
}
