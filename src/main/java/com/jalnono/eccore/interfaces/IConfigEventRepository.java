package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.EventConfig;

/**
 * Configuration of the app's events, as received with the app configuration.
 */
public interface IConfigEventRepository {

    /**
     * The stored configuration of the event, or null when the app has none for it.
     */
    EventConfig getConfigFromRepository(String eventId);
}
