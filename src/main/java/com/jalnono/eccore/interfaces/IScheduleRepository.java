/*
 * Registers or unregisters an attendee on a session; outcomes, including the API's error list,
 * come back through IECRepositoryResponse.
 */
package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Session;

/**
 * Seat reservation of sessions.
 */
public interface IScheduleRepository {

    void doRegistrerOnSession(Session session, String eventId, String attendeeId, IECRepositoryResponse listener);

    void doUnRegisrerOnSession(Session session, String eventId, String attendeeId, IECRepositoryResponse listener);
}
