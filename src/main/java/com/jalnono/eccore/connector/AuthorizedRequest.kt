/*
 * Sends a Volley request carrying headers from GetAuthorizedHeaders and an optional string body.
 * On success it hands the listener a fresh responseClass instance instead of parsing the response
 * bytes.
 */
package com.jalnono.eccore.connector

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.jalnono.eccore.useCases.shared.GetAuthorizedHeaders

class AuthorizedRequest<T>(
    private val context: Context,
    method: Int,
    url: String,
    private val body: String? = null,
    private val responseClass: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(method, url, errorListener) {

    override fun deliverResponse(response: T?) {
        listener.onResponse(response)
    }

    override fun getBody(): ByteArray {
        // Kotlin encodes the body as UTF-8, and a null body falls back to Volley's default.
        return body?.toByteArray() ?: super.getBody()
    }

    override fun getHeaders(): MutableMap<String, String> {
        // The headers are rebuilt each time Volley asks for them.
        return GetAuthorizedHeaders(context).invoke().toMutableMap()
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        // newInstance needs a public no-argument constructor, and the null cache entry means
        // nothing is cached.
        return Response.success(responseClass.newInstance(), null)
    }
}
