/*
 * Sets up one module's file logging: a private HSTLog instance plus an LCM upload configuration.
 * Both are rooted in the app's internal files directory under the module's fileName.
 * IssuerSdkSplitLogger creates one per LoggerRef and calls initialize on first registration, and
 * its HstLogger forwards log calls to hstLogger.
 */
package br.com.bravodex.issuersdk.internal

import android.content.Context
import android.os.Build
import android.util.Log
import br.com.bravodex.logconsumer.core.LCM
import br.com.bravodex.logconsumer.data.model.LCMLogger
import br.com.bravodex.logconsumer.data.model.LCMSettings
import br.com.bravodex.logconsumer.util.HSTLog
import java.io.File

internal class LoggerSingleton {

    companion object {
        private val TAG = LoggerSingleton::class.java.simpleName

        /**
         * Same header format as IssuerSdkLogger, but ending with the given module name. On an
         * exception it returns an empty string.
         */
        private fun getDeviceInfo(module: String): String {
            return try {
                val osVersion = Build.VERSION.RELEASE.toString()
                val osVersionNumber = Build.VERSION.SDK_INT.toString()
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                "ANDROID $osVersion ($osVersionNumber), $manufacturer $model, $module 1.0.17"
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "Error while getting deviceInfo: " + e.message)
                ""
            }
        }
    }

    /**
     * This module's own HSTLog, so its folder and file stay apart from other modules'; assigning
     * another instance redirects this module's calls.
     */
    var hstLogger: HSTLog = HSTLog()

    fun initialize(context: Context, logger: IssuerSdkSplitLogger.LoggerRef) {
        // For TOKEN_MANAGER this is <filesDir>/token_manager, and the upload zip is
        // lcmlog_token_manager.zip.
        val logsDir = "${context.filesDir?.absolutePath}/${logger.fileName}"
        hstLogger.initialize(
            getDeviceInfo(logger.module),
            logger.fileName,
            logsDir,
            512,
            5,
        )
        // LCM
        val settings = LCMSettings(
            path = File(logsDir),
            filename = "lcmlog_${logger.fileName}.zip",
            filenamePrefix = logger.fileName,
            shouldUploadOnMobileNetwork = true,
            lcmLogger = object : LCMLogger {
                override fun d(tag: String, message: String) {
                    // Reads the property at call time, so LCM messages follow any HSTLog later
                    // assigned to hstLogger.
                    hstLogger.d(tag, message)
                }

                override fun e(tag: String, message: String, exception: Exception?) {
                    hstLogger.e(tag, message, exception ?: Exception(message))
                }
            }
        )

        LCM.initialize(context, settings)
    }
}
