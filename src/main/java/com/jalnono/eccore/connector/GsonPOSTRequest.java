/*
 * Sends an HTTP POST through Volley and maps the JSON reply to T with Gson. The override flag is
 * true unless the second constructor sets it, and it switches three things together. When true,
 * headers come from the stored user instead of the caller, the form body is cut down to user,
 * password and an optional client_id, and a bare "?" is added to the URL. An optional
 * IProgressUpdate is started when the request is built and ended in whichever parse method Volley
 * runs, with the ECError on a network error and null otherwise.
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
import com.jalnono.eccore.interfaces.IProgressUpdate;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.MulticlientError;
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

public class GsonPOSTRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Map<String, String> mheaders;
    private final Response.Listener<T> listener;
    private Class<T> clazz;
    private final Context mContext;
    private String mUrl = "";
    HashMap<String, String> params = new HashMap<String,String>();
    Type responseType;
    IErrorListener errorListener;
    /**
     * Boxed flag, true by default; only the second constructor can change it.
     */
    private Boolean override = true;
    /**
     * Optional. When present, the constructor sends it OnStartProgressContext and a parse method
     * sends it OnEndProgressContext.
     */
    private IProgressUpdate mProgressUpdateListener;

    /**
     * Keeps override true, so caller headers are ignored and only user, password and client_id are
     * taken from params.
     */
    public GsonPOSTRequest(
            String url, Class<T> responseClass, Map<String, String> responseHeaders
            ,HashMap<String,String> params, Response.Listener<T> responseListener, IErrorListener errorListener, Context context, IProgressUpdate progressUpdate) {
        super(Method.POST, url, errorListener);

        this.clazz = responseClass;
        this.mheaders = responseHeaders;
        this.listener = responseListener;
        this.mContext = context;
        this.params = params;
        this.mUrl = url;
        this.errorListener = errorListener;

        this.mProgressUpdateListener = progressUpdate;
        // Progress starts when the request is built, not when the queue sends it, so a request
        // that is built but never queued leaves the progress open.
        if(this.mProgressUpdateListener != null) progressUpdate.OnStartProgressContext();


    }

    /**
     * With override false, the caller's headers, the full params map and the unchanged URL are
     * used.
     */
    public GsonPOSTRequest(boolean override, String url, Class<T> responseClass, Map<String, String> responseHeaders
            ,HashMap<String,String> params, Response.Listener<T> responseListener, IErrorListener errorListener, Context context, IProgressUpdate progressUpdate) {
        super(Method.POST, url, errorListener);

        this.override = override;
        this.clazz = responseClass;
        this.mheaders = responseHeaders;
        this.listener = responseListener;
        this.mContext = context;
        this.params = params;
        this.mUrl = url;
        this.errorListener = errorListener;

        this.mProgressUpdateListener = progressUpdate;
        if(this.mProgressUpdateListener != null) progressUpdate.OnStartProgressContext();


    }




    /**
     * Parses the error body as ECError. If the message is exactly "Multiple clients", the same
     * body is parsed again as MulticlientError. Returns null when the body is empty or not JSON.
     */
    private ECError parseError(String str){
        ECError err;
        try {
            err = gson.fromJson(str, ECError.class);
        } catch (JsonSyntaxException e) { Utils.printMessage(e.getMessage()); return null; }
        if(err != null && "Multiple clients".equals(err.getMsg())){
            MulticlientError errm = gson.fromJson(str, MulticlientError.class);
            return errm;
        }
        return err;
    }


    /**
     * response handler
     * */
    @Override
    protected void deliverResponse(T response) {
        // There is no null check, so a null responseListener throws when a reply is delivered.
        listener.onResponse(response);
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> responseMap;
        if(override == true)
            responseMap = Utils.getHeaders(ORMUser.getInstance(mContext).getUser(),mContext);
        else responseMap = this.mheaders;
        return responseMap;
    }


    @Override
    protected Map<String,String> getParams() {
        // Caller mode sends every entry as given; with a null map Volley sends no body params.
        if(override == false ) return params;
        // Login mode builds a fresh map, so any other entries are never sent. For example,
        // {user=a, password=b, lang=x} goes out as user and password only. A missing user or
        // password is still put, with a null value.
        Map<String,String> params = new HashMap<String, String>();
        params.put("user", this.params.get("user"));
        params.put("password", this.params.get("password"));
        if(this.params.get("client_id")!=null) params.put("client_id", this.params.get("client_id"));
        return params;
    }


    @Override
    public String getUrl() {
        // Login mode adds a bare "?" with no query (B becomes B?), because the form fields travel
        // in the body.
        if(override == true) return mUrl + "?";
        else return mUrl;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Default error handling
        ECError responseError = null;
        // networkResponse is null when no HTTP reply arrived, and then there is no body to parse.
        if(volleyError.networkResponse!=null){
            try {
                String str = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                // A "Multiple clients" body comes back as a MulticlientError through the ECError
                // type. An encoding failure leaves responseError null.
                responseError = parseError(str);
            } catch (UnsupportedEncodingException e) { Utils.printMessage(e.getMessage()); }
        } else {
            // The listener gets an ECError carrying the Volley message, once, below.
            responseError = new ECError("","",volleyError.getMessage(),"");
        }
        // Progress is closed with the same error before the listener runs.
        if(this.mProgressUpdateListener != null)  mProgressUpdateListener.OnEndProgressContext(responseError);
        // Not null-checked, so errorListener is required here. It can receive null when the body
        // was empty, unreadable or not JSON.
        errorListener.onErrorResponse(responseError);
        // Volley then also delivers the original VolleyError to the listener given to super.
        return super.parseNetworkError(volleyError);

    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        T result = null;
        ArrayList<T> resultList = null;
        try
        {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The first JSON value picks the target: an object uses clazz and an array uses
            // responseType. Anything else leaves both null.
            Object oo = new JSONTokener(json).nextValue();
            if (oo instanceof JSONObject) result = gson.fromJson(json, clazz);
            else if (oo instanceof JSONArray) resultList = (ArrayList<T>) gson.fromJson(json, responseType);
            // Success closes progress with null, the same value the parse-failure paths below
            // pass.
            if(this.mProgressUpdateListener != null) mProgressUpdateListener.OnEndProgressContext(null);

        }
        catch (UnsupportedEncodingException e)
        {
            if(this.mProgressUpdateListener != null) mProgressUpdateListener.OnEndProgressContext(null);
            return Response.error(new ParseError(e));
        } catch(JsonSyntaxException e){
            if(this.mProgressUpdateListener != null) mProgressUpdateListener.OnEndProgressContext(null);
            return Response.error(new ParseError(e));
        } catch(NullPointerException e){
            if(this.mProgressUpdateListener != null) mProgressUpdateListener.OnEndProgressContext(null);
            return Response.error(new ParseError(e));
        } catch(JSONException e)
        {
            if(this.mProgressUpdateListener != null) mProgressUpdateListener.OnEndProgressContext(null);
        }
        // A null result delivers resultList cast to T, which is null unless an array was parsed.
        if (result == null)
            return Response.success((T) resultList, HttpHeaderParser.parseCacheHeaders(response));
        else
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
