/*
 * Volley GET request that decodes a JSON response with Gson into either a single object or a list,
 * chosen by the first JSON value in the body. The query map, the stored-user headers and the
 * ECError error handling work as in the other Gson requests. parseNetworkResponse delivers the
 * decoded object when there is one and otherwise the list, which may be null. T must therefore fit
 * whichever shape the endpoint returns.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GsonGETRequest<T> extends Request<T> {

    /**
     * Query map appended in getUrl; may be null.
     */
    HashMap<String, String> queryParams;
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson gson = new Gson();
    /**
     * Stores the headers argument; getHeaders builds its own headers instead.
     */
    private Map<String, String> headers = new HashMap<>();
    private final Context mContext;
    /**
     * Target class for object bodies; the third constructor leaves it null.
     */
    private Class<T> clazz;
    /**
     * Gson type for array bodies; the first constructor leaves it null.
     */
    Type listType;
    private String mUrl = "";
    private IErrorListener mErrorListener;
    private final Response.Listener<T> listener;

    public GsonGETRequest(String url, Class<T> clazz,
                          Map<String, String> headers,
                          HashMap<String, String> queryParams,
                          Response.Listener<T> listener,
                          IErrorListener errorListener,
                          Context context) {
        // The IErrorListener is also Volley's error listener here, so it may hear of one failure
        // both through parseNetworkError and through Volley's delivery.
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        mContext = context;
        this.queryParams = queryParams;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public GsonGETRequest(String url, Class<T> clazz,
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

    public GsonGETRequest(String url,
                          Map<String, String> headers,
                          HashMap<String, String> queryParams,
                          Response.Listener<T> listener,
                          IErrorListener errorListener,
                          Context context, Type listType) {
        super(Method.GET, url, errorListener);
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
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // The user is read when Volley asks for headers, not at construction.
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
        // {page=1, size=20} gives url?&page=1&size=20 in the map's iteration order, and null
        // params leave a bare trailing "?".
        return mUrl + "?" + parameters;
    }

    /**
     * Volley calls this on its network thread before delivering the error, so the ECError callback
     * runs on that thread.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // have to parse json
        Utils.printMessage("GsonGETRequest parseNetworkError " + error.getMessage());

        ECError error1 = null;
        try {
            // A missing network response makes this line throw; the catch-all below swallows it
            // and the listener receives null.
            String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            Gson gson = new Gson();
            error1 = gson.fromJson(json, ECError.class);
        } catch (UnsupportedEncodingException e1) {
            if (mErrorListener != null) {
                // For an unsupported charset the listener is notified twice, both times with null.
                mErrorListener.onErrorResponse((ECError) null);
            }
        } catch(Exception e){

        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error1);
        }
        // The original error still goes through Volley's default handling.
        return super.parseNetworkError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = "";
        T result = null;
        ArrayList list = null;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));


            // nextValue reads only the first value to pick a branch: "{...}" gives a JSONObject,
            // "[...]" gives a JSONArray, and "true" gives a Boolean that matches neither, leaving
            // both results null.
            Object t = new JSONTokener(json).nextValue();
            // Objects are decoded into clazz and arrays into listType, so at most one of result
            // and list is set.
            if (t instanceof JSONObject) {
                //You have a JSONObject
                result = gson.fromJson(json, clazz);
            } else if (t instanceof JSONArray) {
                //You have a JSONArray
                list = gson.fromJson(json, listType);
            }
        } catch (UnsupportedEncodingException e) {
            Utils.printMessage("GsonGETRequest UnsupportedEncodingException " + e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException ex) {
            Utils.printMessage("GsonGETRequest JsonSyntaxException " + ex + " -- " + json);
            // A Gson syntax failure turns into a ParseError for Volley's error delivery.
            return Response.error(new ParseError(ex));
        } catch (JSONException e) {
            // An empty or malformed body throws JSONException at nextValue; it is only logged, and
            // a success carrying null is returned.
            Utils.printMessage("GsonGETRequest JSONException " + e);
            Utils.printMessage(e.getMessage());
        } catch (Exception e) {
            // Any other failure is logged. When the body is exactly "[]", the error listener also
            // gets a fixed ECError, yet the method still falls through to a success below.
            Utils.printMessage("GsonGETRequest Exception " + e);
            if (json.equals("[]")) {

                if(mErrorListener!=null){
                    mErrorListener.onErrorResponse(new ECError("123123","code123123","empty","empty"));
                }

            }

        }


        // Prefers the decoded object; otherwise the list is cast to T and delivered as a success,
        // and it is null when nothing was decoded.
        if (result == null) {
            return Response.success((T) list, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
