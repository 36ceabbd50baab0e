/*
 * Reads only the local repository; to refresh it from the API first, run FetchMenuUseCase, which
 * saves the fetched menu into a local repository.
 */
package com.jalnono.eccore.useCases.menu;

import com.jalnono.eccore.interfaces.IMenuRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Reads the stored menu of an event.
 */
public class GetMenuUseCase {

    private IMenuRepository localRepository;

    public GetMenuUseCase(IMenuRepository localRepository) {
        this.localRepository = localRepository;
    }

    public void execute(String eventId, IRepositoryResponse listener) {
        this.localRepository.getMenu(eventId, listener);
    }
}
