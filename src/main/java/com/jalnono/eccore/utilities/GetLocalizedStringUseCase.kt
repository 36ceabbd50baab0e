package com.jalnono.eccore.utilities

import android.content.Context

/**
 * Text of a string resource in the language the app runs in.
 */
open class GetLocalizedStringUseCase(
    private val context: Context
) {
    open operator fun invoke(resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }
}
