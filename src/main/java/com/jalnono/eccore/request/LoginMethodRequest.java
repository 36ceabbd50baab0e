/*
 * Builds the GET that asks which login methods exist for an email, sending the email URL-encoded
 * as the user parameter under Volley's default retry policy.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.LoginMethods;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

public class LoginMethodRequest implements IRequest {


	public static GsonGETRequest<LoginMethods> getLoginMethodsRequest(final Response.Listener<LoginMethods> listener, IErrorListener errorListener, Context context, String email) {

		String url = String.format("https://api.example/api/v2/users/login_methods");
		Type listType = new TypeToken<LoginMethods>() {}.getType();
		HashMap<String, String> params = new HashMap<>();
		String encodeEmail = "";
		try {
			encodeEmail = URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		params.put("user", encodeEmail);
		// Passes both the LoginMethods class and a type token for the same class.
		GsonGETRequest<LoginMethods> request = new GsonGETRequest<>(url, LoginMethods.class, null, params, listener, errorListener, context, listType);
		// Uses Volley's default timeout and retry count, unlike the 30-second single-attempt
		// policies on the other requests in this package.
		request.setRetryPolicy(new DefaultRetryPolicy());
		return request;
	}




    @Override
    public GsonGETRequest getRequest() {
        return null;
    }
}
