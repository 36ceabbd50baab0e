/*
 * Volley request that sends a JSON object body with the chosen method and returns the reply as a
 * JSON object, with headers from Utils for the stored context. Query parameters are written into
 * the stored URL once by setParams instead of being rebuilt on every getUrl call. On an HTTP
 * error, parseNetworkError reads the body and, for a 401 mentioning an invalid token, records a
 * flag in Preferences. Every error then continues into Volley's default handling.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Map;

import org.json.JSONObject;

public class CustomJsonRequestContext extends JsonObjectRequest {

    private Priority mPriority;
    private Context mContext;
    private String mUrl;
    /**
     * Stored from the constructor but not read by any method here.
     */
    private VolleyResponseListener mResponseListener;

    public CustomJsonRequestContext(Context context, int method, String url, JSONObject jsonRequest, VolleyResponseListener volleyListener, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        mUrl = url;
        mContext = context;
        mResponseListener = volleyListener;
    }

    public void callRefreshToken() {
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
        return mUrl;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        // Errors without a network response (timeouts, lost connections) go straight to the default handling.
        if (volleyError.networkResponse == null) {
            return super.parseNetworkError(volleyError);
        }
        int statusCode = volleyError.networkResponse.statusCode;
        switch(statusCode) {
            case 401:
                // Reuses the JSON object parser on the error body; an unparsable body gives a null
                // result, which String.valueOf turns into "null", so contains is never called on
                // null.
                String json = String.valueOf(parseNetworkResponse(volleyError.networkResponse).result);
                if (json.contains("Invalid token")) {
                    // Stores 1 under the "asktodatus" key for other code to read; the error itself
                    // is still returned unchanged below.
                    Preferences.put("asktodatus", Integer.valueOf(1), mContext);
                }
                break;
            case 403:
                String data = String.valueOf(parseNetworkResponse(volleyError.networkResponse).result);
                // the outcome of this check is not used
                data.contains("Incorrect details");
                break;
            default:

        }
        // Every status, 401 and 403 included, ends here, so the error listener still receives the
        // original error.
        return super.parseNetworkError(volleyError);
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    public void setParams(Map<String, String> params) {

        // Changes mUrl in place, and getUrl returns mUrl rather than the URL given to the
        // superclass. Each call appends again: base url with {a=1} becomes url?&a=1&, a second
        // identical call gives url?&a=1&?&a=1&, and a null map still adds the "?".
        mUrl = mUrl + "?";
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                mUrl += "&" + entry.getKey() + "=" + entry.getValue() + "&";
            }
        }
    }

    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }
}
