/*
 * Builds a high-priority GET for the maps of an event. The JSON array it returns is parsed into
 * Maps objects, stored through ORMMaps and passed to the listener. The class does not extend
 * BaseService and overrides no headers.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMMaps;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsService {

    /**
     * The listener must not be null. Both callbacks call it without a check, and it is also handed
     * to the request constructor.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context,
                                                           final VolleyResponseListener responseListener, final String eventId) {

        JSONObject jsonBody = new JSONObject();
        DatabaseHandler dbHandler = new DatabaseHandler(context);

        String url = String.format("https://api.conference.example/api/v2/apps/%s/maps/%s", "YOUR_APP_ID", eventId);

        CustomJsonArrayRequestContext jsonArrayRequest =
                new CustomJsonArrayRequestContext(context, Request.Method.GET,
                        url, jsonBody, responseListener, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson = new Gson();

                            Type type = new TypeToken<List<Maps>>() {
                            }.getType();
                            // The TypeToken keeps the generic List<Maps> type for Gson, and Gson
                            // fills that List with an ArrayList.
                            ArrayList<Maps> maps = gson.fromJson(response.toString(), type);

                            // Only the list is passed to insertMapsList, with no event id. Storing
                            // comes before the listener call.
                            ORMMaps.getInstance(context).insertMapsList(maps);
                            responseListener.onResponse(maps, 8);

                        } catch (Exception e) {
                            // Errors from parsing, storing or the listener are printed to standard
                            // output and then sent to onError.
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        responseListener.onError(error.toString());
                    }
                });

        // High priority lets Volley dispatch this request ahead of normal-priority requests
        // already waiting.
        jsonArrayRequest.setPriority(Request.Priority.HIGH);
        return jsonArrayRequest;

    }
}
