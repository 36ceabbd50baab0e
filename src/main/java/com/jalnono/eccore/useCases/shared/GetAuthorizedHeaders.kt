package com.jalnono.eccore.useCases.shared

import android.content.Context
import com.jalnono.eccore.Utils
import com.jalnono.eccore.database.ORMUser

/**
 * Headers of an authorized API call: the app token, the signature, the app details and the
 * language, as Utils.getHeaders builds them for the stored user (none before login).
 */
open class GetAuthorizedHeaders(
    private val context: Context
) {
    open operator fun invoke(): Map<String, String> {
        return Utils.getHeaders(ORMUser.getInstance(context).getUser(), context)
    }
}
