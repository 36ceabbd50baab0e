package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.EventRegistrationConfiguration;

/**
 * Registration configuration of the events (registration form, matchmaking), as stored from
 * events/configuration.
 */
public interface IEventRegistrationRepository<T> extends IRepository<T> {

    /**
     * Answers the EventRegistrationConfiguration of the event, or null when none is stored.
     */
    void getEventConfiguration(String eventId, IRepositoryResponse listener);

    /**
     * The stored configurations of all events.
     */
    EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO getEventRegistrationConfigurationList(IRepositoryResponse listener);
}
