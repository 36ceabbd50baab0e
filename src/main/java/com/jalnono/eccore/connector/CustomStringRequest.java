/*
 * Volley request that returns the raw response body as a string, decoded with the charset named in
 * the response headers. It caches the body as an entry that is already expired, keeping the ETag
 * and server date. Volley therefore holds the entry for conditional revalidation but always goes
 * back to the network instead of serving the cached copy directly.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;

public class CustomStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    
    public CustomStringRequest(int method, String url, Response.Listener<String> listener, VolleyResponseListener mResponseListener, Response.Listener<JSONArray> listener1, Response.ErrorListener errorListener) {
        // This overload always sends GET and uses neither mResponseListener nor listener1.
        this(Method.GET, url, listener, errorListener);
    }

    public CustomStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        // A missing Date header leaves serverDate at 0.
        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Both lifetimes are 0, a time already past, so Volley sees the entry as expired and
        // needing refresh on every cache lookup.
        final long softExpire = 0;
        final long ttl = 0;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset instead of failing, so this request only
            // ever returns a success.
            parsed = new String(response.data);
        }
        return Response.success(parsed, parseIgnoreCacheHeaders(response));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void deliverResponse(String response) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        mListener.onResponse(response);
    }
}
