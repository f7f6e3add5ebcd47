package com.jallelor.sdk.utils

import android.util.Log

/** Debug logging helpers keyed by the caller's class name. */
object LogUtils {
    @JvmStatic
    fun getTag(owner: Any): String = owner.javaClass.simpleName.ifEmpty { owner.javaClass.name }.take(23)

    @JvmStatic
    fun tag(owner: Any): String = getTag(owner)

    @JvmStatic
    fun tagFor(owner: Any): String = getTag(owner)

    @JvmStatic
    fun log(owner: Any) {
        Log.d(getTag(owner), "")
    }

    @JvmStatic
    fun logScope(owner: Any) = log(owner)

    @JvmStatic
    fun logStart(owner: Any) {
        Log.d(getTag(owner), "start")
    }
}

/** Logs that the owner was reached. */
fun log(owner: Any) = LogUtils.log(owner)
