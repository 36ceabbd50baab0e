package com.jalnono.eccore.model;

/**
 * What a check-in needs of a session: its id and the id of the event it belongs to
 * (CheckinRequest). Session is one.
 */
public interface SessionDTO {

    String getId();

    String getEventId();
}
