/*
 * Sets up periodic log monitoring. initialize attaches the optional logger, writes the path,
 * filename and prefix to the settings file, then schedules LogMonitorWorker through WorkManager.
 * The settings are written before the work is enqueued, so a run started by this schedule finds
 * the parameters from this call. The unique work name is the worker class name and the policy is
 * REPLACE, so calling initialize again replaces the existing schedule rather than adding a second
 * one.
 */
package br.com.bravodex.logconsumer.core

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import br.com.bravodex.logconsumer.BuildConfig
import br.com.bravodex.logconsumer.core.provider.LoggerProvider
import br.com.bravodex.logconsumer.core.usecase.InsertOrRetrieveLcmParametersUseCase
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorker
import br.com.bravodex.logconsumer.core.worker.LogMonitorWorkerParams
import br.com.bravodex.logconsumer.data.model.LCMSettings

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

object LCM {
    @JvmStatic
    fun initialize(
        context: Context,
        lcmSettings: LCMSettings,
    ) {
        lcmSettings.lcmLogger?.d("LCM", "Initializing LCM")

        // If no logger is given, the provider keeps any logger attached earlier, and the later
        // provideLcmLogger calls log only when one exists.
        lcmSettings.lcmLogger?.apply {
            d("LCM", "Attaching Logger")
            LoggerProvider.attachLcmLogger(this)
        }

        LoggerProvider.provideLcmLogger()?.d("LCM", "Writing settings file")
        writeSettingsFile(context, lcmSettings)
        val interval = BuildConfig.LCM_INTERVAL
        // LCM_INTERVAL minutes serves as both the repeat interval and the flex interval, so each
        // run may fall anywhere inside its period; for example, 30 allows a run at any point in
        // each 30-minute window.
        val workRequest = PeriodicWorkRequest.Builder(
            LogMonitorWorker::class.java,
            interval.toLong(),
            TimeUnit.MINUTES,
            interval.toLong(),
            TimeUnit.MINUTES,
        )

        // Without mobile upload, runs wait for an unmetered network; otherwise no network
        // constraint is set.
        if (!lcmSettings.shouldUploadOnMobileNetwork) {
            workRequest.setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .build(),
            )
        }

        LoggerProvider.provideLcmLogger()?.d("LCM", "Initializing Worker")

        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                LogMonitorWorker::class.java.name,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest.build(),
            )
        LoggerProvider.provideLcmLogger()?.d("LCM", "Worker Initialized")
    }

    /**
     * The directory is stored as an absolute path string.
     */
    private fun writeSettingsFile(context: Context, lcmSettings: LCMSettings) {
        val settings = LogMonitorWorkerParams(
            path = lcmSettings.path.absolutePath,
            filename = lcmSettings.filename,
            filesPrefix = lcmSettings.filenamePrefix,
        )
        InsertOrRetrieveLcmParametersUseCase().insertSettings(context, settings)
    }
}
