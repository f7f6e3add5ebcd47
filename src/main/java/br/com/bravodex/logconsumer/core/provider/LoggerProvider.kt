/*
 * Holds one shared, optional logger for the process. It is null until attached, and attaching
 * again replaces it.
 */
package br.com.bravodex.logconsumer.core.provider

import br.com.bravodex.logconsumer.data.model.LCMLogger

internal object LoggerProvider {
    private var lcmLogger: LCMLogger? = null

    fun attachLcmLogger(
        lcmLogger: LCMLogger,
    ) {
        this.lcmLogger = lcmLogger
    }

    fun provideLcmLogger(): LCMLogger? {
        return lcmLogger
    }
}
