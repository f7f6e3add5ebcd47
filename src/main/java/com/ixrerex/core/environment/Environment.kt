package com.ixrerex.core.environment

import android.content.Context
import java.io.File

object Environment {
    /** The SDK's folder for scan files, inside the app's private files. */
    @JvmStatic
    fun getDataDirectory(context: Context): File = File(context.filesDir, "ixrerex").apply { mkdirs() }
}
