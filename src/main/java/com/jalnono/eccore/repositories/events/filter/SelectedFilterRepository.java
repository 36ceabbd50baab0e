package com.jalnono.eccore.repositories.events.filter;

/**
 * Keeps the time filter chosen for the event list: 0 all events, 1 past, 2 upcoming.
 */
public interface SelectedFilterRepository {

    void save(int filter);

    int get();
}
