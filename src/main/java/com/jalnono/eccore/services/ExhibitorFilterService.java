/*
 * Builds a GET request for the exhibitor categories of one event. The request carries the stored
 * user's headers and, when that user has an id, a user_token parameter. It is only built here, and
 * the caller queues it. On success the body is parsed with Gson into an ExhibitorFilter, saved for
 * the event through ORMExhibitor, and then handed to the listener. Parse failures and network
 * errors reach the listener's onError as the exception's text.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ExhibitorFilter;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorFilterService extends BaseService {

    public static CustomStringRequestContext getRequest(final Context context,
                                                        final VolleyResponseListener responseListener,
                                                        final String eventId) {

        String url = String.format("https://api.conference.example/api/v2/events/%s/exhibitors/categories", eventId);

        Map<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();

        // The user is read once, when the request is built. getHeaders and getParams reuse this
        // same object when the request is sent, so a login or logout in between is not seen by
        // this request.
        final User user = ORMUser.getInstance(context).getUser();

        CustomStringRequestContext jsonArrayRequest =
                new CustomStringRequestContext(context, Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try {
                            ExhibitorFilter exhibitor = gson.fromJson(String.valueOf(response), ExhibitorFilter.class);
                            // Saving comes before the listener call, so the categories are already
                            // stored when the listener runs. If saving throws, the listener's
                            // onResponse is skipped.
                            ORMExhibitor.getInstance(context).insertExhibitorFilterList(exhibitor, eventId);
                            if (responseListener != null) {
                                responseListener.onResponse(exhibitor, 39);
                            }
                        } catch (JsonSyntaxException e) {
                            // Only JsonSyntaxException is caught here. Any other exception thrown
                            // by saving or by the listener leaves this callback without reaching
                            // onError.
                            responseListener.onError(e.toString());
                        }


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return Utils.getHeaders(user, context);
                    }


                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        Gson gson = new Gson();
                        // The token is added only for a user with an id. Without one, getParams
                        // returns an empty map.
                        if (user != null && user.getId() != null) {
                            params.put("user_token", user.getUser_token(context));
                        }
                        return params;
                    }

                };

        // The map passed to setParams is still empty here. The getParams override above builds a
        // new map of its own on every call.
        jsonArrayRequest.setParams(params);
        return jsonArrayRequest;
    }

}
