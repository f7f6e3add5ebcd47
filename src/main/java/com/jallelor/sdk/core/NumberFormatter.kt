/*
 * Formats doubles for the tracker's state text, through the shared formatter or compactly to one
 * decimal.
 */
package com.jallelor.sdk.core

import com.jallelor.sdk.Formatter
import java.util.Locale

/** Numbers for the tracker's state text. */
object NumberFormatter {
    @JvmStatic
    fun format(value: Double): String = Formatter.formatValue(value)

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale, so 3.14159 gives
     * "3.1".
     */
    @JvmStatic
    fun formatCompact(value: Double): String = String.format(Locale.US, "%.1f", value)
}
