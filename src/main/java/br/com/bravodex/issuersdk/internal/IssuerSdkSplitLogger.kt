/*
 * Keeps one LoggerSingleton per module, each writing to its own folder and file. initializeLogger
 * creates and initializes a module's entry on its first call. HstLogger subclasses look up their
 * module's entry on every call and forward to its HSTLog, dropping the message while no entry
 * exists. Unlike IssuerSdkLogger, the source is passed on without a module prefix.
 */
package br.com.bravodex.issuersdk.internal

import android.content.Context

/**
 * Logger with a separate file logger per module.
 * Call initializeLogger() method to initialize the file logger of a module.
 */
internal object IssuerSdkSplitLogger {

    /**
     * initializeLogger only stores non-null entries; a missing entry and a null entry both mean
     * the module is not set up.
     */
    private val loggers = mutableMapOf<LoggerRef, LoggerSingleton?>()

    fun getInstances() = loggers

    fun initializeLogger(context: Context, logger : LoggerRef) {
        if (loggers[logger] == null) {
            // Stored before initialize runs, so if initialize throws, the entry stays and a second
            // call does not repeat setup.
            loggers[logger] = LoggerSingleton()
            loggers[logger]?.initialize(context, logger)
        }

    }

    enum class LoggerRef(val fileName: String, val module: String) {
        ISSUER_GPAY("issuer_gpay", "IssuerGooglePay"),
        CONSUMER_CONTROLS("consumer_controls", "ConsumerControls"),
        CLICK_TO_PAY("click_to_pay", "ClickToPay"),
        TOKEN_MANAGER("token_manager", "TokenManager")
    }

    internal abstract class HstLogger {

        abstract fun getLoggerRefInstance(): LoggerRef

        fun d(source: String, msg: String) {
            loggers[getLoggerRefInstance()]?.hstLogger?.d(
                source,
                msg
            )
        }

        fun i(source: String, msg: String) {
            loggers[getLoggerRefInstance()]?.hstLogger?.i(
                source,
                msg
            )
        }

        fun w(source: String, msg: String) {
            loggers[getLoggerRefInstance()]?.hstLogger?.w(
                source,
                msg
            )
        }

        fun e(source: String, msg: String) {
            loggers[getLoggerRefInstance()]?.hstLogger?.e(
                source,
                msg
            )
        }

        fun e(source: String, msg: String, exp: Exception) {
            loggers[getLoggerRefInstance()]?.hstLogger?.e(
                source,
                msg,
                exp
            )
        }

        fun o(source: String, msg: String, obj: Any?) {
            loggers[getLoggerRefInstance()]?.hstLogger?.o(
                source,
                msg,
                obj
            )
        }
    }
}
