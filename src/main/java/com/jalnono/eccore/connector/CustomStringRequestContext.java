/*
 * Volley request that returns the response body as a string, with headers from Utils for the
 * context and a query string rebuilt from a parameter map on each getUrl call. Unlike
 * CustomStringRequest, it keeps Volley's normal cache lifetimes from the response headers. It also
 * reports a charset it cannot decode as a ParseError.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

public class CustomStringRequestContext extends Request<String> {

    /**
     * Null until setParams is called, in which case getUrl adds no parameters.
     */
    private Map<String, String> mParams;

    private Response.Listener<String> listener;
    private String mUrl;
    private Context mContext;
    private String mEventId;
    long requestTime;

    private int POOR_BANDWIDTH = 150;
    private int AVERAGE_BANDWIDTH = 550;
    private int GOOD_BANDWIDTH = 2000;

    public CustomStringRequestContext(Context context, int method, String url,
                                      final Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mContext = context;
        this.listener = listener;
        this.mUrl = url;
        // Records the construction time in milliseconds since the epoch.
        requestTime = new Date().getTime();
    }

    public static String getLanguage(Context context){
        return Utils.getLanguage(context);
    }

    @Override
    public Map<String, String> getHeaders() {

        return Utils.getHeaders(null, mContext);
    }

    @Override
    public String getUrl() {
        String parameters = "";
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                parameters += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // {q=x} yields url?&q=x, and a null map yields url? with nothing after the "?".
        return mUrl + "?" + parameters;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // Cache lifetimes come from the server's cache headers through HttpHeaderParser.
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Called without a null check, so the constructor's listener must be non-null.
        listener.onResponse(response);
    }

    public void setParams(Map<String, String> params) {
        // Keeps the caller's map itself, so later edits to it change the URL.
        mParams = params;
    }


}
