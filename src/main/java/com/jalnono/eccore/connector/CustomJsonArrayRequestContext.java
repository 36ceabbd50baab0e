/*
 * Volley request that issues a GET and parses the reply as a JSON array, with headers built by
 * Utils from the stored context. The query string comes from a map supplied after construction
 * through setParams. getUrl rebuilds the full URL from the base URL and that map every time Volley
 * asks for it, so setParams should be called before the request is queued.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomJsonArrayRequestContext extends JsonArrayRequest {

    /**
     * Query parameters appended by getUrl; starts empty, is replaced rather than merged by
     * setParams, and may be set to null.
     */
    private Map<String, String> mParams = new HashMap<>();
    private boolean slowConncection = false;
    private Priority mPriority;
    private Context mContext;
    private String mUrl;

    public CustomJsonArrayRequestContext(Context context, int method, String url,
                                         JSONObject jsonRequest,
                                         VolleyResponseListener volleyListener,
                                         Response.Listener<JSONArray> listener,
                                         Response.ErrorListener errorListener) {
        // Sent as GET with no body; the method, jsonRequest and volleyListener arguments are not
        // stored or forwarded.
        super(Request.Method.GET, url, null, listener, errorListener);
        mContext = context;
        mUrl = url;
    }

    public static String getLanguage(Context context){
        return Utils.getLanguage(context);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }

    @Override
    public Map<String, String> getHeaders() {

        // Passes null as the first argument, so Utils builds the headers from the context alone.
        return Utils.getHeaders(null, mContext);
    }

    @Override
    public Priority getPriority() {
        // Falls back to NORMAL until setPriority supplies a value, so the queue never receives a
        // null priority.
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public String getUrl() {
        // Each entry adds "&key=value" as given, in the map's iteration order, so {page=2} yields
        // url?&page=2, while a null or empty map still yields url? with a trailing "?".
        String parameters = "";
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                parameters += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return mUrl + "?" + parameters;
    }


    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        return super.parseNetworkResponse(response);
    }

    public void setParams(Map<String, String> params) {
        // Keeps the caller's map itself, so later changes to that map show up in getUrl.
        mParams = params;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }
}
