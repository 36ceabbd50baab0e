/*
 * Builds requests for an event's sponsors and for its sponsor categories. Each has a cached
 * variant gated by ORMCache under "C_SPON" or "C_SPON_CAT" for that event, which returns null when
 * no refresh is due. Responses are parsed with Gson and stored through ORMSponsors or
 * ORMSponsorsCategories before the listener receives the list, with code 2 for sponsors and 36 for
 * categories. The listener may be null, and every callback checks it.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.database.ORMSponsorsCategories;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorService extends BaseService {



    /**
     * Returns a categories request only when ORMCache reports that a refresh is due for this
     * event; otherwise it returns null.
     */
    public static CustomJsonArrayRequestContext getCachedSponsorCategoriesRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        if(ORMCache.getInstance(context).doRefreshTable("C_SPON_CAT",eventId))
        {
            CustomJsonArrayRequestContext str = getSponsorCategoriesRequest(context,listener,eventId);
            // The timestamp is written when the request is built, before it is sent. Unlike the
            // session fetch, neither error path here deletes it again.
            ORMCache.getInstance(context).inserTimestampActual("C_SPON_CAT",eventId);
            return str;
        }
        return null;
    }

    /**
     * Same gating as the categories variant, under the separate "C_SPON" entry, so sponsors and
     * categories refresh on their own schedules.
     */
    public static CustomStringRequestContext getCachedSponsorRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        if(ORMCache.getInstance(context).doRefreshTable("C_SPON",eventId))
        {
            CustomStringRequestContext str = getRequest(context,listener,eventId);
            ORMCache.getInstance(context).inserTimestampActual("C_SPON",eventId);
            return str;
        }
        return null;
    }

    /**
     * Fetches sponsors as a string request, so the body is parsed here from text and not handed
     * over as a JSONArray.
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        JSONObject body = new JSONObject();
        DatabaseHandler db = new DatabaseHandler(context);
        final String url = String.format("https://api.conference.example/api/v2/events/%s/sponsors",eventId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<List<Sponsor>>() {} .getType();
                    ArrayList<Sponsor> list = g.fromJson(response.toString(),type);
                    // The list is stored for the event before the listener is notified.
                    ORMSponsors.getInstance(context).insertSponsorList(list,eventId);
                    if(listener!=null)
                        listener.onResponse(list, 2);

                }catch (Exception e)
                {
                    if(listener!=null)
                        listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null)
                    listener.onError(error.toString());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                // The headers come from Utils.getHeaders with no user object, unlike requests that
                // pass the stored user.
                return Utils.getHeaders(null,context);
            }
        };

        return str;
    }




    /**
     * Fetches the sponsor categories as a high-priority JSON-array request; an empty JSON object
     * is passed as the body of the GET.
     */
    public static CustomJsonArrayRequestContext getSponsorCategoriesRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        JSONObject body = new JSONObject();
        final String url = String.format("https://api.conference.example/api/v2/events/%s/sponsors_categories",eventId);
        CustomJsonArrayRequestContext str = new CustomJsonArrayRequestContext(context,Request.Method.GET,url,body,listener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson g =  new Gson();
                    Type type = new TypeToken<List<SponsorCategory>>() {} .getType();
                    ArrayList<SponsorCategory> list = g.fromJson(response.toString(),type);
                    // The list is stored for the event through the category ORM before the
                    // listener receives it.
                    ORMSponsorsCategories.getInstance(context).insertSponsorCatListWithDefaultCategory(list,eventId);
                    if(listener!=null)
                        listener.onResponse(list, 36);

                }catch (Exception e)
                {
                    if(listener!=null)
                        listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null)
                    listener.onError(error.toString());
            }
        });
        str.setPriority(Request.Priority.HIGH);
        return str;
    }


}
