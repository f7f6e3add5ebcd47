package com.jallelor.sdk.utils

/** Short texts of the session objects for log lines. */
object StateFormat {
    @JvmStatic
    fun formatState(value: Any?): String = value?.toString() ?: "null"
}
