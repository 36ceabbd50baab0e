package com.jalnono.eccore.useCases.registration;

import com.jalnono.eccore.database.ORMEventRegistrationConfiguration;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Reads the stored registration configuration of the event. The response gets it, or null when
 * none is stored for the event.
 */
public class UseCaseGetEventRegistration {

    private String eventId;
    private ORMEventRegistrationConfiguration repository;

    public UseCaseGetEventRegistration(String eventId, ORMEventRegistrationConfiguration repository) {
        this.eventId = eventId;
        this.repository = repository;
    }

    public void execute(IRepositoryResponse response) {
        repository.getEventConfiguration(eventId, response);
    }
}
