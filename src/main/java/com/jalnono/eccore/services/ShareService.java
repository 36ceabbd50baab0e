/*
 * Builds GET requests that fetch a share URL for an attendee, session, speaker or sponsor of an
 * event. Each success handler parses the body with Gson into ShareUrl, writes a Share record to
 * ORMShare, and then passes the bare URL string to the listener with code 14. The record's key is
 * made of the entity kind and its id. The four methods differ only in the path segment, the key
 * prefix and the kind label. The listener is called without null checks, so callers must supply
 * one.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.ShareUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareService {

    /**
     * For attendee "7", the record is stored under the key "attendee_7" with kind "attendee", and
     * the attendee id is kept as its own field.
     */
    public static CustomStringRequestContext getShareAttendeeRequest(final Context context, final VolleyResponseListener listener, String eventId, final String attendeeId)
    {
        final String url = String.format("https://api.conference.example/api/v2/events/%s/attendees/%s/share_url",eventId,attendeeId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    // The TypeToken here resolves to the plain ShareUrl type, since ShareUrl is
                    // not generic.
                    Type type = new TypeToken<ShareUrl>() {} .getType();
                    ShareUrl obj = g.fromJson(response.toString(),type);
                    ORMShare ormShare = ORMShare.getInstance(context);
                    // The kind prefix keeps ids of different kinds apart: attendee 7 and session 7
                    // are stored as "attendee_7" and "session_7".
                    Share s = new Share("attendee_" + attendeeId,obj.getUrl(),attendeeId,"attendee");
                    ormShare.updateShare(s);
                    // The Share record is written before the listener is notified, so the stored
                    // URL is already there when the listener runs.
                    listener.onResponse(obj.getUrl(), 14);

                }catch (Exception e)
                {
                    // This also catches a null response, which fails at response.toString(), and a
                    // body that Gson turns into a null ShareUrl, which fails at getUrl().
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        });

        return str;
    }

    /**
     * Same flow as the attendee request, applied to a session of the event.
     */
    public static CustomStringRequestContext getShareSessionRequest(final Context context, final VolleyResponseListener listener, String eventId, final String sessionId)
    {
        DatabaseHandler db = new DatabaseHandler(context);
        final String url = String.format("https://api.conference.example/api/v2/events/%s/sessions/%s/share_url",eventId,sessionId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<ShareUrl>() {} .getType();
                    ShareUrl obj = g.fromJson(response.toString(),type);
                    ORMShare ormShare = ORMShare.getInstance(context);
                    // Stored under "session_" plus the session id, with kind "session".
                    Share s = new Share("session_" + sessionId,obj.getUrl(),sessionId,"session");
                    ormShare.updateShare(s);
                    listener.onResponse(obj.getUrl(), 14);

                }catch (Exception e)
                {
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        });

        return str;
    }


    /**
     * Same flow as the attendee request, applied to a speaker of the event.
     */
    public static CustomStringRequestContext getShareSpeakerRequest(final Context context, final VolleyResponseListener listener, String eventId, final String speakerId)
    {

        final String url = String.format("https://api.conference.example/api/v2/events/%s/speakers/%s/share_url",eventId,speakerId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<ShareUrl>() {} .getType();
                    ShareUrl obj = g.fromJson(response.toString(),type);
                    ORMShare ormShare = ORMShare.getInstance(context);
                    // Stored under "speaker_" plus the speaker id, with kind "speaker".
                    Share s = new Share("speaker_" + speakerId,obj.getUrl(),speakerId,"speaker");
                    ormShare.updateShare(s);
                    listener.onResponse(obj.getUrl(), 14);

                }catch (Exception e)
                {
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        return str;
    }



    /**
     * Same flow as the attendee request, applied to a sponsor of the event.
     */
    public static CustomStringRequestContext getShareSponsorRequest(final Context context, final VolleyResponseListener listener, String eventId, final String sponsorId)
    {
        DatabaseHandler db = new DatabaseHandler(context);
        final String url = String.format("https://api.conference.example/api/v2/events/%s/sponsors/%s/share_url",eventId,sponsorId);
        CustomStringRequestContext str = new CustomStringRequestContext(context,Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson g =  new Gson();
                    Type type = new TypeToken<ShareUrl>() {} .getType();
                    ShareUrl obj = g.fromJson(response.toString(),type);
                    ORMShare ormShare = ORMShare.getInstance(context);
                    // Stored under "sponsor_" plus the sponsor id, with kind "sponsor".
                    Share s = new Share("sponsor_" + sponsorId,obj.getUrl(),sponsorId,"sponsor");
                    ormShare.updateShare(s);
                    listener.onResponse(obj.getUrl(), 14);

                }catch (Exception e)
                {
                    listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        return str;
    }

}
