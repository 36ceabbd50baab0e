/*
 * Builds the Volley request that fetches the stream list of one event. It hands the caller's
 * listener and error listener straight to GsonGETRequest, together with a Gson type token, so the
 * JSON array can be read as a list of Stream.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Stream;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StreamRequest implements IRequest{
        @Override
        public GsonGETRequest getRequest() {
            return null;
        }

        public static GsonGETRequest<ArrayList<Stream>> getStreamRequest(Response.Listener<ArrayList<Stream>> listener, IErrorListener errorListener, Context context, String eventId){
            // A null eventId is formatted as the text "null", giving ".../events/null/streams", so
            // callers need to pass a real id.
            String url = String.format("https://api.example/api/v2/events/%s/streams", eventId);
            Type listType = new TypeToken<List<Stream>>() {
            }.getType();
            return new GsonGETRequest<ArrayList<Stream>>(url, null, null, listener, errorListener, context, listType);
    }
}
