/*
 * Builds log texts; formatValue fixes the US locale, so 1.5 prints as 1.500 with a dot.
 */
package com.jallelor.sdk

import com.jallelor.sdk.core.exception.JalleLorException
import java.util.Locale

/** Short texts for log lines. */
object Formatter {
    @JvmStatic
    fun formatValue(value: Double): String = String.format(Locale.US, "%.3f", value)

    @JvmStatic
    fun describe(exception: JalleLorException): String = "${exception.javaClass.simpleName}: ${exception.message}"
}
