package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.request.SpeakerRequest;

/**
 * Speaker list of an event, stored through ORMSpeakers; errors go through the ORM error listener.
 */
public class ECSpeakerService {

    /**
     * Asks for the speakers of the event and stores them (table and C_SPEAKERS timestamp); the
     * listener then gets the ListSpeakerDTO with code 1.
     */
    public static void handleRequestShortList(Context context, String eventId, VolleyResponseListener listener) {
        ORMSpeakers ormSpeakers = ORMSpeakers.getInstance(context);
        GsonGETRequest<Speaker.ListSpeakerDTO> request = SpeakerRequest.getSpeakerListRequest(
                ormSpeakers.insertSpeakerListSuccessListener(listener), ormSpeakers.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }
}
