/*
 * Builds high-priority Volley requests for the speakers of an event, the speakers of one session
 * and the sessions of one speaker. Each success handler turns the JSONArray into a typed list with
 * Gson, stores it through ORMSpeakers or ORMSessionSpeakers under the event and the related id,
 * and then gives that same list to the listener with code 1. A failure in parsing or storage is
 * printed to standard output and reported through onError. The listener is called without null
 * checks and is also handed to the request constructor.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSessionSpeakers;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.eccore.model.Speaker;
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

public class SpeakersService extends BaseService {


    /**
     * Fetches the speakers linked to one session and stores those links under both eventId and
     * sessionId, so lists for the same session in different events stay separate.
     */
    public static CustomJsonArrayRequestContext getPonentsOfSession(final Context context, final VolleyResponseListener listener,final String eventId, final String sessionId)
    {
            DatabaseHandler db = new DatabaseHandler(context);
            final String url = String.format("https://api.conference.example/api/v2/events/%s/sessions/%s/speakers",eventId,sessionId);
            CustomJsonArrayRequestContext str = new CustomJsonArrayRequestContext(context,Request.Method.GET,url,null,listener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<List<Speaker>>() {} .getType();
                    // For a List target type Gson builds an ArrayList, which is why the result can
                    // be assigned to ArrayList here.
                    ArrayList<Speaker> list = g.fromJson(response.toString(),type);
                    ORMSessionSpeakers.getInstance(context).insertSpeakersSessionsList(list,eventId,sessionId);
                    listener.onResponse(list, 1);

                }catch (Exception e)
                {
                    System.out.println(e.toString());
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        });
            // High priority lets Volley dispatch this request ahead of normal-priority requests
            // already waiting in the queue.
            str.setPriority(Request.Priority.HIGH);
            return str;
    }



    /**
     * Fetches all speakers of an event. The paging values go into a JSON body as given: page
     * becomes offset without scaling, so page 2 with pagination_number 10 sends limit 10 and
     * offset 2. term is sent as "id".
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final VolleyResponseListener listener, int page, int pagination_number,String term, String fetch_selection, String fetch_type, final String event_id,boolean isAll)
    {
        JSONObject body = new JSONObject();
        try {
            body.put("limit", pagination_number);
            body.put("offset", page);
            body.put("type", fetch_type);
            body.put("id", term);
            body.put("event_id", event_id);
        }catch (Exception e)
        {
        }

        DatabaseHandler db = new DatabaseHandler(context);
        final String url = String.format("https://api.conference.example/api/v2/events/%s/speakers",event_id);
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("type","speaker");
        // The JSON body built above is attached to this GET request, along with the "type"
        // parameter set just before.
        CustomJsonArrayRequestContext str = new CustomJsonArrayRequestContext(context,Request.Method.GET,url,body,listener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<List<Speaker>>() {} .getType();
                    ArrayList<Speaker> list = g.fromJson(response.toString(),type);
                    DatabaseHandler db = new DatabaseHandler(context);
                    // The list is stored per event before the listener sees it.
                    ORMSpeakers.getInstance(context).insertSpeakersList(list,event_id);
                    listener.onResponse(list, 1);

                }catch (Exception e)
                {
                    System.out.println(e.toString());
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        });
        str.setPriority(Request.Priority.HIGH);
        str.setParams(params);

        return str;
    }

    /**
     * Fetches the sessions of one speaker and sends headers built from the stored user.
     */
    public static CustomJsonArrayRequestContext getSessionOfPonentsRequest(final Context context, final VolleyResponseListener listener,final String eventId, final String speakerId)
    {
        DatabaseHandler ormEvents = new DatabaseHandler(context);
        final String url = String.format("https://api.conference.example/api/v2/events/%s/speakers/%s/sessions",eventId,speakerId);
        HashMap<String,String> params = new HashMap<String,String>();
        // The user is read when the request is built, so the headers reflect the user stored at
        // that moment and not when the request is sent.
        final User user = ORMUser.getInstance(context).getUser();
        CustomJsonArrayRequestContext str = new CustomJsonArrayRequestContext(context,Request.Method.GET,url,null,listener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<List<SessionSpeaker>>() {} .getType();
                    ArrayList<SessionSpeaker> list = g.fromJson(response.toString(),type);
                    DatabaseHandler db = new DatabaseHandler(context);
                    // Stored under both eventId and speakerId, the mirror of the
                    // session-to-speakers link kept by getPonentsOfSession.
                    ORMSessionSpeakers.getInstance(context).insertSpeakerSessionList(list,eventId,speakerId);
                    listener.onResponse(list, 1);

                }catch (Exception e)
                {
                    System.out.println(e.toString());
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }
        };
        str.setParams(params);
        str.setPriority(Request.Priority.HIGH);
        return str;
    }




}
