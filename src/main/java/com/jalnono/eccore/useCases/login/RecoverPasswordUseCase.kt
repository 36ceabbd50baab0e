/*
 * Passes the email to the injected RecoverPasswordService and returns its Result unchanged; the
 * class is open so it can be overridden.
 */
package com.jalnono.eccore.useCases.login

import com.jalnono.eccore.services.RecoverPasswordService
import kotlin.Result
import kotlin.Unit

open class RecoverPasswordUseCase(
    private val service : RecoverPasswordService
) {
    open suspend operator fun invoke(
        email : String
    ) : Result<Unit> {
        return service.makeRequest(email)
    }
}
