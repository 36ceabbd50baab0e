/*
 * Builds the GET for an event's sponsor list, parsed into Sponsor.ListSponsorDTO, with no headers
 * and an empty parameter map.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Sponsor;

import java.util.ArrayList;
import java.util.HashMap;

public class SponsorRequest implements IRequest {


	public static GsonGETRequest<Sponsor.ListSponsorDTO> getSponsorListRequest(final Response.Listener<Sponsor.ListSponsorDTO> listener, IErrorListener errorListener, Context context, String eventUUID) {

		String url = String.format("https://api.example/api/v2/events/%s/sponsors", eventUUID);
		Class clazz = Sponsor.ListSponsorDTO.class;

		HashMap<String, String> params = new HashMap<>();
		return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
	}

	/**
	 * Returns null; the sponsor list is requested only through getSponsorListRequest.
	 */
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
	/**
	 * Returns a listener for an ArrayList of Event whose only action is to print the list's
	 * runtime class to standard output. A null list would throw NullPointerException at that call.
	 */
	private Response.Listener<ArrayList<Event>> createSuccessListener(){
		return new Response.Listener<ArrayList<Event>>() {
			@Override
			public void onResponse(ArrayList<Event> events) {
				System.out.println(events.getClass());
			}
		};

	}
}
