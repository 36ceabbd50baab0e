/*
 * Builds Volley requests that read and write a user's rating of a speaker or a session. The two
 * GET builders parse the reply into RateInfo and pass the rate string to the listener with code
 * 11. The two PUT builders send {"rate": rate} with no listener and only log errors through
 * Utils.printMessage. Speaker ratings, whether read or written, are also stored through
 * ORMSpeakers.updateRate. Every request gets its headers from Utils.getHeaders with the user read
 * from ORMUser when the builder runs.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RateService {

    /**
     * Fetches the rating that userId gave speakerId from the path
     * users/<userId>/rate_speaker/<speakerId>.
     */
    public static CustomStringRequestContext getPonentRateRequest(final Context context, final VolleyResponseListener listener, final String userId, final String speakerId) {

        String url = "https://events.example/api/v2/users/%s/rate_speaker/%s";
        url = String.format(url, userId, speakerId);

        final User user = ORMUser.getInstance(context).getUser();

        Map<String, String> _headers = new HashMap<String, String>();

        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                RateInfo info = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                // The stored row is chosen by the speakerId inside the reply, not by the speakerId
                // argument.
                ORMSpeakers.getInstance(context).updateRate(info.getRate(), info.getSpeakerId());

                // Code 11 lets a shared listener tell a rate result apart from the notes results,
                // which use code 10.
                listener.onResponse(info.getRate(), 11);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null) listener.onError(error.toString());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }

        };

        request.setParams(_headers);

        return request;
    }

    /**
     * Works like getPonentRateRequest but on the rate_session path. The rate is only passed to the
     * listener, with nothing written locally.
     */
    public static CustomStringRequestContext getSessionRateRequest(final Context context, final VolleyResponseListener listener, final String userId, final String sessionId) {

        String url = "https://events.example/api/v2/users/%s/rate_session/%s";
        url = String.format(url, userId, sessionId);

        final User user = ORMUser.getInstance(context).getUser();

        Map<String, String> _headers = new HashMap<String, String>();

        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                RateInfo info = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                listener.onResponse(info.getRate(), 11);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }

        };

        request.setParams(_headers);

        return request;
    }

    /**
     * The rate is sent as a string in the JSON body. The reply is parsed but not stored, and any
     * parse exception is only logged.
     */
    public static CustomJsonRequestContext getPutUpdateSessionRateRequest(final Context context, final String rate, final String sessionId, final String userId) {

        final DatabaseHandler dbHandler = new DatabaseHandler(context);

        JSONObject params = new JSONObject();

        try {

            params.put("rate", rate);

        } catch(Exception e) {

        }

        String url = "https://events.example/api/v2/users/%s/rate_session/%s";
        url = String.format(url, userId, sessionId);

        final User user = ORMUser.getInstance(context).getUser();

        Map<String, String> _headers = new HashMap<String, String>();

        // No VolleyResponseListener is passed, so callers learn nothing about the outcome of this
        // PUT.
        CustomJsonRequestContext request = new CustomJsonRequestContext(context, Request.Method.PUT, url, params, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    RateInfo info = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                } catch(Exception e) {
                    Utils.printMessage(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.printMessage(error.toString());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }

        };

        request.setParams(_headers);

        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Same as the session PUT, except that a successful reply also updates the speaker's stored
     * rate through ORMSpeakers, keyed by the reply's speakerId.
     */
    public static CustomJsonRequestContext getPutUpdateSpeakerRateRequest(final Context context, final String rate, final String speakerId, final String userId) {

        final DatabaseHandler dbHandler = new DatabaseHandler(context);

        JSONObject params = new JSONObject();

        try {

            params.put("rate", rate);

        } catch(Exception e) {

        }

        String url = "https://events.example/api/v2/users/%s/rate_speaker/%s";
        url = String.format(url, userId, speakerId);

        final User user = ORMUser.getInstance(context).getUser();

        Map<String, String> _headers = new HashMap<String, String>();

        CustomJsonRequestContext request = new CustomJsonRequestContext(context, Request.Method.PUT, url, params, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    RateInfo info = new Gson().fromJson(String.valueOf(response), RateInfo.class);

                    ORMSpeakers.getInstance(context).updateRate(info.getRate(), info.getSpeakerId());

                } catch(Exception e) {
                    Utils.printMessage(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.printMessage(error.toString());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }

        };

        request.setParams(_headers);

        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Gson maps the JSON keys userId, speakerId, id and rate onto these fields, all read as
     * strings. A missing key leaves its field null.
     */
    private class RateInfo implements Serializable {

        @SerializedName("userId")
        String userId;

        @SerializedName("speakerId")
        String speakerId;

        @SerializedName("id")
        String id;

        @SerializedName("rate")
        String rate;

        public RateInfo(String id, String userId, String speakerId, String rate) {
            this.id = id;
            this.userId = userId;
            this.speakerId = speakerId;
            this.rate = rate;

        }

        public String getId() {
            return id;
        }

        public String getRate() {
            return rate;
        }

        public String getSpeakerId() {
            return speakerId;
        }

        public String getUserId() {
            return userId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSpeakerId(String speakerId) {
            this.speakerId = speakerId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
