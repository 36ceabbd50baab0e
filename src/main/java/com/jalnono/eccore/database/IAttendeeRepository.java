package com.jalnono.eccore.database;

import com.jalnono.eccore.interfaces.IRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Attendees of the events, as the entrance and registration use cases query them.
 */
public interface IAttendeeRepository<T> extends IRepository<T> {

    /**
     * True when the user is among the stored attendees of the event. Null or empty ids give false.
     */
    Boolean isUserAttendee(String userId, String eventId);

    /**
     * Answers the attendee of the current event whose QR code or attendee id is qr.
     */
    void getAttendeeInfoFromQR(String qr, IRepositoryResponse response);

    /**
     * Answers the attendee that belongs to the user in the current event.
     */
    void getAttendeeByUserId(String userId, IRepositoryResponse response);
}
