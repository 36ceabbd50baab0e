package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the process. Only the application context is kept, so the
 * short-lived activity contexts callers pass are not leaked.
 */
public class VolleyConnector {

    private static VolleyConnector instance;
    private final Context appContext;
    private RequestQueue requestQueue;

    private VolleyConnector(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static synchronized VolleyConnector getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyConnector(context);
        }
        return instance;
    }

    /**
     * Created on first use and the same queue every time after.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * The request builders answer null when there is nothing to send (fresh cache, offline, no
     * user), so null is ignored.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (request == null) {
            return;
        }
        getRequestQueue().add(request);
    }
}
