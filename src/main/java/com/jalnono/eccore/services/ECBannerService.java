/*
 * Checks the event id, builds a banner GET request whose success and error listeners come from the
 * ORMBanner singleton, and queues it on the shared Volley connector.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.request.BannerRequest;

import java.util.ArrayList;

/**
 * Banners of an event (full-screen and bottom ones), stored in bannerTable; the listener hears
 * code 27 once they are stored.
 */
public class ECBannerService {

    public static void getRequestBanner(Context context, String eventId, VolleyResponseListener listener) {
        // A null or empty id stops here before any request is queued, and the listener, if there
        // is one, hears "event not found".
        if (eventId == null || eventId.isEmpty()) {
            if (listener != null) listener.onError("event not found");
            return;
        }
        ORMBanner ormBanner = ORMBanner.getInstance(context);
        // The ORMBanner listeners do the storing and reporting, so this method only wires them to
        // the request.
        GsonGETRequest<ArrayList<Banner>> request = BannerRequest.getBannerRequest(
                ormBanner.insertBannerSuccessListener(listener), ormBanner.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }
}
