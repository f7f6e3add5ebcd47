package br.com.bravodex.logconsumer.data.model

import java.io.File
import java.io.Serializable

/**
 * This class stores the eventually customized settings for LogConsumer, the currently available settings are:
 *
 * [path]: The base path where the persisted log files will be saved.
 *
 * [filename]: The name of the file the generated logs should be saved in.
 *
 * [filenamePrefix]: The prefix of the filename.
 *
 * [shouldUploadOnMobileNetwork]: Whether the mobile network should be used for uploading logs.
 *
 * [lcmLogger]: Optional logger settings, null by default.
 */
data class LCMSettings(
    val path: File,
    val filename: String,
    val filenamePrefix: String,
    val shouldUploadOnMobileNetwork: Boolean,
    val lcmLogger: LCMLogger? = null,
) : Serializable
