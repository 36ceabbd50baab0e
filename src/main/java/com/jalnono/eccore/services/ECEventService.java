package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMEventRegistrationConfiguration;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventRegistrationConfiguration;
import com.jalnono.eccore.request.EventRequest;

/**
 * Event requests: the events of the app (stored in eventsTable, code 6) and the registration
 * configuration of the user's events (stored in eventRegistrationTable, code 53). Errors go
 * through the ORM error listener, which also renews a token the API no longer accepts.
 */
public class ECEventService {

    /**
     * Events whose ids are listed in ids (comma separated, as EventRequest sends them).
     */
    public static void handleRequestEventList(Context context, String ids, VolleyResponseListener listener) {
        ORMEvents ormEvents = ORMEvents.getInstance(context);
        GsonGETRequest<Event.ListEventDTO> request = EventRequest.getEventListRequest(
                ormEvents.insertEventListSuccessListener(listener), ormEvents.createErrorListener(listener), context, ids);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Registration configuration of the events of the user userId. Without a user there is
     * nothing to ask, and the listener hears "no user found".
     */
    public static void handleRequestEventRegistrationList(Context context, String userId, VolleyResponseListener listener) {
        if (userId == null || userId.isEmpty()) {
            if (listener != null) listener.onError("no user found");
            return;
        }
        ORMEventRegistrationConfiguration registrationRepository = ORMEventRegistrationConfiguration.getInstance(context);
        GsonGETRequest<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO> request = EventRequest.getUserRegistrationInfoRequest(
                registrationRepository.insertUserEventRegistrationListSuccessListener(listener),
                registrationRepository.createErrorListener(listener), context);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }
}
