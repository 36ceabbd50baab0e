/*
 * Builds Volley GET requests on the api host for an event's attendee data: the attendee list, one
 * attendee, the current attendee's highlighted and starred matchmaking lists, the question filters
 * and their responses, and a lookup of a user's Firebase uid. Each static method formats a URL
 * from the event version id. The matchmaking calls also use the id of the attendee that
 * ORMAttendee holds for the user stored in ORMUser. Each method returns a request wired to the
 * given success listener, error listener and context, and the class keeps no fields, so calls
 * share no state.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETOBJECTRequest;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMAttendeeHightlighted;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.AttendeeHightLighted;
import com.jalnono.eccore.model.AttendeeQuestion;
import com.jalnono.eccore.model.AttendeeQuestionResponse;
import com.jalnono.eccore.model.AttendeeStarred;
import com.jalnono.eccore.model.UidClass;
import com.jalnono.eccore.model.User;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AttendeeRequest implements IRequest {


	/**
	 * Plain list fetch with no headers and an empty parameter map; the body is parsed into
	 * Attendee.ListAttendeesDTO.
	 */
	public static GsonGETRequest<Attendee.ListAttendeesDTO> getAttendeeListRequest(final Response.Listener<Attendee.ListAttendeesDTO> listener, IErrorListener errorListener, Context context, String versionEvent) {

		String url = String.format("https://api.example/api/v2/events/%s/attendees", versionEvent);
		Class clazz = Attendee.ListAttendeesDTO.class;
		HashMap<String, String> params = new HashMap<>();
		return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
	}

	/**
	 * Returns null when ORMUser holds no user, so the caller gets no request to send. The URL
	 * needs the current attendee id, looked up in ORMAttendee by the stored user's id. That lookup
	 * must yield an attendee, because getId is called on it without a check.
	 */
	public static GsonGETRequest<AttendeeHightLighted.ListAttendeesHightlightedDTO> getAttendeeHightlightedRequest(final Response.Listener<AttendeeHightLighted.ListAttendeesHightlightedDTO> listener, IErrorListener errorListener, Context context, String versionEvent, boolean resetList) {
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null){
			Attendee attendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(user.getId());
			String url = String.format("https://api.example/api/v2/events/%s/matchmaking/%s/highlighted", versionEvent, attendee.getId());
			HashMap<String, String> params = new HashMap<>();
			// When resetList is false, the request carries the reviewed attendees and the skipped
			// count, both read from ORMAttendeeHightlighted. Example: a skipped count of 3 and a
			// non-null reviewed string R give params reviewed=R and skip="3". A count of 0 or a
			// null string leaves that key out. With resetList true, the map stays empty.
			int skipped = ORMAttendeeHightlighted.getInstance(context).getAttendeesSkippedCount();
			String reviewed = ORMAttendeeHightlighted.getInstance(context).getAttendeesRecommendedAsString();
			if (Boolean.FALSE.equals(resetList) && reviewed!=null)params.put("reviewed", reviewed );
			if (Boolean.FALSE.equals(resetList) && skipped > 0 )params.put("skip", skipped+"" );
			Type listType = new TypeToken<List<AttendeeHightLighted>>() {}.getType();

			Class clazz = AttendeeHightLighted.ListAttendeesHightlightedDTO.class;
			return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
		}
		return null;
	}

	/**
	 * Same URL, empty params and DTO class as getAttendeeListRequest.
	 */
	public static GsonGETRequest<Attendee.ListAttendeesDTO> getBasicAttendeeListRequest(final Response.Listener<Attendee.ListAttendeesDTO> listener, IErrorListener errorListener, Context context, String versionEvent) {
		String url = String.format("https://api.example/api/v2/events/%s/attendees", versionEvent);
		Class clazz = Attendee.ListAttendeesDTO.class;
		HashMap<String, String> params = new HashMap<>();
		return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
	}

	/**
	 * Same list endpoint with a user_id parameter added when a user is stored; with no stored user
	 * the map stays empty.
	 */
	public static GsonGETRequest<Attendee.ListAttendeesDTO> getUserAttendeeInfoRequest(final Response.Listener<Attendee.ListAttendeesDTO> listener, IErrorListener errorListener, Context context, String versionEvent) {
		String url = String.format("https://api.example/api/v2/events/%s/attendees", versionEvent);
		HashMap<String, String> params = new HashMap<>();
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null)params.put("user_id", user.getId());
		Class clazz = Attendee.ListAttendeesDTO.class;
		return new GsonGETRequest<>(url, clazz, null, params, listener, errorListener, context);
	}

	/**
	 * Fetches one attendee by id within the event and parses the body directly into Attendee
	 * rather than into a list DTO.
	 */
	public static GsonGETRequest<Attendee> getAttendeeInfoRequest(final Response.Listener<Attendee> listener, IErrorListener errorListener, Context context, String versionEvent, String idAttendee) {
		String url = String.format("https://api.example/api/v2/events/%s/attendees/%s", versionEvent, idAttendee);
		HashMap<String, String> params = new HashMap<>();
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null)params.put("user_id", user.getId());
		Class clazz = Attendee.class;
		return new GsonGETRequest<>(url, clazz, null, null, listener, errorListener, context);
	}

	/**
	 * Like the highlighted request, this returns null when no user is stored. It also needs an
	 * attendee for that user, since getId is called on the lookup result unchecked.
	 */
	public static GsonGETRequest<AttendeeStarred.ListAttendeesStarredDTO> getAttendeeStarredRequest(final Response.Listener<AttendeeStarred.ListAttendeesStarredDTO> listener, IErrorListener errorListener, Context context, String versionEvent) {
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null) {
			Attendee attendee = ORMAttendee.getInstance(context).getAttendeeInfoFromEvent(user.getId());
			String url = String.format("https://api.example/api/v2/events/%s/matchmaking/%s/starred", versionEvent, attendee.getId());
			Class clazz = AttendeeStarred.ListAttendeesStarredDTO.class;
			return new GsonGETRequest<>(url, clazz, null, null, listener, errorListener, context);
		}
		return null;
	}

	/**
	 * Uses GsonGETOBJECTRequest rather than GsonGETRequest and parses the event's question filters
	 * into AttendeeQuestion.
	 */
	public static GsonGETOBJECTRequest<AttendeeQuestion> getAttendeeQuestionRequest(final Response.Listener<AttendeeQuestion> listener, IErrorListener errorListener, Context context, String versionEvent){
		String url = String.format("https://api.example/api/v2/events/%s/questions_filters", versionEvent);
		HashMap<String, String> params = new HashMap<>();
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null)params.put("user_id", user.getId());
		Class clazz = AttendeeQuestion.class;
		return new GsonGETOBJECTRequest<>(url, clazz, null, null, listener, errorListener, context);
	}

	/**
	 * Passes a List<String> type token to GsonGETOBJECTRequest alongside the
	 * AttendeeQuestionResponse class.
	 */
	public static GsonGETOBJECTRequest<AttendeeQuestionResponse> getAttendeeQuestionResponsesRequest(final Response.Listener<AttendeeQuestionResponse> listener, IErrorListener errorListener, Context context, String versionEvent){
		String url = String.format("https://api.example/api/v2/events/%s/questions_filters_responses", versionEvent);
		Type listType = new TypeToken<List<String>>() {}.getType();
		HashMap<String, String> params = new HashMap<>();
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null)params.put("user_id", user.getId());

		Class clazz = AttendeeQuestionResponse.class;
		return new GsonGETOBJECTRequest<>(url, clazz, null, null, listener, errorListener, context, listType);
	}

	/**
	 * Keyed by a user uid in the path instead of an event id; the trailing slash is part of the
	 * formatted URL.
	 */
	public static GsonGETRequest<UidClass> getAttendeeFirebaseInfoRequest(final Response.Listener<UidClass> listener, IErrorListener errorListener, Context context, String uid) {
		String url = String.format("https://api.example/api/v2/users/%s/firebase_uid/", uid);
		HashMap<String, String> params = new HashMap<>();
		User user = ORMUser.getInstance(context).getUser();
		if (user!=null)params.put("user_id", user.getId());
		Class clazz = UidClass.class;
		return new GsonGETRequest<>(url, clazz, null, null, listener, errorListener, context);
	}

	/**
	 * Returns null; every request in this class comes from the static builders above.
	 */
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
