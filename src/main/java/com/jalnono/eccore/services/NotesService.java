/*
 * Builds Volley requests for the signed-in user's notes: a GET that fetches the whole list, a POST
 * that creates a note and a PUT that updates one. Each reply is parsed with Gson into Note
 * objects, saved through ORMNotes with status "0", and handed to the listener with code 10. Errors
 * reach the listener as text. The user id comes from the stored user and fills the URL path.
 * getCachedNotesRequest wraps getRequest so that the list is only fetched when ORMCache says the
 * "C_NOTES" entry is due for refresh.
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
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotesService extends BaseService {

    /**
     * Returns null when ORMCache reports that "C_NOTES" is still fresh for cacheTime, so callers
     * must handle a null request. Otherwise it returns the GET built by getRequest.
     */
    public static CustomJsonArrayRequestContext getCachedNotesRequest(final Context context, VolleyResponseListener listener, String cacheTime) {

        if (ORMCache.getInstance(context).doRefreshTable("C_NOTES", cacheTime)) {

            CustomJsonArrayRequestContext request = NotesService.getRequest(context, listener);

            // The refresh timestamp is written as soon as the request is built, not when its reply
            // arrives.
            ORMCache.getInstance(context).inserTimestampActual("C_NOTES", cacheTime);

            return request;
        } else {
            return null;
        }

    }


    /**
     * Returns null without building anything when ORMUser has no user or the user has no id. In
     * that case, a registration alert is shown only if back is given. The form body is produced
     * later by getParams, and the headers by Utils.getHeaders using the user captured here.
     */
    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener listener, final String note, final String resource_type, final String resource_id, final IUserRegistrationBack back) {

        final DatabaseHandler dbHandler = new DatabaseHandler(context);

        Map<String, String> params = new HashMap<String, String>();

        final User user = ORMUser.getInstance(context).getUser();

        if(user == null || user.getId() == null) {
            if(back!=null) showAlertUserLogged(context.getString(R.string.user_registration_required), back, context);
            return null;
        }

        String user_id = user.getId();

        String url = "https://events.example/api/v2/users/%s/notes";
        url = String.format(url, user_id);

        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Note mNote = null;

                try {

                    // The created note is marked status "0" and added locally in place of the copy
                    // kept offline for posting (status "1"); the other stored notes stay. On
                    // JsonSyntaxException the listener still gets called with
                    // code 10, but with a null note.
                    mNote =  new Gson().fromJson(String.valueOf(response), Note.class);
                    if (mNote != null) {
                    mNote.setContext(context);
                    mNote.setStatus("0");
                    ORMNotes.getInstance(context).deleteNotesToPost(resource_type, resource_id);

                    DatabaseHandler createHandler = new DatabaseHandler(context);

                    ArrayList<Note> notesList = new ArrayList<>();

                    notesList.add(mNote);

                    ORMNotes.getInstance(context).insertNotesListWithNoDelete(notesList);
                    }

                } catch(JsonSyntaxException e) {
                    Utils.printMessage(e.getMessage());
                }

                if(listener!=null) listener.onResponse(mNote, 10);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null) listener.onError(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // getParams runs when the body is built, so the user is looked up again through
                // DatabaseHandler at that moment. If that lookup finds no user or no id, an empty
                // map is sent and the listener receives "USER ERROR".
                User user = dbHandler.getUser();

                if(user != null && user.getId()!=null) {

                    params.put("note", note);
                    params.put("resource_type", resource_type);
                    params.put("resource_id", resource_id);

                } else {

                    if(listener!=null) listener.onError("USER ERROR");

                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }
        };

        request.setParams(params);

        return request;
    }


    /**
     * Sends the note fields as a JSON body to the path users/<user id>/notes/<id>/. Unlike the
     * POST, a missing user does not stop the build: the listener gets "USER ERROR" and the path
     * keeps an empty user id. For example, with id "42" the path becomes users//notes/42/.
     */
    public static CustomJsonRequestContext getPutRequest(final Context context, final VolleyResponseListener listener, final String note, final String resource_type, final String resource_id, final String id) {

        final DatabaseHandler dbHandler = new DatabaseHandler(context);

        JSONObject params = new JSONObject();

        try {

            params.put("note", note);
            params.put("resource_type", resource_type);
            params.put("resource_id", resource_id);

        } catch(Exception e) {

            listener.onError("params error");

        }

        final User user = dbHandler.getUser();

        String user_id = "";

        if(user != null && user.getId()!=null) {

            user_id = user.getId();

        } else {

            listener.onError("USER ERROR");

        }

        String url = "https://events.example/api/v2/users/%s/notes/%s/";

        url = String.format(url, user_id, id);

        Map<String, String> _headers = new HashMap<String, String>();

        // The user_id entry is added only when a user with an id exists, and this map is later
        // passed to setParams.
        if(user != null && user.getId()!=null) _headers.put("user_id", user.getId());

        CustomJsonRequestContext request = new CustomJsonRequestContext(context, Request.Method.PUT, url, params, listener, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    Note mNote =  new Gson().fromJson(String.valueOf(response), Note.class);

                    // The note is stored with status "0" before its context is set. If parsing or
                    // this update throws, the catch reports the exception text and onResponse is
                    // never called.
                    ORMNotes.getInstance(context).updateNote(mNote, "0");

                    mNote.setContext(context);

                    if(listener!=null) listener.onResponse(mNote, 10);

                } catch(Exception e) {

                    System.out.println(e.toString());

                    if(listener!=null) listener.onError(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error.toString());

                if(listener!=null) listener.onError(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                User user = dbHandler.getUser();

                if(user != null && user.getId()!=null) {

                    params.put("note", note);
                    params.put("resource_type", resource_type);
                    params.put("resource_id", resource_id);

                } else {

                    if(listener!=null) listener.onError("USER ERROR");

                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }
        };

        request.setPriority(Request.Priority.HIGH);

        request.setParams(_headers);

        return request;
    }


    /**
     * Builds a GET for the full note list. When no user id is available, the listener first
     * receives "USER ERROR", and the request is still built with an empty id in the path.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final VolleyResponseListener listener) {

        DatabaseHandler dbHandler = new DatabaseHandler(context);

        JSONObject params = new JSONObject();

        User user = dbHandler.getUser();

        String user_id = "";

        if(user != null && user.getId()!=null) {
            user_id = user.getId();
        } else {
            if(listener!=null) listener.onError("USER ERROR");
        }

        String url = "https://events.example/api/v2/users/%s/notes";
        url = String.format(url, user_id);

        // The anonymous listener can only capture an effectively final variable, so the id is
        // copied here for use in insertNotesList.
        final String finalUser_id = user_id;
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(context, Request.Method.GET, url, params, listener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {

                    // A TypeToken is needed so that Gson can produce List<Note> elements instead
                    // of untyped maps.
                    Type type = new TypeToken<List<Note>>() {
                    }.getType();

                    Gson gson = new Gson();

                    ArrayList<Note> newsList = gson.fromJson(response.toString(), type);

                    for(Note mNote  : newsList) {

                        // Every note from the server is marked status "0" before it is stored,
                        // which is the same value the POST and PUT replies use.
                        mNote.setStatus("0");

                    }

                    ORMNotes.getInstance(context).insertNotesList(newsList, finalUser_id);

                    // The listener receives the whole parsed list with code 10, only after the
                    // notes have been saved.
                    if(listener!=null) listener.onResponse(newsList, 10);

                } catch(Exception e) {

                    System.out.println(e.toString());

                    if(listener!=null) listener.onError(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null) listener.onError(error.toString());
            }
        });

        request.setPriority(Request.Priority.HIGH);

        return request;
    }
}
