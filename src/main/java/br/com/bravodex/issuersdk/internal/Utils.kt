package br.com.bravodex.issuersdk.internal

import android.content.Context

/**
 * Utility methods for IssuerSDK
 */
internal object Utils {

    /**
     * Returns a String representation of the application's storage directory.
     *
     * @param context The application context.
     * @return The external files directory if available, otherwise the internal files directory.
     */
    fun getApplicationStorageDirectory(context: Context): String? {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is the fallback.
        val externalDir = context.getExternalFilesDir(null)
        if (externalDir != null) {
            return externalDir.toString()
        }
        return context.filesDir.toString()
    }
}
