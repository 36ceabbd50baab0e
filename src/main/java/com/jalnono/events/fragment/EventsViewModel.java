package com.jalnono.events.fragment;

import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.useCases.events.filter.GetSelectedFilterUseCase;
import com.jalnono.eccore.useCases.events.filter.SaveSelectedFilterUseCase;

/**
 * Holds the time filter of the event list: 0 all events, 1 past, 2 upcoming.
 */
public final class EventsViewModel extends ViewModel {

    private final GetSelectedFilterUseCase getSelectedFilter;
    private final SaveSelectedFilterUseCase saveSelectedFilter;

    public EventsViewModel(GetSelectedFilterUseCase getSelectedFilter, SaveSelectedFilterUseCase saveSelectedFilter) {
        this.getSelectedFilter = getSelectedFilter;
        this.saveSelectedFilter = saveSelectedFilter;
    }

    public int getSelectedFilter() {
        return getSelectedFilter.execute();
    }

    /**
     * "1" past, "2" upcoming, anything else all events; null keeps the filter.
     */
    public void saveSelectedFilter(String filter) {
        saveSelectedFilter.execute(filter);
    }
}
