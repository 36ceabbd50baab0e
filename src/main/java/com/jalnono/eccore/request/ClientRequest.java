/*
 * Builds the GET for the client configuration of app 163, with a 30-second timeout and no retries.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Client;

public class ClientRequest implements IRequest {


	public static GsonGETRequest<Client> getClientRequest(final Response.Listener<Client> listener, IErrorListener errorListener, Context context) {

		String url = "https://api.example/api/v2/apps/163";

		GsonGETRequest<Client> request = new GsonGETRequest<>(url, Client.class, null, null, listener, errorListener, context);
		// A retry count of 0 means a timeout or error ends the request on the first attempt
		// instead of resending it; the backoff multiplier stays at Volley's default.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}

	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
