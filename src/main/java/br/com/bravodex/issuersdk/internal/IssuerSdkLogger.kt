/*
 * Process-wide logging for the SDK modules, backed by one shared HSTLog file logger.
 * initializeLogger sets up HSTLog under the app storage directory. It then registers an LCM upload
 * configuration that writes its own messages back into HSTLog, and only after that sets the
 * initialized flag. HstLogger subclasses pick a LoggerRef, and every call prefixes the source with
 * that module name. Until the flag is set, calls are dropped silently. processOnInit runs before
 * each call, which gives subclasses a hook to trigger initialization.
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

/**
 * Logger used by IssuerSDK classes.
 * Call initializeLogger() method to initialize the file logger.
 */
internal object IssuerSdkLogger {
    @Volatile
    private var initialized = false

    private val TAG = IssuerSdkLogger::class.java.simpleName

    /**
     * Builds the header handed to HSTLog. Any exception while reading Build fields yields an empty
     * string instead of aborting initialization.
     */
    private fun getDeviceInfo(): String {
        return try {
            val osVersion = Build.VERSION.RELEASE.toString()
            val osVersionNumber = Build.VERSION.SDK_INT.toString()
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            "ANDROID $osVersion ($osVersionNumber), $manufacturer $model, IssuerSDK 1.0.17"
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "Error while getting deviceInfo: " + e.message)
            ""
        }
    }

    fun initializeLogger(context: Context) {
        // Repeat calls return early, so HSTLog and LCM are set up only once.
        if (initialized) return
        val logsDir = "${Utils.getApplicationStorageDirectory(context)}/issuer_sdk"
        HSTLog.initialize(
            getDeviceInfo(),
            "issuer_sdk",
            logsDir,
            512,
            5
        )

        // LCM
        val settings = LCMSettings(
            path = File(logsDir),
            filename = "lcmlog_issuer_sdk.zip",
            filenamePrefix = "issuer_sdk",
            shouldUploadOnMobileNetwork = true,
            lcmLogger = object : LCMLogger {
                override fun d(tag: String, message: String) {
                    HSTLog.d(tag, message)
                }

                override fun e(tag: String, message: String, exception: Exception?) {
                    // A null exception from LCM is replaced with one built from the message, so
                    // HSTLog always receives an exception object.
                    HSTLog.e(tag, message, exception ?: Exception(message))
                }
            }
        )
        LCM.initialize(context, settings)

        HSTLog.d(TAG, "Initializing IssuerSDK version: 1.0.17")
        // Set only after both setups succeed, so logging stays off if either one throws, and a
        // later call tries again.
        initialized = true
    }

    enum class LoggerRef(val module: String) {
        ISSUER_GPAY("IssuerGooglePay"),
        CONSUMER_CONTROLS("ConsumerControls"),
        CLICK_TO_PAY("ClickToPay"),
        TOKEN_MANAGER("TokenManager")
    }

    internal abstract class HstLogger {

        abstract fun getLoggerRefInstance(): LoggerRef

        open fun processOnInit() {
            //nothing here
        }

        fun d(source: String, msg: String) {
            processOnInit()
            if (initialized) {
                // With CLICK_TO_PAY and source "Validator", the tag becomes "ClickToPay:
                // Validator".
                HSTLog.d("${getLoggerRefInstance().module}: $source", msg)
            }
        }

        fun i(source: String, msg: String) {
            processOnInit()
            if (initialized) {
                HSTLog.i("${getLoggerRefInstance().module}: $source", msg)
            }
        }

        fun w(source: String, msg: String) {
            processOnInit()
            if (initialized) {
                HSTLog.w("${getLoggerRefInstance().module}: $source", msg)
            }
        }

        fun e(source: String, msg: String) {
            processOnInit()
            if (initialized) {
                HSTLog.e("${getLoggerRefInstance().module}: $source", msg)
            }
        }

        fun e(source: String, msg: String, exp: Exception) {
            processOnInit()
            if (initialized) {
                HSTLog.e(
                    "${getLoggerRefInstance().module}: $source",
                    msg,
                    exp
                )
            }
        }

        fun o(source: String, msg: String, obj: Any?) {
            processOnInit()
            if (initialized) {
                HSTLog.o("${getLoggerRefInstance().module}: $source", msg, obj)
            }
        }

        fun isLoggerInitialized() = initialized
    }
}
