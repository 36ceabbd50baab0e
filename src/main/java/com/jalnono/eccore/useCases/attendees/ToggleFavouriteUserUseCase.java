/*
 * Toggles a user in the current event's favourites. The event id comes from the events repository,
 * and the work is delegated to FavoriteManager with the shared listeners from Empty, so the caller
 * gets no result callback.
 */
package com.jalnono.eccore.useCases.attendees;

import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.utilities.Empty;

public class ToggleFavouriteUserUseCase {

    private final ORMEvents eventRepository;
    private final FavoriteManager favouriteManage;

    public ToggleFavouriteUserUseCase(
            ORMEvents eventRepository,
            FavoriteManager favouriteManager) {
        this.eventRepository = eventRepository;
        this.favouriteManage = favouriteManager;
    }

    public void execute(String userId) {
        // Invalid input fails fast with IllegalArgumentException instead of reaching the manager.
        if(userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException();
        }

        String eventId = eventRepository.getEventId();

        // A missing current event is rejected in the same way.
        if(eventId == null || eventId.isEmpty()) {
            throw new IllegalArgumentException();
        }

        this.favouriteManage.manageFavourites(
                eventId,
                2,
                userId,
                Empty.responseListener,
                Empty.backListener,
                null
        );
    }
}
