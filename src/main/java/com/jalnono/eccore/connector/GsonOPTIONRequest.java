/*
 * Sends an HTTP OPTIONS request through Volley and turns the JSON reply into T with Gson. The URL
 * is rebuilt on each call from the base URL and a query string made from the params map, and
 * headers come from Utils.getHeaders for the user stored by ORMUser. The reply is checked with
 * JSONTokener first, which decides between the single-object class and the list Type. On a network
 * error the body is parsed as ECError and given to the IErrorListener before Volley's own error
 * delivery runs.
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

public class GsonOPTIONRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Gson target for a reply whose top-level value is a JSON object; only the first constructor
     * sets it.
     */
    private Class<T> clazz;
    private final Context mContext;
    private String mUrl = "";
    HashMap<String, String> params = new HashMap<String,String>();
    /**
     * Gson target for a reply whose top-level value is a JSON array; only the second constructor
     * sets it.
     */
    Type responseType;
    private IErrorListener mErrorListener;


    /**
     * Use for object replies: sets clazz and leaves responseType null. The error listener goes to
     * Volley and is also kept for parseNetworkError.
     */
    public GsonOPTIONRequest(String url, Class<T> clazz, Map<String, String> headers
                            , HashMap<String,String> params,Response.Listener<T> listener, IErrorListener errorListener, Context context) {
        super(Request.Method.OPTIONS, url, errorListener);


        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.mContext = context;
        this.params = params;
        this.mUrl = url;
        this.mErrorListener = errorListener;
    }


    /**
     * Use for array replies: sets responseType and leaves clazz null.
     */
    public GsonOPTIONRequest(String url, Map<String, String> headers
            , HashMap<String,String> params,Response.Listener<T> listener, IErrorListener errorListener, Context context, Type responseType) {
        super(Request.Method.OPTIONS, url, errorListener);


        this.headers = headers;
        this.listener = listener;
        this.mContext = context;
        this.params = params;
        this.mUrl = url;
        this.responseType = responseType;
        this.mErrorListener = errorListener;
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener is allowed; the parsed value is then dropped.
        if(listener!= null) listener.onResponse(response);
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Headers are built again on every call from the stored user, so the user current at send
        // time is the one that goes out.
        return Utils.getHeaders(ORMUser.getInstance(mContext).getUser(),mContext);
    }


    @Override
    public String getUrl() {
        // Each entry adds "&key=value" without URL-encoding. With base B and params {id=5} the
        // result is B?&id=5; a null or empty map gives B?.
        String rest ="";
        if(this.params != null)	{
            for (Map.Entry<String, String> entry : this.params.entrySet())
            {
                rest += "&"+entry.getKey() + "=" + entry.getValue();
            }
            return mUrl + "?" + rest;
        }
        return mUrl + "?" + rest;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Default error handling
        Utils.printMessage("GsonGETRequest parseNetworkError "+volleyError.getMessage());
        ECError responseError = null;
        try {
            // networkResponse is null when no HTTP reply was received; the NullPointerException
            // that follows is swallowed by the generic catch and leaves responseError null.
            String str = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
            // Gson returns null for an empty body, and a non-JSON body throws into the generic
            // catch; both leave responseError null.
            responseError = (new Gson()).fromJson(str, ECError.class);
        } catch (UnsupportedEncodingException e) {
            if(mErrorListener != null) mErrorListener .onErrorResponse((ECError) null);

        }catch (Exception ser){

        }
        // Reached on every network error, with null when the body could not be read or parsed.
        if(mErrorListener!=null) mErrorListener.onErrorResponse(responseError);

        // The returned error then goes through Volley's normal delivery to the listener passed to
        // super, as a VolleyError.
        return super.parseNetworkError(volleyError);

    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = "";
        T result = null;
        ArrayList<T> resultList = null;
        try
        {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // nextValue reads only the first JSON value, so its kind picks the Gson target: an
            // object uses clazz, an array uses responseType. A bare string, number or literal
            // matches neither and leaves both results null.
            Object oo = new JSONTokener(json).nextValue();
            if (oo instanceof JSONObject)
                result = gson.fromJson(json, clazz);
            else if (oo instanceof JSONArray)
                resultList = (ArrayList<T>) gson.fromJson(json, responseType);
        }
        catch (UnsupportedEncodingException e)
        {
            Utils.printMessage("GsonGETRequest UnsupportedEncodingException "+e);
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {
            Utils.printMessage("GsonGETRequest JsonSyntaxException "+e+" -- "+json);
            return Response.error(new ParseError(e));
        }
        catch(JSONException e)
        {
            // An empty or malformed body ends up here. It is only logged, and the request still
            // succeeds, with a null value.
            Utils.printMessage("GsonGETRequest JSONException "+e);
            String msg = e.getMessage();
            Utils.printMessage(msg);
        }
        // A null result falls back to resultList, so array replies are delivered as the list cast
        // to T. When neither was set, the listener receives null.
        if (result == null)
            return Response.success((T) resultList, HttpHeaderParser.parseCacheHeaders(response));
        else
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
