/*
 * Persists worker parameters as serialized bytes in lcmSettings.config under the app files
 * directory. Each insert overwrites the whole file, and retrieving fails before any settings are
 * written.
 */
package br.com.bravodex.logconsumer.core.usecase

import android.content.Context

import br.com.bravodex.logconsumer.core.worker.LogMonitorWorkerParams

import java.io.File

internal class InsertOrRetrieveLcmParametersUseCase {
    fun insertSettings(context: Context, settings: LogMonitorWorkerParams) {
        File(context.filesDir, "lcmSettings.config")
            .writeBytes(settings.serializeObject())
    }

    fun retrieveSettings(context: Context): LogMonitorWorkerParams {
        return LogMonitorWorkerParams.fromByteArray(File(context.filesDir, "lcmSettings.config").readBytes())
    }
}
