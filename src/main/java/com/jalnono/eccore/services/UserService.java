/*
 * Builds Volley requests for the signed-in user's profile. One request fetches the profile, one
 * PUTs profile edits, and one fetches the user's registration questionnaire answers for an event.
 * Each method reads the stored user from the local database, and Utils.getHeaders turns that user
 * into request headers when Volley asks the request for them. On success, responses are parsed
 * with Gson and written to the ORM tables before the shared VolleyResponseListener is notified,
 * and failures go to its onError. Each method only builds the request, and the caller must enqueue
 * it; the fetch methods return null when no user or attendee id is stored.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * com.jalnono.eccore.services
 *
 * Service used to retrieve data related to the user
 */
public class UserService extends BaseService {

    /**
     * Return the request to retrieve all information related to the current user
     *
     * @param context
     * @param responseListener
     * @return
     */
    public static CustomJsonRequestContext getUserInfoRequest(final Context context, final VolleyResponseListener responseListener) {
        String userId = "";
        DatabaseHandler db = new DatabaseHandler(context);
        Map<String, String> params = new HashMap<>();

        // If no stored user or id exists, the listener gets "USER ERROR" here and no request is
        // built (null), as LikeService does.
        User user = db.getUser();
        // The id is checked as well as the user, because it is formatted into the URL path below.
        if(user != null && user.getId() != null) {
            userId = user.getId();
        } else {
            responseListener.onError("USER ERROR");
            return null;
        }

        String url = String.format("https://app.example/api/v2/users/%s", userId);
        // The listener is passed both to the request wrapper and to the callbacks below, so the
        // same object sees the parsed result or the error.
        CustomJsonRequestContext request = new CustomJsonRequestContext(
                context,
                Request.Method.GET,
                url,
                null,
                responseListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            // String.valueOf turns the JSONObject back into JSON text so Gson can
                            // map it. The user is nested inside the UserInfo wrapper.
                            UserInfo userList = gson.fromJson(String.valueOf(response), UserInfo.class);
                            // The user row is refreshed before the listener is called, so code
                            // reacting to onResponse reads the updated user from the database.
                            ORMUser.getInstance(context).updateUser(userList.getUser());
                            // The listener receives the unwrapped User, not the UserInfo wrapper,
                            // together with the integer request code 38.
                            responseListener.onResponse(userList.getUser(), 38);
                        } catch (Exception e) {
                            // Any parse or database exception is reported through onError with the
                            // exception text, so the listener gets exactly one callback either
                            // way.
                            Utils.printMessage(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        responseListener.onError(error.toString());
                    }
                }
        ) {
            // Headers are built from the user captured when the request was created, not re-read
            // at send time.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = Utils.getHeaders(user, context);
                return headers;
            }
        };

        // The parameter map is empty because a GET carries the user id in the path.
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Get the request to update the user information
     *
     * @param context
     * @param responseListener
     * @param firstName
     * @param lastName
     * @param company
     * @param occupation
     * @param phone
     * @param siteURL
     * @param longBio
     * @param facebookURL
     * @param twitterUser
     * @param linkedinURL
     * @param photoUser not sent
     * @param lat
     * @param lon
     * @param userId
     * @param attendeeId
     * @return
     */
    public static CustomJsonRequestContext getPutUpdateUserRequest(final Context context, final VolleyResponseListener responseListener, String firstName, String lastName, String company, String occupation, String phone, String siteURL, String longBio, String facebookURL, String twitterUser, String linkedinURL, String photoUser, Double lat, Double lon, String userId, String attendeeId) {
        DatabaseHandler db = new DatabaseHandler(context);

        // Arguments are sent as a JSON body. The occupation argument goes out under the key
        // "role".
        JSONObject params = new JSONObject();

        try {
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("company", company);
            params.put("facebook_url", facebookURL);
            // The Double arguments are boxed, so they go through JSONObject.put(String, Object). A
            // null value removes the key instead of storing JSON null.
            params.put("latitude", lat);
            params.put("longitude", lon);
            params.put("linkedin_url", linkedinURL);
            params.put("long_bio", longBio);
            params.put("phone", phone);
            params.put("site_url", siteURL);
            params.put("user_id", userId);
            params.put("twitter_user", twitterUser);
            params.put("role", occupation);
            params.put("attendee_id", attendeeId);
        } catch (Exception e) {
            // A failed put only reports "params error". Execution continues, and the request is
            // still built with the keys put before the failure.
            responseListener.onError("params error");
        }

        Map<String, String> headers = new HashMap<>();

        final User user = db.getUser();

        String url = String.format("https://app.example/api/v2/users/%s/update_profile", "");

        CustomJsonRequestContext request = new CustomJsonRequestContext(
                context,
                Request.Method.PUT,
                url,
                params,
                responseListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            // The response has the same UserInfo shape as the GET above, so the
                            // stored user is refreshed in the same way. The listener receives
                            // request code 18.
                            UserInfo usersList = gson.fromJson(String.valueOf(response), UserInfo.class);
                            new DatabaseHandler(context);
                            ORMUser.getInstance(context).updateUser(usersList.getUser());
                            responseListener.onResponse(usersList.getUser(), 18);
                        } catch (Exception e) {
                            Utils.printMessage(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.printMessage(error.toString());
                        responseListener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = Utils.getHeaders(user, context);
                return headers;
            }
        };

        // The empty map is set as form params; the profile data travels in the JSON body built
        // above.
        request.setParams(headers);
        // The custom policy keeps one long attempt instead of Volley's default retries.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The timeout is 300000 ms, which is five minutes.
                return 50000 * 6;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing tells Volley not to retry, so the first timeout or failure goes
                // straight to the error listener.
                throw error;
            }
        });
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Get the request to retrieve the registration of the current user in the current event
     *
     * @param context
     * @param responseListener
     * @param eventId
     * @param isForOffline            unused
     * @return
     */
    public static CustomStringRequestContext getMyRegistrationRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, boolean isForOffline) {
        new DatabaseHandler(context);
        // The user id and the user are both read through ORMUser. The id gates everything below,
        // and the user is used for the headers.
        final String userId = ORMUser.getInstance(context).getUserId(context);

        final User user = ORMUser.getInstance(context).getUser();
        Map<String, String> params = new HashMap<>();

        if (!userId.equals("")) {
            // The URL needs the attendee id for this user in this event. If there is none, null is
            // returned and the listener is never called.
            final String attendeeId = ORMAttendee.getInstance(context).getAttendeeId(userId, eventId);

            String url;
            if (attendeeId != null && !attendeeId.equals("")) {
                url = String.format("https://app.example/api/v2/events/%s/attendees/%s/private_registration_questionnaire", eventId, attendeeId);
            } else {
                return null;
            }

            CustomStringRequestContext request = new CustomStringRequestContext(
                    context,
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A body starting with "{" that mentions "status" is treated as an
                            // error envelope. For example, "[{...}]" is parsed as a list, while
                            // "{\"status\":401}" yields the error_on_login string.
                            if (!(response.trim().startsWith("{") && response.contains("status"))) {
                                Gson gson = new Gson();
                                // The TypeToken supplies the generic List<Registration> type that
                                // Gson cannot infer from the class alone.
                                ArrayList<Registration> registrationList = gson.fromJson(response, new TypeToken<List<Registration>>() {
                                }.getType());
                                // The list is stored keyed by attendee id before the listener
                                // receives it with request code 23.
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

            request.setParams(params);
            return request;
        }
        // Reached only when the stored user id is the empty string; no request is built and the
        // listener is not called.
        return null;
    }
}
