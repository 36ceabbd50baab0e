/*
 * Builds the three POSTs of an email one-time-password login. One asks the server to send a code,
 * one trades the email and code for a ListClientLoginDTO, and one calls login_otp on a separate
 * portal host and returns UserInfo. The two api-host calls carry Utils headers for whatever user
 * ORMUser holds and stop after one attempt with a 30-second timeout. This class does not enforce
 * any order between the calls.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginOTPRequest implements IRequest {


	public static GsonPOSTRequest<String> getOTPRequest(final Response.Listener<String> listener, IErrorListener errorListener, Context context, String email){
		String url = String.format("https://api.example/api/v2/users/otp_request");
		HashMap<String, String> params = new HashMap<>();
		// The email is sent as given, not URL-encoded as in LoginMethodRequest.
		params.put("user", email);
		Map<String, String> headers = Utils.getHeaders(ORMUser.getInstance(context).getUser(), context);

		// The response is typed as a plain String.
		GsonPOSTRequest<String> request = new GsonPOSTRequest<>(false, url, String.class, headers, params, listener, errorListener, context, null);
		// retry rethrows each error, so the first timeout or failure ends the request despite the
		// reported retry count of 1.
		request.setRetryPolicy(new RetryPolicy()
		{
			@Override
			public int getCurrentTimeout() {
				return 30000;
			}

			@Override
			public int getCurrentRetryCount()
			{
				return 1;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError
			{
				throw error;
			}
		});

		return request;
	}

	public static GsonPOSTRequest<ListClientLoginDTO> consumeOTPRequest(final Response.Listener<ListClientLoginDTO> listener, IErrorListener errorListener, Context context, String email, String OTP){
		String url = String.format("https://api.example/api/v2/users/consume_otp");
		HashMap<String, String> params = new HashMap<>();
		// Sends the same user key as getOTPRequest, together with the code under otp.
		params.put("user", email);
		params.put("otp", OTP);
		// Headers come from the stored user, as in getOTPRequest.
		Map<String, String> headers = Utils.getHeaders(ORMUser.getInstance(context).getUser(), context);

		GsonPOSTRequest<ListClientLoginDTO> request = new GsonPOSTRequest<>(false, url, ListClientLoginDTO.class, headers, params, listener, errorListener, context, null);
		// Same single-attempt policy as getOTPRequest: a 30-second timeout, with retry rethrowing
		// the error.
		request.setRetryPolicy(new RetryPolicy()
		{
			@Override
			public int getCurrentTimeout() {
				return 30000;
			}

			@Override
			public int getCurrentRetryCount()
			{
				return 1;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError
			{
				throw error;
			}
		});

		return request;
	}

	/**
	 * Targets the portal host rather than the api host. It uses the constructor without the
	 * leading boolean, with empty headers; the email goes as "user", as in getOTPRequest.
	 */
	public static GsonPOSTRequest<UserInfo> getLoginOTPRequest(Context context, String email, final Response.Listener<UserInfo> listener, IErrorListener errorListener) {

		Class clasz = null;
		String url = String.format("https://portal.example/api/v2/users/login_otp");
		clasz = UserInfo.class;

        HashMap<String, String> params = new HashMap<>();
		params.put("user", email);

		// The map is left empty, so no Utils headers go with this call.
		HashMap<String, String> headers = new HashMap<>();

		// No retry policy is set here, so the request keeps whatever default it was constructed
		// with.
		GsonPOSTRequest<UserInfo> request = new GsonPOSTRequest<UserInfo>(url, clasz, headers, params, listener, errorListener, context, null);
		return request;
	}



	/**
	 * Returns null; the OTP requests come from the static builders.
	 */
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
