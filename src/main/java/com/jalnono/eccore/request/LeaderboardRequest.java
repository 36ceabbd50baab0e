/*
 * Builds GET requests for an event's points classification: one page of the full board, and the
 * rows for a given attendee. Both are typed by a List<LeaderboardAttendee> token rather than a
 * class and send order_by_points=ASC. The page position for the full board is read from the
 * "leaderclassification" preference, so whatever writes that preference decides which offset the
 * next call sends.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.LeaderboardAttendee;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaderboardRequest implements IRequest {


	public static GsonGETRequest<ArrayList<LeaderboardAttendee>> getClassificationList(final Response.Listener<ArrayList<LeaderboardAttendee>> listener, IErrorListener errorListener, Context context, String eventUUID) {
        String url = String.format("https://api.example/api/v2/events/%s/attendees/classification", eventUUID);
        Type listType = new TypeToken<List<LeaderboardAttendee>>() {}.getType();
		// The offset defaults to 0 when the preference is missing. Example: a stored 40 gives
		// params limit "20" and offset "40", while a stored 0 or a missing value sends offset "0".
		int offset = Preferences.getInt("leaderclassification", 0, context);

		HashMap<String, String> params = new HashMap<>();
		params.put("order_by_points", "ASC");
		// The page size is fixed at 20; only the offset varies between calls.
		params.put("limit", 20 + "");
		params.put("offset", offset + "");

        return new GsonGETRequest<ArrayList<LeaderboardAttendee>>(url, null, params, listener, errorListener, context, listType);
    }

	/**
	 * userUUID goes into the path and also into the attendeeId parameter. The caller chooses the
	 * limit, for example 5 sends "5", and no offset is sent.
	 */
	public static GsonGETRequest<ArrayList<LeaderboardAttendee>> getMyClassificationList(final Response.Listener<ArrayList<LeaderboardAttendee>> listener, IErrorListener errorListener, Context context, String eventUUID, String userUUID, int limit) {
		String url = String.format("https://api.example/api/v2/events/%s/attendees/%s/classification", eventUUID, userUUID);
		Type listType = new TypeToken<List<LeaderboardAttendee>>() {}.getType();

		HashMap<String, String> params = new HashMap<>();
		params.put("attendeeId", userUUID);
		params.put("order_by_points", "ASC");
		params.put("limit", limit + "");

		return new GsonGETRequest<ArrayList<LeaderboardAttendee>>(url, null, params, listener, errorListener, context, listType);
	}

	/**
	 * Returns null; requests come from the static builders.
	 */
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
