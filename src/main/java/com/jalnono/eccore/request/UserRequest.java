/*
 * Builds the user-related requests: profile update (PUT), password login, single-client login,
 * one-time-token login and fetching a user's info. Each factory collects its form parameters in a
 * new map, formats the endpoint URL and constructs the matching Gson request type with the
 * caller's listeners. The profile update, single-client login and user info requests also install
 * a RetryPolicy, each with its own timeout. Nothing is queued here, so callers send the returned
 * request themselves.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.connector.GsonPUTRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserRequest implements IRequest {

    public UserRequest() {
    }

    @Override
    public GsonGETRequest getRequest() {
        return null;
    }

    public static GsonPUTRequest<UserInfo> putUserUpdateInfoRequest(
            Context context,
            String firstName,
            String lastName,
            String company,
            String role,
            String phone,
            String siteUrl,
            String bio,
            String facebook,
            String website,
            String linkedInUrl,
            String googleUrl,
            Double latitude,
            Double longitude,
            String userId,
            String attendeeId,
            Response.Listener<UserInfo> listener,
            IErrorListener errorListener) {


        // The bio is sent twice, as long_bio and as motto, and the website argument is sent under
        // the twitter_user key.
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("company", company);
        params.put("role", role);
        params.put("phone", phone);
        params.put("site_url", siteUrl);
        params.put("long_bio", bio);
        params.put("motto", bio);
        params.put("facebook_url", facebook);
        params.put("twitter_user", website);
        params.put("linkedin_url", linkedInUrl);
        params.put("user_id", userId);
        // String.valueOf turns a null Double into the text "null", so missing coordinates are sent
        // as that word rather than left out.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("attendee_id", attendeeId);

        String url = String.format("https://api.example/api/v2/users/%s/update_profile", userId);

        Gson gson = new Gson();
        User user = StaticResources.currentUser;
        // The headers are built from StaticResources.currentUser while the URL uses userId; the
        // code reads the two independently.
        GsonPUTRequest<UserInfo> req = new GsonPUTRequest<>(false, url, UserInfo.class, Utils.getHeaders(user, context), params, listener, errorListener, context, null);

        // Volley reads getCurrentTimeout in milliseconds, so 300000 allows up to five minutes per
        // attempt. Because retry rethrows the error it receives, Volley ends the request at the
        // first timeout or error instead of resending it.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 300000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        };
        req.setRetryPolicy(retryPolicy);

        return req;
    }

    public static GsonPOSTRequest<UserInfo> getLoginRequest(Context context, String user, String password, String clientId, Response.Listener<UserInfo> listener, IErrorListener errorListener) {
        String url = String.format("https://api.example/api/v2/users/login");
        HashMap<String, String> params = new HashMap<>();
        params.put("user", user);
        params.put("password", password);
        // client_id is sent only when one is given; a null clientId leaves the key out entirely.
        if (clientId != null) params.put("client_id", clientId);

        // Uses the GsonPOSTRequest constructor without the leading false flag and without
        // Utils.getHeaders, whereas the OTP login below passes both.
        return new GsonPOSTRequest<UserInfo>(url, UserInfo.class, null, params, listener, errorListener, context, null);
    }

    public static GsonPOSTRequest<UserInfo> getSingleLoginRequest(Context context, String user, String password, String clientId, Response.Listener<UserInfo> listener, IErrorListener errorListener) {
        String url = String.format("https://api.example/api/v2/users/loginPasswordSingleClient");
        HashMap<String, String> params = new HashMap<>();
        params.put("user", user);
        params.put("password", password);
        if (clientId != null) params.put("client_id", clientId);

        GsonPOSTRequest req = new GsonPOSTRequest<UserInfo>(url, UserInfo.class, null, params, listener, errorListener, context, null);
        // Allows 10 seconds per attempt; as in the profile update, retry rethrows the error, so a
        // failure is final.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        };
        req.setRetryPolicy(retryPolicy);
        return req;
    }

    public static GsonPOSTRequest<UserInfo> getLoginOTPRequest(Context context, String authToken, String clientId, Response.Listener<UserInfo> listener, IErrorListener errorListener) {
        String url = String.format("https://api.example/api/v2/users/login_otp");
        HashMap<String, String> params = new HashMap<>();
        params.put("auth_token", authToken);
        // As in the password logins, client_id is added only when it is non-null.
        if (clientId != null) params.put("client_id", clientId);
        return new GsonPOSTRequest<UserInfo>(false, url, UserInfo.class, Utils.getHeaders(null, context), params, listener, errorListener, context, null);
    }

    public static GsonGETRequest<UserInfo> getUserInfoRequest(Response.Listener<UserInfo> listener, IErrorListener errorListener, Context context, String userId) {
        // A null userId gives ".../users/null", because String.format prints null as that text.
        String url = String.format("https://api.example/api/v2/users/%s", userId);
        Class<UserInfo> clazz = UserInfo.class;
        HashMap<String, String> params = new HashMap<String, String>();
        GsonGETRequest rq = new GsonGETRequest<UserInfo>(url, clazz, null, params, listener, errorListener, context, null);

        // Allows 30 seconds for the single attempt; rethrowing in retry stops Volley from sending
        // the request again.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        };
        rq.setRetryPolicy(retryPolicy);
        return rq;
    }


}
