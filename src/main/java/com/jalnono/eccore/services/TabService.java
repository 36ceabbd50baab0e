/*
 * Fetches an app's additional tabs from a URL filled with the literal segment "APP_ID" and the
 * given id. The cached variant gates the fetch through ORMCache under "C_TABS" and returns null
 * when no refresh is due. On success, what the listener receives with code 16 is the Menu that
 * ORMMenu holds for the id, not the parsed tab list, and it is sent only when that menu exists.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabService extends BaseService{


    /**
     * The eventId given here becomes the id in getRequest, and it is used both in the URL and for
     * the ORMMenu lookup.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener listener, final String eventId)
    {
        if(ORMCache.getInstance(context).doRefreshTable("C_TABS",eventId))
        {
            CustomStringRequestContext str = getRequest(context,listener,eventId);
            ORMCache.getInstance(context).inserTimestampActual("C_TABS",eventId);
            return str;
        }
        return null;
    }

    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener listener, final String id)
    {
        DatabaseHandler db = new DatabaseHandler(context);
        // The first placeholder receives the literal text "APP_ID"; only the second one comes from
        // the caller.
        final String url = String.format("https://api.conference.example/api/v2/apps/%s/additional_tabs/%s","APP_ID",id);

        CustomStringRequestContext str = new CustomStringRequestContext(context, Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<List<Tabs>>() {} .getType();
                    // A body that does not parse as a list of Tabs throws here and goes to
                    // onError, so the menu is delivered only after a body that parses.
                    ArrayList<Tabs> list = g.fromJson(response.toString(),type);
                    Menu menu = ORMMenu.getInstance(context).getMenu(id);
                    // When no Menu is stored for the id, the listener receives neither a response
                    // nor an error.
                    if(listener!=null && menu!=null)
                        listener.onResponse(menu,16);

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
        return str;
    }


}
