package com.jalnono.eccore.interfaces;

import com.android.volley.Response;
import com.jalnono.eccore.model.ECError;

/**
 * Volley error listener that also receives the API error body parsed as an ECError.
 */
public interface IErrorListener extends Response.ErrorListener {

    void onErrorResponse(ECError error);
}
