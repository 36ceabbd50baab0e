package com.jalnono.eccore.repositories.events.filter;

/**
 * Keeps the selected filter in memory for the life of the process. The value is shared by every
 * instance, so a filter saved through one is read through another.
 */
public final class InMemorySelectedFilterRepository implements SelectedFilterRepository {

    private static int selectedFilter = 0;

    @Override
    public void save(int filter) {
        selectedFilter = filter;
    }

    @Override
    public int get() {
        return selectedFilter;
    }
}
