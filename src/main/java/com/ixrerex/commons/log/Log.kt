/*
 * Forwards each SDK log call to android.util.Log at the matching level. The methods are JvmStatic,
 * so Java callers write Log.d(...) directly.
 */
package com.ixrerex.commons.log

/**
 * The SDK's log, written to android.util.Log.
 */
object Log {
    @JvmStatic fun v(tag: String, message: String) { android.util.Log.v(tag, message) }
    @JvmStatic fun d(tag: String, message: String) { android.util.Log.d(tag, message) }
    /**
     * The throwable's toString serves as the message, and its stack trace is logged too.
     */
    @JvmStatic fun d(tag: String, error: Throwable) { android.util.Log.d(tag, error.toString(), error) }
    @JvmStatic fun i(tag: String, message: String) { android.util.Log.i(tag, message) }
    @JvmStatic fun w(tag: String, message: String) { android.util.Log.w(tag, message) }
    @JvmStatic fun e(tag: String, message: String) { android.util.Log.e(tag, message) }
    /**
     * Logged at warning level under the fixed tag Ixrerex.
     */
    @JvmStatic fun printStackTrace(error: Throwable) { android.util.Log.w("Ixrerex", error.toString(), error) }
}
