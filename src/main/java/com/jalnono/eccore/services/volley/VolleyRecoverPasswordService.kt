/*
 * Sends a password-reset request through Volley and turns its callbacks into one suspending call.
 * makeRequest checks its inputs, builds a POST wrapped in AuthorizedRequest, queues it on the
 * shared VolleyConnector, and resumes with success or with the Volley error, depending on which
 * listener fires.
 */
package com.jalnono.eccore.services.volley

import android.content.Context
import com.android.volley.Request
import com.jalnono.eccore.connector.AuthorizedRequest
import com.jalnono.eccore.connector.VolleyConnector
import com.jalnono.eccore.services.RecoverPasswordService
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class VolleyRecoverPasswordService(
    private val context: Context?,
    private val volleyConnector: VolleyConnector
) : RecoverPasswordService {

    private val url = "https://events.example/api/v2/users/reset_password"

    override suspend fun makeRequest(email: String): Result<Unit> {
        // The caller stays suspended until one of the resume calls below runs; nothing here adds
        // cancellation or a timeout.
        return suspendCoroutine { continuation ->
            if (context != null && email.isNotEmpty()) {
                val body = "email=${email}"
                val request = AuthorizedRequest(
                    context,
                    Request.Method.POST,
                    url,
                    body,
                    String::class.java,
                    { continuation.resume(Result.success(Unit)) },
                    { error -> continuation.resume(Result.failure(error)) }
                )
                volleyConnector.addToRequestQueue(request)
            } else {
                // A missing context or empty email fails at once, without any network traffic.
                continuation.resume(Result.failure(Exception("Context or email is null")))
            }
        }
    }
}
