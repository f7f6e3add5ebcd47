package com.ixrerex.core.util

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ixrerex.analytics.Analytics
import java.util.Collections

/** A list safe to change from several threads. */
fun <T> concurrentMutableListOf(): MutableList<T> = Collections.synchronizedList(ArrayList())

/** The quality-assurance events of the running scan. */
fun getQA(): Analytics = Analytics

object deviceUtil {
    @JvmStatic
    fun isDebug(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
