/*
 * Converts a string filter choice into the integer the repository stores. Null input saves
 * nothing.
 */
package com.jalnono.eccore.useCases.events.filter;

import com.jalnono.eccore.repositories.events.filter.SelectedFilterRepository;

public final class SaveSelectedFilterUseCase {

    private final static String PAST = "1";
    private final static String INCOMING = "2";
    private final SelectedFilterRepository repository;

    public SaveSelectedFilterUseCase(
            SelectedFilterRepository selectedFilterRepository
    ) {
        this.repository = selectedFilterRepository;
    }

    public void execute(String filter) {
        if(filter == null) return;
        // "1" saves 1 and "2" saves 2. Any other value, including "" or "3", saves 0.
        switch (filter) {
            case PAST: {
                this.repository.save(1);
                break;
            }
            case INCOMING: {
                this.repository.save(2);
                break;
            }
            default: {
                this.repository.save(0);
                break;
            }
        }
    }
}
