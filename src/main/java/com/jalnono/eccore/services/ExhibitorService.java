/*
 * Builds three Volley requests for an event's exhibitors: the full exhibitor list, the exhibitors
 * the current attendee has visited, and a POST that records a visit to one exhibitor. Each method
 * only builds the request and returns it, and queuing is left to the caller. Successful responses
 * are parsed with Gson, stored through ORMExhibitor and then passed to the listener, and network
 * errors reach the listener as the error's text. The two visit methods first look up the attendee
 * record for the stored user and return null when there is none, so callers must check for null
 * before queuing.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.ExhibitorVisited;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitorService extends  BaseService {

    /**
     * Requests the full exhibitor list of an event with no user headers and no parameters. On
     * success the exhibitors inside the parsed ListExhibitor are stored for the event, and the
     * whole wrapper object is passed to the listener.
     */
    public static CustomStringRequestContext getShortRequest(final Context context,
                                                             final VolleyResponseListener responseListener,
                                                             final String eventId) {



        HashMap<String, String> params = new HashMap<String, String>();

        String url = String.format("https://api.conference.example/api/v2/events/%s/exhibitors", eventId);

        CustomStringRequestContext jsonArrayRequest =
                new CustomStringRequestContext(context, Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try{
                            Exhibitor.ListExhibitor exhibitor = gson.fromJson(String.valueOf(response), Exhibitor.ListExhibitor.class);
                            ORMExhibitor.getInstance(context).insertExhibitorList(exhibitor.getExhibitors(),true, eventId);
                            responseListener.onResponse(exhibitor, 43);
                        }catch (Exception e){
                            if(responseListener != null){
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(responseListener != null){
                            responseListener.onError(error.toString());
                        }
                    }
                }) {

                };

        jsonArrayRequest.setParams(params);
        return jsonArrayRequest;
    }

    /**
     * Requests the exhibitors visited by the current user's attendee record in this event. The
     * attendee is looked up before the URL is built because its id is part of the path.
     */
    public static CustomStringRequestContext getVisitedRequest(final Context context,
                                                         final VolleyResponseListener responseListener,
                                                         final String eventId) {

        HashMap<String, String> params = new HashMap<String, String>();

        final String userId = ORMUser.getInstance(context).getUserId(context);
        Attendee attendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(userId);
        // Without an attendee record the method returns null and no request exists, so the caller
        // must test the result before adding it to a queue.
        if (attendee == null ) {
            return null;
        }

        String url = String.format("https://api.conference.example/api/v2/events/%s/attendees/%s/exhibitors_visited", eventId, attendee.getId());

        CustomStringRequestContext stringRequest =
        new CustomStringRequestContext(context, Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ExhibitorVisited>
                    // type, which a class literal cannot express. Gson fills a List target with an
                    // ArrayList, so the result can be held as ArrayList.
                    Type type = new TypeToken<List<ExhibitorVisited>>() {
                    }.getType();
                    ArrayList<ExhibitorVisited> exhibitors = gson.fromJson(response.toString(), type);
                    // The visited list is stored for the event before the listener sees it. If
                    // storing fails, onResponse is skipped and the error goes to onError instead.
                    ORMExhibitor.getInstance(context).insertExhibitorVisitedList(exhibitors, eventId);
                    responseListener.onResponse(exhibitors, 43);
                }catch (Exception e){
                    if(responseListener != null){
                        responseListener.onError(e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener != null){
                responseListener.onError(error.toString());
            }
            }
        }) {

        };

        stringRequest.setParams(params);
        return stringRequest;

    }

    /**
     * Posts a visit by the current attendee to one exhibitor, then stores the visited list parsed
     * from the response body. The user comes from DatabaseHandler, and its id is used to find the
     * attendee record.
     */
    public static CustomStringRequestContext setVisitedPostRequest(final Context context,
                                                                   final VolleyResponseListener responseListener,
                                                                   final String eventId,
                                                                   final String exhibitorId) {

        DatabaseHandler dbHandler = new DatabaseHandler(context);
        HashMap<String, String> params = new HashMap<String, String>();

        final User user = dbHandler.getUser();
        Attendee attendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(user.getId());
        // Returns null when there is no attendee record or the user has no id, so the caller must
        // check the result before queuing it.
        if (attendee == null || user.getId()  == null) {
            return null;
        }
        String url = String.format("https://api.conference.example/api/v2/events/%s/attendees/%s/visit_exhibitor/%s",
                eventId, attendee.getId(), exhibitorId);


        // The sharing flag follows the stored "givedetailswhenscan" preference, which defaults to
        // false. A user who never set it therefore sends "0", and "1" is sent only when the
        // preference is true.
        if(Preferences.getBoolean("givedetailswhenscan", false, context)) {
            params.put("allowed_information_sharing", "1");
        }else{
            params.put("allowed_information_sharing", "0");
        }

        CustomStringRequestContext jsonArrayRequest =
                new CustomStringRequestContext(context, Request.Method.POST,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        Type type = new TypeToken<List<ExhibitorVisited>>() {
                        }.getType();
                        // Parsing and storing here run outside any try block. An exception from
                        // either leaves this callback without calling the listener.
                        ArrayList<ExhibitorVisited> exhibitors = gson.fromJson(response.toString(), type);
                        ORMExhibitor.getInstance(context).insertExhibitorVisitedList(exhibitors, eventId);

                        if(responseListener != null) {
                            responseListener.onResponse(exhibitors, 43);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(responseListener != null){
                            responseListener.onError(error.toString());
                        }
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        // The headers are built from the user that was read when the request was
                        // created.
                        return Utils.getHeaders(user, context);
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        return Utils.getHeaders(user, context);
                    }

                };

        // Hands over the map holding allowed_information_sharing, filled above from the
        // preference.
        jsonArrayRequest.setParams(params);
        return jsonArrayRequest;

    }

}
