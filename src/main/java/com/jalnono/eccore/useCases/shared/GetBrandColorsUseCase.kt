package com.jalnono.eccore.useCases.shared

import android.content.Context
import com.jalnono.eccore.base.Styles
import com.jalnono.eccore.database.ORMInfo

/**
 * Brand colours of the current event (or the app's defaults when none is chosen), as hex strings.
 */
open class GetBrandColorsUseCase(
    private val styles: Styles
) {
    /**
     * Primary colour of the current event, e.g. "#0a8fd5".
     */
    open fun getPrimaryColor(context: Context?): String {
        val eventId = if (context == null) "" else ORMInfo.getInstance(context).currentEvent ?: ""
        return styles.getPrimaryColorAsString(eventId)
    }
}
