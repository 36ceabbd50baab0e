package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.request.SponsorRequest;

/**
 * Sponsor list of an event, stored through ORMSponsors; errors go through the ORM error listener.
 */
public class ECSponsorsService {

    /**
     * Asks for the sponsors of the event and stores them; the listener then gets the
     * ListSponsorDTO with code 2.
     */
    public static void handleRequestSponsorList(Context context, String eventId, VolleyResponseListener listener) {
        ORMSponsors ormSponsors = ORMSponsors.getInstance(context);
        GsonGETRequest<Sponsor.ListSponsorDTO> request = SponsorRequest.getSponsorListRequest(
                ormSponsors.insertSponsorListSuccessListener(listener), ormSponsors.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }
}
