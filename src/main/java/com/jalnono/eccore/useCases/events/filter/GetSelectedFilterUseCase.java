package com.jalnono.eccore.useCases.events.filter;

import com.jalnono.eccore.repositories.events.filter.SelectedFilterRepository;

/**
 * Reads the saved time filter of the event list: 0 all, 1 past, 2 upcoming.
 */
public final class GetSelectedFilterUseCase {

    private final SelectedFilterRepository repository;

    public GetSelectedFilterUseCase(SelectedFilterRepository selectedFilterRepository) {
        this.repository = selectedFilterRepository;
    }

    public int execute() {
        return this.repository.get();
    }
}
