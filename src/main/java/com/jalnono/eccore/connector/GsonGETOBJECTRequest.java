/*
 * Volley GET request for a JSON object whose top-level fields are decoded one by one with Gson and
 * collected into a HashMap that is delivered as T. Array-valued fields are decoded with listType
 * and all others with clazz, and only the second constructor sets listType. The query map is
 * appended in getUrl, headers come from the user stored through ORMUser, and error bodies are
 * decoded as ECError for the IErrorListener.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.model.ECError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonGETOBJECTRequest<T> extends Request<T> {

    /**
     * Query map appended in getUrl; null means no parameters.
     */
    HashMap<String, String> queryParams;
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson gson = new Gson();
    /**
     * Keeps the headers argument, which getHeaders does not use.
     */
    private Map<String, String> headers = new HashMap<>();
    private final Context mContext;
    private Class<T> clazz;
    /**
     * Gson type for array-valued fields; left null by the first constructor.
     */
    Type listType;
    private String mUrl = "";
    private IErrorListener mErrorListener;
    private final Response.Listener<T> listener;

    public GsonGETOBJECTRequest(String url, Class<T> clazz,
                                Map<String, String> headers,
                                HashMap<String, String> queryParams,
                                Response.Listener<T> listener,
                                IErrorListener errorListener,
                                Context context) {
        // The IErrorListener also serves as Volley's error listener, so a failure can reach it as
        // an ECError from parseNetworkError and again as the VolleyError Volley delivers.
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        mContext = context;
        this.queryParams = queryParams;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public GsonGETOBJECTRequest(String url, Class<T> clazz,
                                Map<String, String> headers,
                                HashMap<String, String> queryParams,
                                Response.Listener<T> listener,
                                IErrorListener errorListener,
                                Context context, Type listType) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        mContext = context;
        this.queryParams = queryParams;
        mUrl = url;
        this.listType = listType;
        mErrorListener = errorListener;

    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener means the map is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers use the user held by ORMUser at the moment Volley asks for them.
        return Utils.getHeaders(ORMUser.getInstance(mContext).getUser(), mContext);
    }

    @Override
    public String getUrl() {
        String parameters = "";
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                parameters += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // {id=7} yields url?&id=7, with entries in the map's iteration order and appended as
        // given.
        return mUrl + "?" + parameters;
    }

    /**
     * Runs on Volley's network thread before the error is delivered, so the callback below is not
     * on the main thread.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // have to parse json
        Utils.printMessage("GsonGETRequest parseNetworkError " + error.getMessage());

        ECError error1 = null;
        try {
            // With no network response, as on a timeout, this line throws; the generic catch
            // swallows it and the listener gets null.
            String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            Gson gson = new Gson();
            error1 = gson.fromJson(json, ECError.class);
        } catch (UnsupportedEncodingException e1) {
            if (mErrorListener != null) {
                // For an unsupported charset the listener is called with null here and once more
                // below.
                mErrorListener.onErrorResponse((ECError) null);
            }
        } catch(Exception e){

        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error1);
        }
        // Passes the error on unchanged to Volley's default handling.
        return super.parseNetworkError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = "";
        // Filled one field at a time, and returned even if parsing stops part way.
        HashMap<String,Object> result = new HashMap<>();

        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // A body that is not a JSON object throws JSONException here and leaves the map empty.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> i = jsonObject.keys();
            String key = null;

            while(i.hasNext()){
                key = i.next();
                // Class.toString gives "class org.json.JSONArray" for array values, which this
                // substring test matches. For example, {"items":[...],"meta":{...}} puts a list
                // decoded with listType under items and a clazz instance under meta.
                if(jsonObject.get(key).getClass().toString().contains("org.json.JSONArray")){
                    ArrayList t1 = gson.fromJson(jsonObject.get(key).toString(), listType);
                    result.put(key, t1);
                }else {
                    Object t1 = gson.fromJson(jsonObject.get(key).toString(), clazz);
                    result.put(key, t1);
                }
            }

        } catch (UnsupportedEncodingException e) {
            Utils.printMessage("GsonGETRequest UnsupportedEncodingException " + e);
            // Decoding and Gson syntax failures become a ParseError for Volley's error delivery.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException ex) {
            Utils.printMessage("GsonGETRequest JsonSyntaxException " + ex + " -- " + json);
            return Response.error(new ParseError(ex));
        } catch (JSONException e) {
            // JSON errors are only logged, so execution falls through to a success carrying
            // whatever keys were stored so far.
            Utils.printMessage("GsonGETRequest JSONException " + e);
            Utils.printMessage(e.getMessage());
        }


        // Unchecked cast: T must be a Map type for the listener to use the result.
        return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
