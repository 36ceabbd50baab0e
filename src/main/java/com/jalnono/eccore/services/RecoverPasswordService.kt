/*
 * Contract for starting a password reset by email, reporting the outcome as a Result.
 */
package com.jalnono.eccore.services

import kotlin.Result
import kotlin.Unit

interface RecoverPasswordService {
    suspend fun makeRequest(email: String): Result<Unit>
}
