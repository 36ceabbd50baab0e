/*
 * Builds two GET requests for event data: a list of events selected by id, and the events'
 * registration configuration sent with the stored user's headers. Both stop after a single attempt
 * with a 30-second timeout. The first does this through a hand-written RetryPolicy, the second
 * through DefaultRetryPolicy with zero retries.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventRegistrationConfiguration;
import com.jalnono.eccore.model.User;

import java.util.HashMap;

public class EventRequest implements IRequest {


    public static GsonGETRequest<Event.ListEventDTO> getEventListRequest(final Response.Listener<Event.ListEventDTO> listener, IErrorListener errorListener, Context context, String ids){
        GsonGETRequest<Event.ListEventDTO> request = null;

        // String.format with no arguments returns the literal URL unchanged.
        String url = String.format("https://api.example/api/v2/events");

        HashMap<String, String> params = new HashMap<>();
        // ids is passed through unchanged as id_where_in; this method does not split, check or
        // encode it, so its format is whatever the caller supplies.
        params.put("id_where_in", ids);
        request = new GsonGETRequest<>(url, Event.ListEventDTO.class, null, params, listener, errorListener, context);
        // The policy reports a 30-second timeout and a retry count of 1. However, retry rethrows
        // every error it receives, so Volley never sends the request a second time.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount()
            {
                // This is only the reported count; it never changes, because retry does not
                // increment it.
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError
            {
                throw error;
            }
        });

        return request;
    }

    public static GsonGETRequest<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO> getUserRegistrationInfoRequest(final Response.Listener<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO> listener, IErrorListener errorListener, Context context){
        GsonGETRequest<EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO> request = null;

        String url = String.format("https://api.example/api/v2/events/configuration");
        HashMap<String, String> params = new HashMap<>();
        User user = ORMUser.getInstance(context).getUser();
        if (user!=null)params.put("user_id", user.getId());
        // Headers come from Utils.getHeaders for the user ORMUser holds at call time.
        request = new GsonGETRequest<>(url, EventRegistrationConfiguration.ListEvenRegistrationCongiftDTO.class, Utils.getHeaders(ORMUser.getInstance(context).getUser(), context), null, listener, errorListener, context);
        // A 30-second timeout with zero retries has the same net effect as the custom policy on
        // getEventListRequest.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return request;
    }

    /**
     * Returns null; both requests come from the static builders.
     */
    @Override
    public GsonGETRequest getRequest() {
        return null;
    }
}
