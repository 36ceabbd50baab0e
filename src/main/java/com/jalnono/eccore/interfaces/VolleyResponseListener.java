package com.jalnono.eccore.interfaces;

/**
 * Result of a service call: the parsed object with the code of the request that produced it, or
 * an error message.
 */
public interface VolleyResponseListener {

    void onResponse(Object response, int requestCode);

    void onError(String error);
}
