/*
 * Builds a POST that checks an attendee into one session of an event, carrying the headers Utils
 * builds from the stored user.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.CheckinResult;
import com.jalnono.eccore.model.SessionDTO;

import java.util.HashMap;
import java.util.Map;

public class CheckinRequest implements IRequest {


    public static GsonPOSTRequest<CheckinResult> postCheckinOnSessionRequest(final Response.Listener<CheckinResult> listener, IErrorListener errorListener, Context context, SessionDTO dto, String attendee) {

        // The event id in the path is taken from the session DTO rather than passed separately,
        // and the attendee id fills the second slot.
        String url = String.format("https://api.example/api/v2/events/%s/attendees/%s/checkin_session", dto.getEventId(), attendee);

        HashMap<String, String> params = new HashMap<>();
        // The body marks checkin as "1" for the session whose id the DTO holds.
        params.put("checkin", "1");
        params.put("session_id", dto.getId() );

        Class clazz = CheckinResult.class;
        // Headers come from Utils.getHeaders for whatever user ORMUser holds when this method
        // runs.
        Map<String, String> headers = Utils.getHeaders(ORMUser.getInstance(context).getUser(), context);

        return new GsonPOSTRequest<>(false, url, clazz, headers, params, listener, errorListener, context, null);

    }

	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
