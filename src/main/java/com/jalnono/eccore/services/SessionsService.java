/*
 * Builds Volley requests that fetch an event's sessions and that register or unregister an
 * attendee for one session; callers enqueue the returned requests themselves. The cached variant
 * asks ORMCache whether the "C_SESSIONS" entry for the event needs a refresh, and returns null
 * when it does not, so callers must handle null. A successful fetch is parsed with Gson, stored
 * through ORMSchedule with the event's timezone, and only then passed to the listener. A failed
 * fetch deletes the cache entry so the next cached call builds a request again. The register and
 * leave requests POST a JSON body holding a numeric session_id. They report HTTP error bodies as
 * JsonAPIError objects and transport failures as strings.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IECRepositoryResponse;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.JsonAPIError;
import com.jalnono.eccore.model.Session;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionsService extends BaseService{

    /**
     * Returns a request only when ORMCache reports that the sessions for this event need
     * refreshing; a null return means the stored sessions are still treated as current and nothing
     * should be sent.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        if(ORMCache.getInstance(context).doRefreshTable("C_SESSIONS",eventId))
        {
            CustomStringRequestContext str = getRequest(context,listener,eventId);
            // The refresh timestamp is written when the request is built, before it is sent. A
            // network error clears it again.
            ORMCache.getInstance(context).inserTimestampActual("C_SESSIONS",eventId);
            return str;
        }
        return null;
    }

    /**
     * Builds the fetch without consulting the cache. The listener may be null, and every callback
     * checks it. The event is read from the local store here, when the request is built, so its
     * timezone is fixed at that moment and not when the response arrives.
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        HashMap<String,String> params = new HashMap<String,String>();
        final String url = String.format("https://api.conference.example/api/v2/events/%s/sessions",eventId);
        ORMUser.getInstance(context).getUser();
        // When the event is not stored locally this is null, and the sessions are then saved with
        // an empty timezone string.
        final Event event = ORMEvents.getInstance(context).getEventById(eventId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any failure from here on, in parsing or in storage, is caught below and
                    // reported through onError, so nothing is thrown back into Volley's delivery.
                    Session.ListSessionDTO sessions = new Gson().fromJson(String.valueOf(response),Session.ListSessionDTO.class);

                    // The sessions are stored before the listener is told, so a listener that
                    // reads ORMSchedule already sees the new rows.
                    ORMSchedule.getInstance(context).insertSessionList(sessions.getSessions(),eventId,(event!=null)?event.getTimezone():"");
                    if(listener!=null)
                        listener.onResponse(sessions,13);
                }catch (Exception e)
                {
                    if(listener!=null)
                        listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Deleting the cache entry undoes the timestamp written in getCachedRequest, so
                // the next getCachedRequest call for this event builds a fresh request.
                ORMCache.getInstance(context).deleteCache("C_SESSIONS",eventId);
                if(listener!=null)
                    listener.onError(error.toString());
            }
        });
        str.setParams(params);
        return str;
    }

    /**
     * sessionId must be a decimal integer string. Integer.parseInt throws NumberFormatException
     * for anything else, and the JSONException handler below does not catch it, so it reaches the
     * caller. If put fails with JSONException, the method returns null.
     */
    public static CustomStringRequestContext saveRegisterToSessionRequest(final Context context, final IECRepositoryResponse callback, final String eventId, final String attendeeId,
                                                                         final String sessionId)
    {
        HashMap<String,String> params = new HashMap<String,String>();
        final String url = String.format("https://api.conference.example/api/v2/events/%s/attendees/%s/register_session",eventId,attendeeId);

        JSONObject jsonBody = new JSONObject();
        CustomStringRequestContext str = null;
        try {
            // For example, sessionId "42" gives the body {"session_id":42}, with the id sent as a
            // number and not as a string.
            jsonBody.put("session_id", Integer.parseInt(sessionId));
            final String requestBody = jsonBody.toString();
            str =
                    new CustomStringRequestContext(context, Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any non-null response body counts as success: the callback receives
                            // true with code 63, whatever the server returned.
                            if (response != null)
                                callback.onResponse(true, 63);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only failures without an HTTP response are reported here. Failures
                            // that carry a response have already been reported as a JsonAPIError
                            // from parseNetworkError, so this check keeps one failure from
                            // reaching the callback twice.
                            if (error.networkResponse == null)
                                callback.onError(error.toString());
                        }
                    }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                // The body is encoded as UTF-8 to match the charset declared in
                                // getBodyContentType.
                                return requestBody == null ? null : requestBody.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/json; charset=utf-8";
                        }

                        @Override
                        protected VolleyError parseNetworkError(final VolleyError volleyError) {
                            try {
                                final NetworkResponse networkResponse = volleyError.networkResponse;
                                // no response when the request never reached the server
                                if (networkResponse != null) {
                                    final String jsonString =
                                            new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                                    // A Gson parse failure on a non-JSON error body is caught and
                                    // logged below, so it does not propagate out of
                                    // parseNetworkError.
                                    final JsonAPIError response = new Gson().fromJson(jsonString, JsonAPIError.class);
                                    callback.onError(response);
                                }

                            } catch (final UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (final JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            return super.parseNetworkError(volleyError);
                        }
                    };

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Mirrors saveRegisterToSessionRequest for the leave_session endpoint, with the same body, the
     * same parseInt precondition and the same split of errors; success reports false with code 64.
     */
    public static CustomStringRequestContext saveUnRegisterToSessionRequest(final Context context, final IECRepositoryResponse callback, final String eventId, final String attendeeId,
                                                                           final String sessionId)
    {
        HashMap<String,String> params = new HashMap<String,String>();
        final String url = String.format("https://api.conference.example/api/v2/events/%s/attendees/%s/leave_session",eventId,attendeeId);

        JSONObject jsonBody = new JSONObject();
        CustomStringRequestContext str = null;
        try {
            jsonBody.put("session_id", Integer.parseInt(sessionId));
            final String requestBody = jsonBody.toString();
            str =
                    new CustomStringRequestContext(context, Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // As on the register path, any non-null body is taken as success.
                            if (response != null)
                                callback.onResponse(false, 64);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors with an HTTP response are reported from parseNetworkError
                            // below, so only transport failures are reported here.
                            if (error.networkResponse == null)
                                callback.onError(error.toString());
                        }
                    }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return requestBody == null ? null : requestBody.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/json; charset=utf-8";
                        }

                        @Override
                        protected VolleyError parseNetworkError(final VolleyError volleyError) {
                            try {
                                final NetworkResponse networkResponse = volleyError.networkResponse;
                                // no response when the request never reached the server
                                if (networkResponse != null) {
                                    final String jsonString =
                                            new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                                    final JsonAPIError response = new Gson().fromJson(jsonString, JsonAPIError.class);
                                    callback.onError(response);
                                }

                            } catch (final UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (final JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Returning super's result keeps Volley delivering the error to the
                            // error listener after the JSON body has been reported.
                            return super.parseNetworkError(volleyError);
                        }
                    };

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
}
