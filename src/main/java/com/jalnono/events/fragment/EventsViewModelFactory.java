/*
 * Lets ViewModelProvider create an EventsViewModel from the two filter use cases given to the
 * constructor.
 */
package com.jalnono.events.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.eccore.useCases.events.filter.GetSelectedFilterUseCase;
import com.jalnono.eccore.useCases.events.filter.SaveSelectedFilterUseCase;

public final class EventsViewModelFactory implements ViewModelProvider.Factory {

    private final GetSelectedFilterUseCase getSelectedFilter;
    private final SaveSelectedFilterUseCase saveSelectedFilter;

    public EventsViewModelFactory(GetSelectedFilterUseCase getSelectedFilter, SaveSelectedFilterUseCase saveSelectedFilter) {
        this.getSelectedFilter = getSelectedFilter;
        this.saveSelectedFilter = saveSelectedFilter;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not inspected. Every call builds a new EventsViewModel that shares the
        // same two use case instances.
        return (T) new EventsViewModel(getSelectedFilter, saveSelectedFilter);
    }
}
