package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * com.jalnono.eccore.services
 *
 * Service used to retrieve data of other attendees of an event
 */
public class AttendeesService extends BaseService {

    /**
     * Get the request to retrieve the public registration answers of an attendee of the event. The
     * answers are stored under the attendee id and the listener gets them with code 23.
     *
     * @return the request, or null without an attendee id
     */
    public static CustomStringRequestContext getRegistrationRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String attendeeId) {
        if (attendeeId == null || attendeeId.equals("")) {
            return null;
        }
        final User user = ORMUser.getInstance(context).getUser();
        String url = String.format("https://app.example/api/v2/events/%s/attendees/%s/public_registration_questionarie", eventId, attendeeId);

        return new CustomStringRequestContext(
                context,
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // As for the user's own registration, an object body with "status" is an error reply.
                        if (!(response.trim().startsWith("{") && response.contains("status"))) {
                            ArrayList<Registration> registrationList = new Gson().fromJson(response, new TypeToken<List<Registration>>() {
                            }.getType());
                            ORMRegistration.getInstance(context).insertRegistrationList(registrationList, attendeeId);
                            responseListener.onResponse(registrationList, 23);
                        } else {
                            responseListener.onError(context.getString(R.string.error_on_login));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user, context);
            }
        };
    }
}
