/*
 * Reads the current epoch milliseconds from a UTC Calendar; the time zone does not change this
 * value.
 */
package com.jallelor.sdk.analysis

import java.util.Calendar
import java.util.TimeZone

internal object UtcClock {
    @JvmStatic
    fun currentUtcMillis() = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
}
