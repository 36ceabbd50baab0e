/*
 * Builds string GET requests for three web-view survey pages: one after an event, one for a
 * session and one for a speaker. Each factory formats its path from the given ids, passes
 * String.class and a fresh empty parameter map to StringGETRequest, and leaves delivery of the
 * result to the caller's listener and error listener. None of them queues the request; the caller
 * sends it.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.StringGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SurveyRequest implements IRequest {
    @Override
    public GsonGETRequest getRequest() {
        return null;
    }

    public static StringGETRequest<String> getPostEventSurveyRequest(Response.Listener<String> listener, IErrorListener errorListener, Context context, String eventId) {
        String url = String.format("https://api.example/api/v2/events/%s/webview_post_event_survey", eventId);
        Type listType = new TypeToken<String>() {
        }.getType();
        Class<String> clazz = String.class;
        // A new empty map is made on each call, so no two requests share query parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        return new StringGETRequest<String>(url, clazz, null, params, listener, errorListener, context);
    }

    public static StringGETRequest<String> getEventSessionSurveyRequest(Response.Listener<String> listener, IErrorListener errorListener, Context context, String eventId, String sessionId) {
        // Both ids go into the path in order, so event "7" and session "3" give
        // ".../events/7/sessions/3/webview_session_survey".
        String url = String.format("https://api.example/api/v2/events/%s/sessions/%s/webview_session_survey", eventId, sessionId);
        Type listType = new TypeToken<String>() {
        }.getType();
        Class<String> clazz = String.class;
        HashMap<String, String> params = new HashMap<String, String>();
        return new StringGETRequest<String>(url, clazz, null, params, listener, errorListener, context);
    }

    public static StringGETRequest<String> getSpeakerSurveyRequest(Response.Listener<String> listener, IErrorListener errorListener, Context context, String eventId, String speakerId) {
        // Follows the same pattern, with the speaker id in the place of the session id.
        String url = String.format("https://api.example/api/v2/events/%s/speakers/%s/webview_speaker_survey", eventId, speakerId);
        Type listType = new TypeToken<String>() {
        }.getType();
        Class<String> clazz = String.class;
        HashMap<String, String> params = new HashMap<String, String>();
        return new StringGETRequest<String>(url, clazz, null, params, listener, errorListener, context);
    }
}
