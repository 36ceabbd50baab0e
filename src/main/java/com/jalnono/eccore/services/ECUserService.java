package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.request.UserRequest;

/**
 * User login calls: with a password (users/login) and with the token a consumed one-time code
 * gave (users/login_otp). The answer is the UserInfo; storing it is left to the caller.
 */
public class ECUserService {

    /**
     * Outcome of a login call.
     */
    public interface Listener {
        void onLoginFailure(ECError error);

        void onLoginSuccess(UserInfo userInfo);
    }

    /**
     * Logs in with user and password; clientId (may be null) picks the client of an account that
     * has several. A "Multiple clients" answer reaches onLoginFailure as a MulticlientError.
     */
    public static void handleRequestLogin(Context context, String user, String password, String clientId, final Listener listener) {
        GsonPOSTRequest<UserInfo> request = UserRequest.getLoginRequest(context, user, password, clientId,
                createSuccessListener(listener), createErrorListener(listener));
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Same as handleRequestLogin through users/loginPasswordSingleClient.
     */
    public static void handleRequestSingleLogin(Context context, String user, String password, String clientId, final Listener listener) {
        GsonPOSTRequest<UserInfo> request = UserRequest.getSingleLoginRequest(context, user, password, clientId,
                createSuccessListener(listener), createErrorListener(listener));
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Exchanges the auth_token of a consumed one-time code (and the chosen client, may be null)
     * for the user.
     */
    public static void handleRequestLoginOTP(Context context, String authToken, String clientId, final Listener listener) {
        GsonPOSTRequest<UserInfo> request = UserRequest.getLoginOTPRequest(context, authToken, clientId,
                createSuccessListener(listener), createErrorListener(listener));
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * A body without a user counts as a failure.
     */
    private static Response.Listener<UserInfo> createSuccessListener(final Listener listener) {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                if (listener == null) return;
                if (userInfo == null || userInfo.getUser() == null) {
                    listener.onLoginFailure(new ECError("", "", "empty", ""));
                } else {
                    listener.onLoginSuccess(userInfo);
                }
            }
        };
    }

    /**
     * The request reports an API error as ECError and Volley reports the transport error after
     * it; the listener hears only the first one that carries a message.
     */
    private static IErrorListener createErrorListener(final Listener listener) {
        return new IErrorListener() {
            private boolean reported = false;

            @Override
            public void onErrorResponse(ECError error) {
                if (reported || error == null || error.getMsg() == null) return;
                reported = true;
                Utils.printMessage("ECUserService error " + error.getMsg());
                if (listener != null) listener.onLoginFailure(error);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("ECUserService error " + error);
                if (listener != null) listener.onLoginFailure(new ECError("", "", String.valueOf(error), ""));
            }
        };
    }
}
