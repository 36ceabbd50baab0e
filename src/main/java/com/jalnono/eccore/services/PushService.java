/*
 * Builds a Volley POST that sends a push message to the push endpoint for one event. It returns
 * null when event_id is null, or when ORMUser has no user with an id; in that second case it shows
 * a registration alert if back is given. The form body carries to, notification, event_id and
 * data, and the same message fills both notification and data. A successful reply is not
 * processed, so the listener only ever hears about errors.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;

import java.util.HashMap;
import java.util.Map;

public class PushService extends BaseService {


    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener listener, final String to, final String message, final IUserRegistrationBack back, final String event_id) {

        final DatabaseHandler dbHandler = new DatabaseHandler(context);

        // The event_id check runs before the user lookup, so a null event id returns null without
        // showing any alert.
        if(event_id == null) return null;

        final User user = ORMUser.getInstance(context).getUser();

        if(user == null || user.getId() == null) {
            if(back!=null) showAlertUserLogged(context.getString(R.string.user_registration_required), back, context);
            return null;
        }

        String user_id = user.getId();

        String url = "https://events.example/api/v2/push";

        // This map holds the user id and event id and goes to setParams. The posted form fields
        // come from getParams.
        Map<String, String> p = new HashMap<>();

        p.put("user_id", user.getId());
        p.put("event_id", event_id);

        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null) listener.onError(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The user is looked up again when the body is built. If none is found, the body
                // is empty and the listener gets "USER ERROR".
                User user = dbHandler.getUser();

                if(user != null && user.getId()!=null) {

                    params.put("to", to);
                    params.put("notification", message);
                    params.put("event_id", event_id);
                    params.put("data", message);

                } else {

                    if(listener!=null) listener.onError("USER ERROR");

                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }
        };

        request.setParams(p);

        return request;
    }

}
