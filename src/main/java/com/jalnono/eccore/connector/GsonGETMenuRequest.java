/*
 * Volley GET request that fetches a menu and hands the decoded object to a listener. getUrl
 * appends the query map to the base URL, and getHeaders builds headers from the user stored
 * through ORMUser. parseNetworkResponse decodes every successful body with Gson as a Menu and
 * casts it to T, so callers should use Menu as T. On HTTP errors, parseNetworkError tries to
 * decode the body as an ECError and passes it to the IErrorListener before Volley's own error
 * handling runs.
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
import com.jalnono.eccore.model.Menu;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonGETMenuRequest<T> extends Request<T> {

    /**
     * Query parameters added in getUrl; may be null.
     */
    HashMap<String, String> queryParams;
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson gson = new Gson();
    /**
     * Holds the headers argument, which getHeaders does not read.
     */
    private Map<String, String> headers = new HashMap<>();
    private final Context mContext;
    private IErrorListener mErrorListener;
    /**
     * Set by the first constructor, like listType by the second, but parseNetworkResponse uses
     * neither because it always targets Menu.
     */
    private Class<T> clazz;
    Type listType;
    private String mUrl = "";
    private final Response.Listener<T> listener;

    public GsonGETMenuRequest(String url, Class<T> clazz,
                              Map<String, String> headers,
                              HashMap<String, String> queryParams,
                              Response.Listener<T> listener,
                              IErrorListener errorListener,
                              Context context) {
        // The IErrorListener is also registered as Volley's error listener, so one failure can
        // reach it both as an ECError from parseNetworkError and through Volley's normal error
        // delivery.
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        mContext = context;
        this.queryParams = queryParams;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public GsonGETMenuRequest(String url,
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
        // With a null listener the decoded menu is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Looks the user up on each call, so the headers follow whatever user is stored when
        // Volley sends the request.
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
        // {lang=en} gives url?&lang=en, and null params still leave the URL ending in "?".
        return mUrl + "?" + parameters;
    }

    /**
     * Volley calls this on its network thread before delivering the error, so the IErrorListener
     * callback below runs there rather than on the main thread.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // have to parse json
        Utils.printMessage("GsonGETRequest parseNetworkError " + error.getMessage());


        ECError error1=null;
        try {
            // Errors with no response, such as timeouts, skip decoding, and the listener then gets
            // null.
            if (error.networkResponse != null) {
                String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                Gson gson = new Gson();
                // A body that does not decode as an ECError throws JsonSyntaxException, leaving
                // error1 null.
                error1 = gson.fromJson(json, ECError.class);
            }
        } catch (JsonSyntaxException e2) {
            Utils.printMessage("GsonGETRequest parseNetworkError JsonSyntaxException " + e2);
        } catch (UnsupportedEncodingException e1) {
            if(mErrorListener!=null){
                // For an unsupported charset the listener is called with null here and once more
                // with null below.
                mErrorListener.onErrorResponse((ECError) null);
            }
        }
        if(mErrorListener!=null){
            mErrorListener.onErrorResponse(error1);
        }

        // Returns the error unchanged, so Volley's own error delivery still follows.
        return super.parseNetworkError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = "";
        T result = null;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Utils.printMessage("MENU JSON " + json);

            Gson gson = new Gson();


            // The anonymous TypeToken subclass captures Menu as the target type for Gson.
            Menu t = gson.fromJson(json,
                    new TypeToken<Menu>() {
                    }.getType());
            // Unchecked cast: a T other than Menu only fails where the listener uses the result.
            result = (T) t;
        } catch (UnsupportedEncodingException e) {
            Utils.printMessage("GsonGETRequest UnsupportedEncodingException " + e);
            // Decoding and JSON syntax failures both become a ParseError, which Volley passes to
            // the error listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException ex) {
            Utils.printMessage("GsonGETRequest JsonSyntaxException " + ex + " -- " + json);
            return Response.error(new ParseError(ex));
        }


        // An empty body or the literal null decodes to a null Menu, which is still delivered as a
        // success.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
