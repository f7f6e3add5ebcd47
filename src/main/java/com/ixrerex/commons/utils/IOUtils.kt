/*
 * Closes a possibly null Closeable and swallows any Exception that close throws.
 */
package com.ixrerex.commons.utils

import java.io.Closeable

object IOUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {
        }
    }
}
