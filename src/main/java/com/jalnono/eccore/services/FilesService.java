/*
 * Builds a GET request for the files attached to one sponsor, speaker, session or exhibitor of an
 * event, choosing the URL path from the numeric type. On success the body is parsed into a list of
 * Files. The list is stored through ORMMedia under the item id, type and event id, and then passed
 * to the listener. Network errors go to onError when a listener exists, and the stored user's
 * headers are sent with the request.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilesService extends BaseService {

    /**
     * @param type 0 sponsor - 1 speaker - 2 sessions - 3 exhibitors
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener,
                                        final String eventId, final String itemId, final int type) {

        // The URL starts empty, so a type outside 0 to 3 leaves it empty and the request is still
        // built with it. For example, type 2 with event "e1" and item "s9" gives the path
        // /events/e1/sessions/s9/files.
        String url = "";
        if (type == 0) {
            url  = String.format("https://api.conference.example/api/v2/events/%s/sponsors/%s/files", eventId, itemId);
        } else if (type == 1){
            url = String.format("https://api.conference.example/api/v2/events/%s/speakers/%s/files", eventId, itemId);
        } else if (type == 2){
            url = String.format("https://api.conference.example/api/v2/events/%s/sessions/%s/files", eventId, itemId);
        } else if (type == 3){
            url = String.format("https://api.conference.example/api/v2/events/%s/exhibitors/%s/files", eventId, itemId);
        }


        // The user is read once here and is reused by getHeaders each time the request is sent.
        final User user = ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<String, String>();


        CustomStringRequestContext jsonArrayRequest =
                new CustomStringRequestContext(context, Request.Method.GET,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Files>>() {
                            }.getType();
                            // The TypeToken keeps the generic List<Files> type for Gson, and Gson
                            // builds an ArrayList for that List target.
                            ArrayList<Files> files = gson.fromJson(response.toString(), listType);

                            // The files are stored before the listener is called. The surrounding
                            // try block also catches exceptions from storing or from the listener,
                            // and sends them to onError.
                            ORMMedia.getInstance(context).insertMediaList(files, itemId, type, eventId);
                            responseListener.onResponse(files, 25);
                        }catch (Exception e){
                            responseListener.onError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseListener != null) {
                            responseListener.onError(error.toString());
                        }
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {

                        return Utils.getHeaders(user, context);
                    }

                };

        // The parameter map handed to the request is empty. The only inputs are the URL path and
        // the headers.
        jsonArrayRequest.setParams(params);
        return jsonArrayRequest;
    }
}
