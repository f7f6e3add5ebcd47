/*
 * Packs a list of named byte arrays into one zip archive at the given file and returns that file,
 * or null on failure. invoke checks its inputs in order (entries not empty, path not a directory,
 * file created if absent, file writable) and logs each failure through the optional logger instead
 * of throwing. The zip stream comes from the injected provider, and use closes it after all
 * entries are written.
 */
package br.com.bravodex.logconsumer.core.usecase

import br.com.bravodex.logconsumer.core.provider.ZipOutputStreamProvider
import br.com.bravodex.logconsumer.data.model.LCMLogger
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class ZipFileUseCase(
    private val zipOutputStreamProvider: ZipOutputStreamProvider,
    val logger: LCMLogger?
) {
    operator fun invoke(
        entries: List<Entry>,
        outputPath: File
    ): File? {
        if (entries.isEmpty()) {
            logger?.e(TAG, "No Entries were found", IllegalStateException("No Entries"))
            return null
        }

        if (outputPath.isDirectory) {
            logger?.e(
                TAG,
                "OutputFile should not be an directory",
                IllegalStateException("OutputFile should be a File")
            )
            return null
        }

        // Created first because canWrite is false for a path that does not exist. A path that
        // cannot be created, such as one in a missing folder, returns null like the checks above.
        if (!outputPath.isFile) {
            try {
                outputPath.createNewFile()
            } catch (ex: IOException) {
                logger?.e(TAG, ex.message.orEmpty(), ex)
                return null
            }
        }

        if (!outputPath.canWrite()) {
            logger?.e(
                TAG,
                "OutputFile should be writable",
                IOException("OutputFile is not writable")
            )
            return null
        }

        // Any exception from the provider or while writing is logged and turns into null, so
        // callers only ever see a File or null.
        return try {
            zipOutputStreamProvider.provideZipOutputStream(outputPath)
                .use { zipOutputStream ->
                    entries.forEach { entry ->
                        zipOutputStream.putNextEntry(ZipEntry(entry.name))
                        zipOutputStream.write(entry.bytes)
                    }

                    zipOutputStream.flush()
                }

            outputPath
        } catch (ex: Exception) {
            logger?.e(TAG, ex.message.orEmpty(), ex)
            return null
        }
    }

    /**
     * As a data class holding a ByteArray, equality compares bytes by array reference, not by
     * content.
     */
    data class Entry(
        val name: String,
        val bytes: ByteArray
    )

    companion object {
        /**
         * Resolves to "ZipFileUseCase" and is used as the tag on every log call.
         */
        private val TAG = ZipFileUseCase::class.java.simpleName
    }
}
