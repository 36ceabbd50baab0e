/*
 * Each call builds a string request through SessionsService from the event, attendee and session
 * ids and adds it to the Volley queue of the VolleyConnector singleton. The listener is handed to
 * SessionsService, so this class never sees the answer.
 */
package com.jalnono.eccore.repositories.defaultrep;

import android.content.Context;

import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IECRepositoryResponse;
import com.jalnono.eccore.interfaces.IScheduleRepository;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.SessionsService;

/**
 * Seat reservation of sessions through the API: register_session answers (true, 63) and
 * leave_session (false, 64); a refused request reaches the listener as a JsonAPIError.
 */
public class DefaultRegistrerRepository implements IScheduleRepository {

    /**
     * Kept as passed in, and reused on each call both to build the request and to reach the
     * connector.
     */
    private final Context context;

    public DefaultRegistrerRepository(Context context) {
        this.context = context;
    }

    @Override
    public void doRegistrerOnSession(Session session, String eventId, String attendeeId, IECRepositoryResponse listener) {
        // session must not be null, since its id is read here.
        CustomStringRequestContext request = SessionsService.saveRegisterToSessionRequest(context, listener, eventId, attendeeId, session.getId());
        VolleyConnector.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void doUnRegisrerOnSession(Session session, String eventId, String attendeeId, IECRepositoryResponse listener) {
        CustomStringRequestContext request = SessionsService.saveUnRegisterToSessionRequest(context, listener, eventId, attendeeId, session.getId());
        VolleyConnector.getInstance(context).getRequestQueue().add(request);
    }
}
