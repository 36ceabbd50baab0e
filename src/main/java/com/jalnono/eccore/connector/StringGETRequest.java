/*
 * Sends an HTTP GET through Volley and gives back the reply body as plain text, with no JSON
 * parsing. The URL carries the value from Utils.getLanguage followed by the params as query pairs,
 * and headers come from the user stored by ORMUser. On a network error the body is parsed as
 * ECError and passed to the IErrorListener before Volley's own error delivery.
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
import java.util.HashMap;
import java.util.Map;

public class StringGETRequest<T> extends Request<T> {
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private Class<T> clazz;
    private final Context mContext;
    private String mUrl = "";
    HashMap<String, String> params = new HashMap<String,String>();
    Type responseType;
    private IErrorListener mErrorListener;


    /**
     * Either constructor works, because clazz and responseType play no part in turning the reply
     * into text.
     */
    public StringGETRequest(String url, Class<T> clazz, Map<String, String> headers
            , HashMap<String,String> params,Response.Listener<T> listener, IErrorListener errorListener, Context context) {
        super(Request.Method.GET, url, errorListener);


        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.mContext = context;
        this.params = params;
        this.mUrl = url;
        this.mErrorListener = errorListener;
    }


    public StringGETRequest(String url, Map<String, String> headers
            , HashMap<String,String> params,Response.Listener<T> listener, IErrorListener errorListener, Context context, Type responseType) {
        super(Request.Method.GET, url, errorListener);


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
        // A null listener is allowed; the body is then dropped.
        if(listener!= null) listener.onResponse(response);
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt from the stored user on every call.
        return Utils.getHeaders(ORMUser.getInstance(mContext).getUser(),mContext);
    }


    @Override
    public String getUrl() {
        // Pairs are appended without URL-encoding, after the language value. With base B, language
        // value L and params {page=2}, the result is B?L&page=2.
        String rest ="";
        if(this.params != null)	{
            for (Map.Entry<String, String> entry : this.params.entrySet())
            {
                rest += "&"+entry.getKey() + "=" + entry.getValue();
            }
            return mUrl + "?" + Utils.getLanguage(mContext) + rest;
        }
        // With null params, rest is empty, so the result is B?L.
        return mUrl + "?" + rest + Utils.getLanguage(mContext);
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Default error handling
        ECError responseError = null;
        try {
        // With no HTTP reply, networkResponse is null; the NullPointerException is swallowed below
        // and responseError stays null.
        String str = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
        responseError = (new Gson()).fromJson(str, ECError.class);
           } catch (UnsupportedEncodingException e) {
            if(mErrorListener != null) mErrorListener .onErrorResponse((ECError) null);
        } catch (Exception ser){

        }
        // Reached on every network error, with null when the body was empty, unreadable or not
        // JSON.
        if(mErrorListener!=null) mErrorListener.onErrorResponse(responseError);

        // Volley then also delivers the original VolleyError to the listener given to super.
        return super.parseNetworkError(volleyError);

    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = "";
        try
        {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // The text is cast unchecked to T. This cast cannot fail here because of erasure, but
            // a listener declared with any T other than String fails with ClassCastException when
            // it uses the value.
            return Response.success((T)json,
               HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            Utils.printMessage("GsonGETRequest UnsupportedEncodingException "+e);
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {
            Utils.printMessage("GsonGETRequest JsonSyntaxException "+e+" -- ");
            return Response.error(new ParseError(e));
        }

    }
}
