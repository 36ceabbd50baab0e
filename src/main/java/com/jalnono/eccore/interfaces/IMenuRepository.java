package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Menu;

/**
 * The menu of an event: its rows and items and its header configuration.
 */
public interface IMenuRepository extends IRepository<Menu> {

    /**
     * Replaces the stored menu of the event with this one.
     */
    void saveMenu(Menu menu, String eventId, IRepositoryResponse response);

    /**
     * Answers the stored menu of the event.
     */
    void getMenu(String eventId, IRepositoryResponse response);
}
