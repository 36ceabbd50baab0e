/*
 * Fetches an event's confirmed one-to-one meetings and stores them with the event's day map. A
 * cache timestamp under the key "C_ONE" decides when a new fetch is due. getCachedRequest asks
 * ORMCache whether the table needs a refresh. Only then does it build the request through
 * getRequest and record the timestamp, and otherwise it returns null. Clearing that cache entry,
 * after a network error or when no days are stored, makes the next getCachedRequest call build the
 * request again.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMMeeting;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MeetingsService extends BaseService {

    /**
     * Returns null when the cache says no refresh is due, so callers must check the result before
     * queuing it.
     */
    public static CustomJsonArrayRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final User user) {
        boolean refreshTables = ORMCache.getInstance(context).doRefreshTable("C_ONE", eventId);

        CustomJsonArrayRequestContext jsonArrayRequestContext = null;

        if(refreshTables) {
            jsonArrayRequestContext = MeetingsService.getRequest(context, responseListener, eventId, user);
            // The timestamp is written when the request is built, not when it succeeds. A network
            // error clears it again; a never-queued request still counts as a refresh.
            ORMCache.getInstance(context).inserTimestampActual("C_ONE", eventId);
        }

        return jsonArrayRequestContext;
    }

    /**
     * Builds the request with no cache check. Calling it directly fetches the meetings whatever
     * the stored timestamp says.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final VolleyResponseListener responseListener,
                                             final String eventId, final User user) {

        DatabaseHandler dbHandler = new DatabaseHandler(context);

        String url = String.format("https://api.conference.example/api/v2/events/%s/onetoone/confirmed_meetings", eventId);

        HashMap<String, String> params = new HashMap<String, String>();

        // The fields parameter lists attendance.user_id, attendance.id and users.public_account.
        // It is attached to the request below through setParams.
        params.put("fields", "attendance.user_id,attendance.id,users.public_account");

        CustomJsonArrayRequestContext jsonArrayRequest =
        new CustomJsonArrayRequestContext(context, Request.Method.GET, url, null, responseListener,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Meeting>>() {
                            }.getType();
                            // The TypeToken keeps the generic List<Meeting> type for Gson, and
                            // Gson builds an ArrayList for that List target.
                            ArrayList<Meeting> meetings = gson.fromJson(response.toString(), type);

                            // Meetings are stored before the listener is notified. Any failure
                            // here is reported through onError only when a listener exists.
                            // The day map is read when the response arrives (the event's days may be
                            // stored after this request was built). Without days the meetings get
                            // none, so they are asked again on the next pass.
                            HashMap<String, String> mapDays = ORMDays.getInstance(context).getHashDaysbyEventId(eventId);
                            if (mapDays.isEmpty()) ORMCache.getInstance(context).deleteCache("C_ONE", eventId);
                            // The meetings are stored with the day map even when it is empty,
                            // after the cache entry was cleared in that case.
                            ORMMeeting.getInstance(context).insertMeetingList(meetings, eventId, mapDays);
                            if(responseListener != null){
                                responseListener.onResponse(meetings, 30);
                            }
                        }catch (Exception e){
                            if(responseListener != null){
                                responseListener.onError(e.toString());
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The entry is cleared before the listener runs. A listener that retries through
                // getCachedRequest right away therefore gets a new request instead of null.
                ORMCache.getInstance(context).deleteCache("C_ONE", eventId);
                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        });
        jsonArrayRequest.setParams(params);
        // High priority lets Volley take this request from its queue before waiting requests of
        // normal priority.
        jsonArrayRequest.setPriority(Request.Priority.HIGH);
        return jsonArrayRequest;

    }


}
