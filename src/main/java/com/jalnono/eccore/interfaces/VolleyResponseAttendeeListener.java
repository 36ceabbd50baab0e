package com.jalnono.eccore.interfaces;

import com.android.volley.VolleyError;

/**
 * Service listener that also receives the raw Volley error.
 */
public interface VolleyResponseAttendeeListener extends VolleyResponseListener {

    void onError(VolleyError error);
}
