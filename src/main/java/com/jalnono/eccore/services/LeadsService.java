/*
 * Builds requests that post a lead for an event and fetch the event's leads. The two shorter
 * getPostRequest overloads turn a LeadDTO and an ICompletion callback into arguments for the full
 * overload. The full overload checks for a logged-in user and returns null when there is none.
 * Both kinds of request send the stored user's headers, and on success the server's lead list is
 * parsed with Gson and stored through ORMLeads before the listener hears of it. The caller queues
 * the returned request.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMLeads;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.ICompletion;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.LeadDTO;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeadsService extends BaseService{

    /**
     * Uses the DTO's share-my-contact value as the swap-and-save flag sent to the server.
     */
    public static CustomStringRequestContext getPostRequest(final Context context, final LeadDTO dto, final ICompletion completion) {

        return  LeadsService.getPostRequest(context, dto,
                dto.getShareMyContact(),completion);
    }

    /**
     * Wraps the completion in a listener that reports FALSE on any error and TRUE on any success,
     * ignoring the response value and code. A null registration callback is passed on, so a
     * missing user gives a null request with no alert, and the completion is never called in that
     * case.
     */
    public static CustomStringRequestContext getPostRequest(final Context context, final LeadDTO dto,
                                                            final boolean swapAndSave, final ICompletion completion) {

        return LeadsService.getPostRequest(context, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                completion.completion(Boolean.FALSE);
            }

            @Override
            public void onResponse(Object response, int code) {
                completion.completion(Boolean.TRUE);
            }
        }, dto.getEventId(), dto.getAttendeeId(), dto.getNote(), dto.getRate(), swapAndSave, null);
    }

    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String attendee,
                                                            final String note, final String rate, final boolean swapAndSave, final IUserRegistrationBack iUserRedistrationBack) {
        DatabaseHandler dbHandler = new DatabaseHandler(context);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = dbHandler.getUser();
        // Nothing is built without a stored user that has an id: the caller gets null. The alert
        // is shown only when a registration callback was supplied.
        if (user == null || user.getId() == null) {
            if (iUserRedistrationBack != null) {
                showAlertUserLogged(context.getString(com.jalnono.eccore.R.string.user_registration_required), iUserRedistrationBack, context);
            }

            return null;
        }

        String url = String.format("https://api.conference.example/api/v2/events/%s/leads", eventId, user.getId());


        CustomStringRequestContext jsonArrayRequest =
                new CustomStringRequestContext(context, Request.Method.POST,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        Type type = new TypeToken<List<Lead>>() {
                        }.getType();
                        // The response is read as a list of leads and stored for the event. The
                        // listener then receives the note that was sent, not the parsed list.
                        ArrayList<Lead> leads = gson.fromJson(response.toString(), type);
                        ORMLeads.getInstance(context).insertLeadsList(leads, eventId);
                        if(responseListener != null) {
                            responseListener.onResponse(note, 29);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(responseListener != null) {
                            responseListener.onError(error.toString());
                        }
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        return Utils.getHeaders(user, context);
                    }

                    @Override
                    protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();

                            // The user is read again when the request asks for its parameters, so
                            // a logout between building and sending is seen here. In that case the
                            // listener gets "USER ERROR", and an empty map is returned instead of
                            // the lead fields.
                            User user = dbHandler.getUser();
                            if (user != null && user.getId() != null) {

                                params.put("attendee_id", attendee);
                                params.put("rate", rate);
                                params.put("note", note);
                                // String.valueOf sends the flag as the text "true" or "false".
                                params.put("swap_and_save", String.valueOf(swapAndSave));

                            } else {
                                if(responseListener != null){
                                    responseListener.onError("USER ERROR");
                                }


                            }


                        return params;
                    }


                };

        jsonArrayRequest.setParams(params);
        return jsonArrayRequest;

    }


    /**
     * Fetches the event's leads as a JSON array at high priority, using the stored user's headers.
     * Unlike the POST path, this method does not return null for a missing user.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final String eventId,
                                         final VolleyResponseListener responseListener) {

        JSONObject jsonBody = new JSONObject();
        DatabaseHandler dbHandler = new DatabaseHandler(context);

        String userId = "";
        User user = ORMUser.getInstance(context).getUser();
        // A missing user, or one without an id, is reported to the listener at once. The request
        // is still built and returned with userId left as "".
        if (user != null && user.getId() != null) {
                userId = user.getId();
        } else {
            responseListener.onError("USER ERROR");
        }

        String url = String.format("https://api.conference.example/api/v2/events/%s/leads", eventId, userId);

        DatabaseHandler dbHandler2 = new DatabaseHandler(context);

        HashMap<String, String> params = new HashMap<String, String>();
        // A user_id parameter is added only when a user object exists at all.
        if(user != null) {
            params.put("user_id", user.getId());
        }

        CustomJsonArrayRequestContext jsonArrayRequest =
                new CustomJsonArrayRequestContext(context, Request.Method.GET,
                url, jsonBody, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson gson = new Gson();

                    Type type = new TypeToken<List<Lead>>() {
                    }.getType();
                    // Gson parses the JSONArray's text form into Lead objects. The list is stored
                    // for the event and then passed to the listener. Exceptions from parsing,
                    // storing or the listener go to onError.
                    ArrayList<Lead> leads = gson.fromJson(response.toString(), type);
                    ORMLeads.getInstance(context).insertLeadsList(leads, eventId);
                    if(responseListener!=null) {
                        responseListener.onResponse(leads, 29);
                    }
                }catch (Exception e){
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

        };
        jsonArrayRequest.setParams(params);
        // High priority lets Volley take this request from its queue ahead of waiting requests of
        // normal priority.
        jsonArrayRequest.setPriority(Request.Priority.HIGH);
        return jsonArrayRequest;
    }

}
