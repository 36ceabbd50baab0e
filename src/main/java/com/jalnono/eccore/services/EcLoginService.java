package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IConsumeOtpListener;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.LoginMethods;
import com.jalnono.eccore.request.LoginMethodRequest;
import com.jalnono.eccore.request.LoginOTPRequest;

/**
 * Login steps before the user is known: which methods an email may use, sending a one-time code
 * by mail and consuming it. Errors reach the listener as the API message ("Unauthorized", ...).
 */
public class EcLoginService {

    /**
     * Response code of the login methods (LoginMethods).
     */
    public static final int CODE_LOGIN_METHODS = 70;
    /**
     * Response code of a one-time code sent by mail.
     */
    public static final int CODE_OTP_SENT = 71;
    /**
     * Response code of a consumed one-time code (ListClientLoginDTO).
     */
    public static final int CODE_OTP_CONSUMED = 72;

    /**
     * Login methods of the email. The listener gets the LoginMethods with code 70.
     */
    public static void handleRequestLoginMethods(Context context, String email, final VolleyResponseListener listener) {
        GsonGETRequest<LoginMethods> request = LoginMethodRequest.getLoginMethodsRequest(new Response.Listener<LoginMethods>() {
            @Override
            public void onResponse(LoginMethods response) {
                if (listener != null) listener.onResponse(response, CODE_LOGIN_METHODS);
            }
        }, createErrorListener(listener), context, email);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Asks the API to mail a one-time code to email. The listener gets null with code 71.
     */
    public static void handleRequestOTP(Context context, String email, final VolleyResponseListener listener) {
        GsonPOSTRequest<String> request = LoginOTPRequest.getOTPRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) listener.onResponse(response, CODE_OTP_SENT);
            }
        }, createErrorListener(listener), context, email);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Consumes the code otp mailed to email. The answer (ListClientLoginDTO) goes to
     * otpListener.onConsumeOTPResponse; an error goes to listener.onError with the API message.
     */
    public static void handleRequestConsumeOTP(Context context, String otp, String email, final VolleyResponseListener listener,
                                               final IConsumeOtpListener otpListener) {
        GsonPOSTRequest<ListClientLoginDTO> request = LoginOTPRequest.consumeOTPRequest(new Response.Listener<ListClientLoginDTO>() {
            @Override
            public void onResponse(ListClientLoginDTO response) {
                if (otpListener != null) otpListener.onConsumeOTPResponse(response);
            }
        }, createErrorListener(listener), context, email, otp);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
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
                Utils.printMessage("EcLoginService error " + error.getMsg());
                if (listener != null) listener.onError(error.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("EcLoginService error " + error);
                if (listener != null) listener.onError(String.valueOf(error));
            }
        };
    }
}
