package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.request.TokenRequest;

/**
 * Asks the API for the app token (client credentials) or refreshes it, stores the answer through
 * ORMToken and tells the caller: code 17 for a new token, 42 for a refreshed one.
 */
public class ECTokenService {

    /**
     * Response code of a new token (client credentials).
     */
    public static final int CODE_TOKEN = 17;
    /**
     * Response code of a refreshed token.
     */
    public static final int CODE_REFRESH_TOKEN = 42;

    /**
     * Requests a new token with the app credentials. The listener gets the Token with code 17, or
     * the API message through onError.
     */
    public static void handleRequestToken(Context context, final VolleyResponseListener listener) {
        final Context appContext = context.getApplicationContext();
        GsonPOSTRequest<Token> request = TokenRequest.getTokenRequest(createSuccessListener(appContext, listener, CODE_TOKEN),
                createErrorListener(listener), appContext);
        VolleyConnector.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * Requests a new access token with the stored refresh token. The listener gets the Token with
     * code 42, or the API message through onError.
     */
    public static void handleRequestRefreshToken(Context context, final VolleyResponseListener listener) {
        final Context appContext = context.getApplicationContext();
        GsonPOSTRequest<Token> request = TokenRequest.getRefreshTokenRequest(createSuccessListener(appContext, listener, CODE_REFRESH_TOKEN),
                createErrorListener(listener), appContext);
        VolleyConnector.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * Stores both tokens before the listener is told, so the next request already sends the new
     * access token. A body without an access token is reported as "empty".
     */
    private static Response.Listener<Token> createSuccessListener(final Context context, final VolleyResponseListener listener, final int code) {
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token token) {
                if (token == null || token.getAccessToken() == null || token.getAccessToken().isEmpty()) {
                    if (listener != null) listener.onError("empty");
                    return;
                }
                ORMToken ormToken = ORMToken.getInstance(context);
                ormToken.insertToken(token);
                // A valid token ends the run of refresh attempts counted by the ORM error listeners.
                ormToken.restoreAsKForTokenTries();
                if (listener != null) listener.onResponse(token, code);
            }
        };
    }

    /**
     * The request reports an API error as ECError and Volley reports the transport error after
     * it; the listener hears only the first one that carries a message.
     */
    private static IErrorListener createErrorListener(final VolleyResponseListener listener) {
        return new IErrorListener() {
            private boolean reported = false;

            @Override
            public void onErrorResponse(ECError error) {
                if (reported || error == null || error.getMsg() == null) return;
                reported = true;
                Utils.printMessage("ECTokenService error " + error.getMsg());
                if (listener != null) listener.onError(error.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("ECTokenService error " + error);
                if (listener != null) listener.onError(String.valueOf(error));
            }
        };
    }
}
