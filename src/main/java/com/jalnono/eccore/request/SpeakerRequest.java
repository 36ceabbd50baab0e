/*
 * Builds the GET for an event's speaker list, parsed into Speaker.ListSpeakerDTO, with no headers
 * and an empty parameter map.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Speaker;

import java.util.HashMap;

public class SpeakerRequest implements IRequest {


    public static GsonGETRequest<Speaker.ListSpeakerDTO> getSpeakerListRequest(final Response.Listener<Speaker.ListSpeakerDTO> listener, IErrorListener errorListener, Context context, String eventUUID) {

        String url = String.format("https://api.example/api/v2/events/%s/speakers", eventUUID);
        Class clazz = Speaker.ListSpeakerDTO.class;

        HashMap<String, String> params = new HashMap<>();
        return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
    }

    /**
     * Returns null; the speaker list is requested only through getSpeakerListRequest.
     */
    @Override
    public GsonGETRequest getRequest() {
        return null;
    }
}
