/*
 * Builds Volley requests that read and sync a user's likes (follows) of attendees, speakers,
 * sessions, sponsors and exhibitors for an event, and requests that add or remove a single like.
 * The GET builders parse the server reply with Gson, store the ids through the matching ORM
 * singleton with the flag "0", and pass the list to a VolleyResponseListener. The getCached*
 * wrappers ask ORMCache whether a table key needs refreshing for the event, and stamp the current
 * time when they build a request. The sync POST builders send a JSON-encoded "likes" form field,
 * and getPostLikeRequest and getDeleteLikeRequest format a caller-supplied URL pattern and branch
 * on an item-type code. Every method only builds and returns a request, or null, and leaves
 * sending it to the caller.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeResource;
import com.jalnono.eccore.model.LikeSpeakers;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds only static factory methods and no fields, so each call reads the current user and token
 * afresh from the database or preferences at the time the request is built.
 */
public class LikeService extends BaseService
{
    //Attendees
    private static CustomJsonArrayRequestContext getAttendeeLikeRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<String, String>();

        // The check has to run before the URL is built, because user.getId() goes into the path
        // and the anonymous header override below captures this same user.
        if (user == null || user.getId() == null)
        {
            responseListener.onError("USER ERROR");
            return null;
        }
        // Format arguments fill the placeholders in order, so the event id goes into the first
        // placeholder and the user id into the second.
        String url = String.format("https://events.example/api/v2/events/%s/attendees/follows/%s", eventID,user.getId());

        CustomJsonArrayRequestContext jsObjRequest = new CustomJsonArrayRequestContext(context,
                Request.Method.GET,
                url,
                null, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        try {
                            // The JSONArray is turned back into a string and parsed with a
                            // TypeToken. For a List target Gson builds an ArrayList, and the cast
                            // in the insert call below depends on that.
                            Gson  gson =  new Gson();
                            Type type = new TypeToken<List<LikeAttendees>>() {}.getType();
                            List<LikeAttendees> lst = (List<LikeAttendees>) gson.fromJson(response.toString(), type);

                            // The follows are stored locally with the flag "0" before the listener
                            // is told, so a listener that reads the database sees the new rows.
                            ORMAttendee.getInstance(context).insertAttendeeLikeList((ArrayList<LikeAttendees>) lst, "0");

                            // The constant 3 is passed as the second argument. The GET builders
                            // for speakers, sponsors and exhibitors pass the same value.
                            responseListener.onResponse(lst, 3);
                        } catch (Exception e)  {
                            System.out.println(e.toString() );
                            responseListener.onError(e.toString());
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        }){
            // Headers are computed when Volley asks for them, using the user captured at build
            // time. The user variable must therefore stay effectively final for the anonymous
            // class to compile.
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        jsObjRequest.setPriority(Request.Priority.HIGH);
        jsObjRequest.setParams(params);
        return jsObjRequest;
    }

    /**
     * Returns a request only when ORMCache says the "C_LIKES_ATTENDEES" entry for this event is
     * due. Otherwise it returns null and the caller should use the locally stored follows.
     */
    public static CustomJsonArrayRequestContext getCachedAttendeesRequest(Context context, VolleyResponseListener responseListener, String eventID)
    {
        CustomJsonArrayRequestContext request = null;

        if (ORMCache.getInstance(context).doRefreshTable("C_LIKES_ATTENDEES",eventID)){
            request = getAttendeeLikeRequest(context,responseListener,eventID);
            // The timestamp is written as soon as the request object is built, before it is sent
            // or answered. This happens even when the builder returned null for a missing user.
            ORMCache.getInstance(context).inserTimestampActual("C_LIKES_ATTENDEES",eventID);
        }
        return request;
    }

    /**
     * Builds a POST that uploads a batch of attendee follows for the user, whose id goes at the
     * end of the path. The user here comes from DatabaseHandler.getUser(), unlike the GET, which
     * uses ORMUser. With no user or id it returns null without calling the listener.
     */
    public static CustomStringRequestContext getPostAddSincroAttendeesRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeAttendees> listaOfLikeAttendees)
    {
        final ArrayList<LikeAttendees> listaOfLikeAtendees2 = listaOfLikeAttendees;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {
            return null;
        } else {
            userID = user.getId();
        }

        String url = String.format("https://events.example/api/v2/users/follows_users/%s",userID);

        // On success the reply is not parsed and responseListener is not called. Only a failure
        // reaches the listener, through onError.
        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            // Volley reads getParams to build the form-encoded POST body. The list is serialized
            // here at send time, so changes made to it after the builder returns are still sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // The whole list becomes one JSON array string in the "likes" field. An empty list
                // gives "[]".
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeAtendees2));
                stringStringMap.put("user_id",  user.getId());
                stringStringMap.put("user_token",  user.getUser_token(context));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that removes a batch of attendee follows for the ORMUser user. Unlike the
     * other sync POSTs, it assembles its headers inline instead of calling Utils.getHeaders. It
     * returns null silently when there is no user or id.
     */
    public static CustomStringRequestContext getPostDeleteSincroAttendeesRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeAttendees> listaOfLikeAttendees)
    {
        final ArrayList<LikeAttendees> listaOfLikeAtendees2 = listaOfLikeAttendees;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  ORMUser.getInstance(context).getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {
            return null;
        } else {
            userID = user.getId();

        }
        // user_id is also put into the params map that is handed to setParams, apart from the
        // getParams body below.
        params.put("user_id",user.getId());



        String url = String.format("https://events.example/api/v2/users/%s/delete_follows_users",userID,userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gson = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());

            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // The body carries only "likes" and "user_id". The user token goes in a header
                // instead of a form field.
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeAtendees2));
                stringStringMap.put("user_id",  user.getId());
                return stringStringMap;
            }
            // The headers declare a form-encoded body, matching the fields that getParams
            // produces.
            @Override
            public Map<String, String> getHeaders()
            {

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");


                String aut_header = "";
                // The "signature" header takes the stored preference "aut" and falls back to an
                // empty string when the preference is absent.
                aut_header = Preferences.getString("aut", "", context);

                // User-Token is added only when a user is present. The outer method has already
                // returned null for a null user, so here it is always added.
                if (user !=null)
                {

                    headers.put("User-Token", user.getUser_token(context));

                }
                // The bearer token is read from ORMToken each time the headers are requested, so a
                // token stored after the request is built but before it is sent is still picked
                // up.
                headers.put("authorization", "Bearer " + ORMToken.getInstance(context).getToken());
                headers.put("signature", aut_header);
                return headers;

            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that uploads a batch of speaker likes for the DatabaseHandler user, whose id
     * goes into the path. The eventID parameter is not used in the request. With no user or id it
     * returns null without notifying the listener.
     */
    public static CustomStringRequestContext getPostAddSincroPonentsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeSpeakers> listaOfLikeSpeakers, String eventID)
    {

        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {

            return null;
        } else {
            userID = user.getId();
        }


        String url = String.format("https://events.example/api/v2/users/%s/likes_speakers",userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {

                // The success handler compares the raw body with the exact text of an empty likes
                // object. Neither branch calls the listener, so success is never reported back.
                if (!response.toString().equals("{\"likes\":[]}")){
                    Gson gsonEvent = new Gson();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // The method parameter is read directly inside the anonymous class. Java allows
                // this only because the parameter is never reassigned.
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSpeakers));
                stringStringMap.put("user_id",  user.getId());
                stringStringMap.put("user_token",  user.getUser_token(context));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that removes a batch of speaker likes for the DatabaseHandler user. It sends
     * the same three form fields as the add variant, "likes", "user_id" and "user_token". It
     * returns null silently when no user is stored.
     */
    public static CustomStringRequestContext getPostDeleteSincroPonentsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeSpeakers> listaOfLikeSpeakers, String eventID)
    {

        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {

            return null;
        } else {
            userID = user.getId();
        }


        String url = String.format("https://events.example/api/v2/users/%s/delete_likes_speakers",userID,userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSpeakers));
                stringStringMap.put("user_id",  user.getId());
                stringStringMap.put("user_token",  user.getUser_token(context));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Returns a speaker-likes request only for a non-null, non-empty event id whose
     * "C_LIKES_SPEAKERS" cache entry is due, and stamps the entry when it builds one. In every
     * other case it returns null and leaves the cache untouched.
     */
    public static CustomStringRequestContext getCachedSpeakersRequest(final Context context, final VolleyResponseListener responseListener, String eventID){

        CustomStringRequestContext request = null;

        // The null and empty checks run before ORMCache is consulted, so a blank event id never
        // creates or refreshes a cache timestamp.
        if (eventID != null) {
            if (!eventID.equals("")) {
                if (ORMCache.getInstance(context).doRefreshTable("C_LIKES_SPEAKERS",eventID)){

                    request = getPonentsLikeRequest(context,responseListener,eventID);
                    ORMCache.getInstance(context).inserTimestampActual("C_LIKES_SPEAKERS",eventID);
                }
            }
        }

        return request;
    }
    /**
     * Builds a GET for the ids of speakers the user likes in the event. The user id is checked but
     * not put into the URL. The reply is parsed as a LikeResource, and its speaker id list is
     * stored and forwarded.
     */
    private static CustomStringRequestContext getPonentsLikeRequest(final Context context,final VolleyResponseListener responseListener, String eventID)
    {

        DatabaseHandler db =new DatabaseHandler(context);
        HashMap<String, String> params = new HashMap<String, String>();

        User user =  db.getUser();
        if (user == null || user.getId() == null)
        {

            responseListener.onError("USER ERROR");
            return null;
        }




        String url = String.format("https://events.example/api/v2/events/%s/speakers/likes", eventID);




        CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    Gson  gsonEvent =  new Gson();
                    // String.valueOf turns a null body into the text "null". Gson then yields
                    // null, and the getter call that follows throws into the catch block.
                    LikeResource lst = gsonEvent.fromJson(String.valueOf(response), LikeResource.class);
                    // Speaker like ids are stored with the flag "0" through ORMSpeakers before the
                    // listener receives the same list.
                    ORMSpeakers.getInstance(context).insertSpeakersLikeList(lst.getSpeakersIdLikesList(), "0");
                    responseListener.onResponse(lst.getSpeakersIdLikesList(),3);


                } catch (Exception e)  {
                    System.out.println(e.toString() );
                    if (responseListener != null)
                        responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null)
                    responseListener.onError(error.toString());
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                // A null user is passed to Utils.getHeaders, so these headers are built without
                // the user argument that the POST builders supply.
                return Utils.getHeaders(null, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Returns a session-likes request when ORMCache reports the "C_LIKES_SESSIONS" entry for the
     * event is due, and records the time as soon as the request object exists. Otherwise it
     * returns null.
     */
    public static CustomStringRequestContext getCachedSessionsRequest(final Context context, final VolleyResponseListener responseListener,String eventID)
    {

        CustomStringRequestContext request = null;

        if (ORMCache.getInstance(context).doRefreshTable("C_LIKES_SESSIONS",eventID)){

            request = getSessionLikeRequest(context,responseListener,eventID);
            ORMCache.getInstance(context).inserTimestampActual("C_LIKES_SESSIONS",eventID);
        }

        return request;
    }
    /**
     * Public GET builder for the ids of sessions the user likes in the event. Every use of
     * responseListener is null-checked, so a caller may pass null and still get the local database
     * updated from the reply.
     */
    public static CustomStringRequestContext getSessionLikeRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {

        DatabaseHandler db =new DatabaseHandler(context);
        HashMap<String, String> params = new HashMap<String, String>();

        User user =  db.getUser();
        if (user == null || user.getId() == null)
        {

            // With no stored user the method returns null, and reports "USER ERROR" only if a
            // listener was given.
            if (responseListener !=null)
                responseListener.onError("USER ERROR");
            return null;
        }



        String userID = user.getId();

        String url = String.format("https://events.example/api/v2/events/%s/sessions/likes",eventID, userID);




        CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    Gson  gsonEvent =  new Gson();
                    LikeResource lst = gsonEvent.fromJson(String.valueOf(response), LikeResource.class);
                    DatabaseHandler db =new DatabaseHandler(context);
                    // Session like ids go through ORMSchedule with the flag "0". The same list
                    // from the LikeResource is then passed to the listener.
                    ORMSchedule.getInstance(context).insertSessionLikeList(lst.getSesionesIdLikesList(), "0");
                    if (responseListener != null)
                        responseListener.onResponse(lst.getSesionesIdLikesList(), 3);

                } catch (Exception e)  {
                    System.out.println(e.toString() );
                    if (responseListener != null)
                        responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null)
                    responseListener.onError(error.toString());
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(null, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that uploads a batch of session likes for the ORMUser user, whose id goes at
     * the end of the path. It returns null silently when there is no user or id.
     */
    public static CustomStringRequestContext getPostAddSincroSessionsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikePostSession> listSessionsLikes, String eventID)
    {
        final ArrayList<LikePostSession> listaOfLikeSessionLikes2 = listSessionsLikes;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {
            return null;
        }



        String url = String.format("https://events.example/api/v2/users/likes_sessions/%s",user.getId());

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                // Session sync bodies carry only the "likes" field, with no user_id or user_token.
                // The user reaches the server through the path and the headers from
                // Utils.getHeaders.
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSessionLikes2));

                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that removes a batch of session likes for the ORMUser user. Like the add
     * variant, its body holds only the serialized "likes" list.
     */
    public static CustomStringRequestContext getPostDeleteSincroSessionsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikePostSession> listaOfLikeSessionLikes, String eventID)
    {
        final ArrayList<LikePostSession> listaOfLikeSessionLikes2 = listaOfLikeSessionLikes;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  ORMUser.getInstance(context).getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {
            return null;
        } else {
            userID = user.getId();
        }


        String url = String.format("https://events.example/api/v2/users/delete_likes_sessions/%s",userID,userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSessionLikes2));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Adds one like for an item when the user may act on this event, formatting likeURL with the
     * user id and then idItem. Online, it returns a POST whose reply is parsed by TYPE_ITEM.
     * Offline, it stores some favorites locally, reports "NOT CONNECTION ERROR" and returns null.
     */
    public static CustomStringRequestContext getPostLikeRequest(String eventID,final Context context, final VolleyResponseListenerLike responseListener, final String idItem,String likeURL,  final int TYPE_ITEM, IUserRegistrationBack userRegistrationListener)
    {

        User user =  ORMUser.getInstance(context).getUser();
        // The status for this event is looked up once, and the switch below decides whether a
        // request is built at all.
        int statusOfUserForThisEvent = ORMUser.getInstance(context).statusOfUserForThisEvent(eventID, context);
        HashMap<String, String> params = new HashMap<String, String>();
        switch (statusOfUserForThisEvent)
        {
            // Status 0 reports "USER ERROR" and then shows the registration-required alert,
            // passing userRegistrationListener so the alert can hand control back to the caller.
            case 0: {
                responseListener.onError("USER ERROR");
                BaseService.showAlertUserLogged(context.getString(R.string.user_registration_required), userRegistrationListener, context);
                return null;
            }
            // Status 1 reports "USER ERROR" and shows the not-attendee alert instead of the
            // registration prompt.
            case 1:
                responseListener.onError("USER ERROR");
                BaseService.showAlertNotAttendee(context);
                return null;

            // Only status 2 falls through to build a request. It is also the only path that reads
            // user.getId().
            case 2:
                break;

            // Any other status returns null without calling the listener or showing an alert.
            default:
                return null;
        }

        // likeURL must hold two %s placeholders, filled in order with the user id and then idItem.
        // For example, "a/%s/b/%s" with user "42" and item "7" gives "a/42/b/7".
        String url = String.format(likeURL,user.getId(), idItem);

        // The connectivity check happens when the request is built, not when it is sent.
        if (Utils.isOnline(context))
        {
            // Each branch of the success handler dismisses the shared favorite progress dialog
            // before notifying the listener, and the error handler does the same, so the dialog is
            // closed on either outcome.
            CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Gson gson = new Gson();

                    // TYPE_ITEM selects the Gson target class: 0 and 1 parse a Session, 2 and 3 a
                    // Speaker, 4 and 5 a Sponsor, 6 and 7 an Attendee, and 8 and 9 an Exhibitor.
                    if (TYPE_ITEM == 0) { //Session
                        Session lst = gson.fromJson(String.valueOf(response), Session.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);

                    } else if (TYPE_ITEM == 1) {
                        Session lst = gson.fromJson(String.valueOf(response), Session.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 2) {
                        Speaker lst = gson.fromJson(String.valueOf(response), Speaker.class);

                        BaseService.dismissProgressFavoriteDialog();
                        // For type 2 the speaker is added to favorites with the flag "0" before
                        // the listener runs. Types 6 and 9 instead add their favorite after the
                        // listener has been called.
                        FavoriteManager.getInstance(context).addPonentToFavorites(idItem, "0");
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    }
                    else if (TYPE_ITEM == 3) {
                        Speaker lst = gson.fromJson(String.valueOf(response), Speaker.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    }
                    else if (TYPE_ITEM == 4) {
                        Sponsor lst = gson.fromJson(String.valueOf(response), Sponsor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 5) {

                        Sponsor lst = gson.fromJson(String.valueOf(response), Sponsor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 6) {

                        Attendee lst = gson.fromJson(String.valueOf(response), Attendee.class);

                        BaseService.dismissProgressFavoriteDialog();

                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                        FavoriteManager.getInstance(context).addAttendeeToFavorites(idItem, "0");
                    }
                    else if (TYPE_ITEM == 7) {
                        Attendee lst = gson.fromJson(String.valueOf(response), Attendee.class);

                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    }

                    else if (TYPE_ITEM == 9) {
                        Exhibitor lst = gson.fromJson(String.valueOf(response), Exhibitor.class);

                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                        FavoriteManager.getInstance(context).addExhibitorToFavorites(idItem, "0");
                    }

                    else if (TYPE_ITEM == 8) {
                        Exhibitor lst = gson.fromJson(String.valueOf(response), Exhibitor.class);

                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else {
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse("NONE", TYPE_ITEM, idItem);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BaseService.dismissProgressFavoriteDialog();
                    responseListener.onError(error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return Utils.getHeaders(user, context);
                }
            };
            strReq.setParams(params);
            return strReq;
        } else
        {
            // Offline: keep the favorite locally
            if (TYPE_ITEM == 2)
            {
                // Offline, types 2, 6 and 9 are stored as favorites with the flag "1" instead of
                // the "0" used after a successful online post. The other types are not stored.
                FavoriteManager.getInstance(context).addPonentToFavorites(idItem, "1");
            }
            else if (TYPE_ITEM == 6) {

                FavoriteManager.getInstance(context).addAttendeeToFavorites(idItem, "1");
            }
            else if (TYPE_ITEM == 9) {

                FavoriteManager.getInstance(context).addExhibitorToFavorites(idItem, "1");
            }
            // The offline error is reported after the local insert, so a listener reacting to it
            // can already see the stored favorite.
            responseListener.onError("NOT CONNECTION ERROR");

        }


        // Reached only on the offline path. Every status other than 2 has already returned
        // earlier.
        return null;
    }

    /**
     * Removes one like for an item by sending a DELETE to likeURL, formatted with the user id and
     * idItem. It needs a DatabaseHandler user but does no event-status check. Offline, it reports
     * "NOT CONNECTION ERROR" and returns null.
     */
    public static CustomStringRequestContext getDeleteLikeRequest(final Context context, final VolleyResponseListenerLike responseListener, final  String idItem,String likeURL, final int  TYPE_ITEM)
    {
        DatabaseHandler dB = new DatabaseHandler(context);

        User user =  dB.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        // A missing user or id reports "USER ERROR" to the listener before null is returned.
        if (user == null || user.getId() == null)
        {



            responseListener.onError("USER ERROR");
            return null;
        } else {
            userID = user.getId();
        }



        // The same two-placeholder contract applies as in getPostLikeRequest: user id first, item
        // id second.
        String url = String.format(likeURL,user.getId(), idItem); //REMOVE LIKE
        long l = System.currentTimeMillis();
        if (Utils.isOnline(context)) {
            CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.DELETE, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Gson gson = new Gson();
                    // The type codes map to the same model classes as in the add path. The delete
                    // success handler never changes favorites, whatever the type.
                    if (TYPE_ITEM == 0) {
                        Session lst = gson.fromJson(String.valueOf(response), Session.class);
                        BaseService.dismissProgressFavoriteDialog();

                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 1) {
                        Session lst = gson.fromJson(String.valueOf(response), Session.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 2) {
                        Speaker lst = gson.fromJson(String.valueOf(response), Speaker.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 3) {
                        Speaker lst = gson.fromJson(String.valueOf(response), Speaker.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 4) {
                        Sponsor lst = gson.fromJson(String.valueOf(response), Sponsor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 5) {

                        Sponsor lst = gson.fromJson(String.valueOf(response), Sponsor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 6) {

                        Attendee lst = gson.fromJson(String.valueOf(response), Attendee.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 7) {
                        Attendee lst = gson.fromJson(String.valueOf(response), Attendee.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 8) {
                        Exhibitor lst = gson.fromJson(String.valueOf(response), Exhibitor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else if (TYPE_ITEM == 9) {
                        Exhibitor lst = gson.fromJson(String.valueOf(response), Exhibitor.class);
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse(lst, TYPE_ITEM, idItem);
                    } else {
                        // An unknown TYPE_ITEM answers "NONE" after closing the progress dialog,
                        // as the add path does.
                        BaseService.dismissProgressFavoriteDialog();
                        responseListener.onResponse("NONE", TYPE_ITEM, idItem);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BaseService.dismissProgressFavoriteDialog();
                    responseListener.onError(error.toString());

                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return Utils.getHeaders(user, context);
                }
            };
            strReq.setParams(params);
            return strReq;
        } else {

            // Offline, only type 3 removes a favorite locally, through removePonentFromFavorites.
            // The other types just receive the connection error.
            if (TYPE_ITEM == 3) {
                FavoriteManager.getInstance(context).removePonentFromFavorites(idItem);
            }
            responseListener.onError("NOT CONNECTION ERROR");

        }
        return null;
    }

    //Sponsors
    public static CustomStringRequestContext getCachedSponsorsRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {

        // Sponsor likes use the "C_LIKES_EXHIBITORS" cache key, the same key
        // getCachedExhibitorsRequest checks and stamps, so both consult one shared timestamp per
        // event.
        CustomStringRequestContext request = null;

        if (ORMCache.getInstance(context).doRefreshTable("C_LIKES_EXHIBITORS",eventID)){

            request = getSponsorsLikeRequest(context,responseListener,eventID);
            ORMCache.getInstance(context).inserTimestampActual("C_LIKES_EXHIBITORS",eventID);
        }

        return request;
    }

    /**
     * Always builds the sponsor-likes request without asking doRefreshTable. It still stamps
     * "C_LIKES_EXHIBITORS", so a following cached call, for sponsors or exhibitors, sees a fresh
     * timestamp.
     */
    public static CustomStringRequestContext getNoCachedSponsorsRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {

        CustomStringRequestContext request = getSponsorsLikeRequest(context,responseListener,eventID);
        ORMCache.getInstance(context).inserTimestampActual("C_LIKES_EXHIBITORS",eventID);
        return request;
    }

    /**
     * Builds a GET for the ids of sponsors the user likes in the event. It needs a stored user,
     * but the URL uses only the event id. The reply's sponsor id list is saved through ORMSponsors
     * and then passed on.
     */
    private static CustomStringRequestContext getSponsorsLikeRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {
        DatabaseHandler db =new DatabaseHandler(context);
        User user =  db.getUser();

        if (user == null || user.getId() == null)
        {

            responseListener.onError("USER ERROR");
            return null;
        }

        String userID = user.getId();

        HashMap<String, String> params = new HashMap<String, String>();

        String url = String.format("https://events.example/api/v2/events/%s/sponsors/likes", eventID, userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    Gson  gsonEvent =  new Gson();
                    LikeResource lst = gsonEvent.fromJson(String.valueOf(response), LikeResource.class);
                    DatabaseHandler db =new DatabaseHandler(context);
                    // Sponsor like ids are stored with the flag "0" before the listener gets the
                    // list. If that insert throws, the listener receives onError instead.
                    ORMSponsors.getInstance(context).insertSponsorLikeList(lst.getSponsorsIdLikesList(), "0");
                    responseListener.onResponse( lst.getSponsorsIdLikesList(),3);


                } catch (Exception e)  {
                    System.out.println(e.toString() );

                    if (responseListener != null)
                        responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (responseListener != null)
                    responseListener.onError(error.toString());

            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                // As with the other like-list GETs, headers are requested with a null user.
                return Utils.getHeaders(null, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }


    /**
     * Builds a POST that uploads a batch of sponsor likes for the DatabaseHandler user. The user
     * id goes into both placeholders of the path and also into the body. It returns null silently
     * without a user.
     */
    public static CustomStringRequestContext getPostAddSincroSponsorsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeSponsor> listaOfLikeSponsors, String eventID)
    {
        final ArrayList<LikeSponsor> listaOfLikeSponsors2 = listaOfLikeSponsors;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {
            return null;
        } else {
            userID = user.getId();
            // user_id is put into the params map only on this non-null branch, so the map given to
            // setParams is never built for a missing user.
            params.put("user_id",user.getId());

        }


        String url = String.format("https://events.example/api/v2/users/%s/likes_sponsors/%s",userID,userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSponsors2));
                stringStringMap.put("user_id",  user.getId());
                stringStringMap.put("user_token",  user.getUser_token(context));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }

    /**
     * Builds a POST that removes a batch of sponsor likes. It mirrors the add variant: the same
     * three body fields, with the user id in both path placeholders.
     */
    public static CustomStringRequestContext getPostDeleteSincroSponsorsRequest(final Context context, final VolleyResponseListenerLike responseListener, ArrayList<LikeSponsor> listaOfLikeSponsors, String eventID)
    {
        final ArrayList<LikeSponsor> listaOfLikeSponsors2 = listaOfLikeSponsors;
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();
        String userID = "";
        HashMap<String, String> params = new HashMap<String, String>();

        if (user == null || user.getId() == null)
        {

            return null;
        } else {
            userID = user.getId();
            params.put("user_id",user.getId());

        }


        String url = String.format("https://events.example/api/v2/users/%s/delete_likes_sponsors/%s",userID,userID);

        CustomStringRequestContext strReq = new CustomStringRequestContext(context , Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Gson gsonEvent = new Gson();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());

            }
        }
        )
        {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("likes",  new Gson().toJson(listaOfLikeSponsors2));
                stringStringMap.put("user_id",  user.getId());
                stringStringMap.put("user_token",  user.getUser_token(context));
                return stringStringMap;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return Utils.getHeaders(user, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }


    /**
     * Returns an exhibitor-likes request when ORMCache says the shared "C_LIKES_EXHIBITORS" entry
     * for the event is due, and stamps it right away. A recent sponsor-likes fetch can therefore
     * make this return null.
     */
    public static CustomStringRequestContext getCachedExhibitorsRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {
        CustomStringRequestContext request = null;


        if (ORMCache.getInstance(context).doRefreshTable("C_LIKES_EXHIBITORS",eventID)){

            request = getExhibitorsLikeRequest(context,responseListener,eventID);
            ORMCache.getInstance(context).inserTimestampActual("C_LIKES_EXHIBITORS",eventID);
        }

        return request;
    }

    /**
     * Builds a GET for the ids of exhibitors the user likes in the event. It requires a stored
     * user and reports "USER ERROR" otherwise, then stores the parsed exhibitor ids and forwards
     * them to the listener.
     */
    private static CustomStringRequestContext getExhibitorsLikeRequest(final Context context, final VolleyResponseListener responseListener, String eventID)
    {
        DatabaseHandler db =new DatabaseHandler(context);

        User user =  db.getUser();

        if (user == null || user.getId() == null)
        {

            responseListener.onError("USER ERROR");
            return null;
        }

        String userID = user.getId();

        HashMap<String, String> params = new HashMap<String, String>();

        String url = String.format("https://events.example/api/v2/events/%s/exhibitors/likes", eventID, userID);
        CustomStringRequestContext strReq = new CustomStringRequestContext(context, Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    Gson  gsonEvent =  new Gson();
                    LikeResource lst = gsonEvent.fromJson(String.valueOf(response), LikeResource.class);
                    // Exhibitor like ids come from the same LikeResource shape as the other lists
                    // and are stored with the flag "0" through ORMExhibitor.
                    ORMExhibitor.getInstance(context).insertExhibitorsLikeList(lst.getExhibitorsIdLikesList(), "0");
                    responseListener.onResponse(lst.getExhibitorsIdLikesList(), 3);


                } catch (Exception e)  {
                    System.out.println(e.toString() );
                    if (responseListener != null)
                        responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null)
                    responseListener.onError(error.toString());
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders()
            {
                // Headers are built with a null user, as in the speaker, session and sponsor
                // like-list requests.
                return Utils.getHeaders(null, context);
            }
        };
        strReq.setParams(params);
        return strReq;
    }


}
