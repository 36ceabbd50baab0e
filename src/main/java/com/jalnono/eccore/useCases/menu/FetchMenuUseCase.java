package com.jalnono.eccore.useCases.menu;

import com.jalnono.eccore.interfaces.IMenuRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Menu;

/**
 * Asks the API for the menu of an event and stores it in place of the stored one; the listener
 * hears the stored menu.
 */
public class FetchMenuUseCase {

    private IMenuRepository sourceRepository;
    private IMenuRepository localRepository;

    public FetchMenuUseCase(IMenuRepository sourceRepository, IMenuRepository localRepository) {
        this.sourceRepository = sourceRepository;
        this.localRepository = localRepository;
    }

    public void execute(final String eventId, final IRepositoryResponse listener) {
        this.sourceRepository.getMenu(eventId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {
                localRepository.saveMenu((Menu) response, eventId, listener);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }
}
