package com.jallelor.sdk.logging

import android.util.Log

/** The SDK's warnings log. */
object IPLog {
    @JvmStatic
    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }
}
