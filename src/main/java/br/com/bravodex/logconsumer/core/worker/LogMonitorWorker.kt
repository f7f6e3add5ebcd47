/*
 * Uploads a configured set of log files to a remote server as one zip archive, from a WorkManager
 * background job. doWork reads the settings, lists the candidate files and skips the run when none
 * changed since the last successful upload. Otherwise it copies the files with a prefix through
 * PrepareFilesUseCase, zips them next to the logs and posts the archive as multipart form data. It
 * then stores the upload date and deletes the archive and the copies. The public constructor
 * builds every collaborator through companion factories; the service's base URL comes from a
 * system property or from decodeString, whose steps run through reflected methods cached in
 * ReflectionCache.
 */
package br.com.bravodex.logconsumer.core.worker

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.work.Worker
import androidx.work.WorkerParameters
import br.com.bravodex.issuersdk.CharPairState
import br.com.bravodex.issuersdk.ReflectionCache
import br.com.bravodex.logconsumer.core.provider.LoggerProvider
import br.com.bravodex.logconsumer.core.provider.ZipOutputStreamProvider
import br.com.bravodex.logconsumer.core.usecase.InsertOrRetrieveLcmParametersUseCase
import br.com.bravodex.logconsumer.core.usecase.PrepareFilesUseCase
import br.com.bravodex.logconsumer.core.usecase.ZipFileUseCase
import br.com.bravodex.logconsumer.data.api.ClsService
import br.com.bravodex.logconsumer.data.prefs.LastUpdatePreferences
import java.io.File
import java.lang.reflect.Method
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes every collaborator as a parameter, while the two-argument constructor below has the shape
 * WorkManager's default factory calls by reflection.
 */
class LogMonitorWorker internal constructor(
    private val appContext: Context,
    private val zipFileUseCase: ZipFileUseCase,
    private val clsService: ClsService,
    private val lastUpdatePreferences: LastUpdatePreferences,
    private val insertOrRetrieveLcmParametersUseCase: InsertOrRetrieveLcmParametersUseCase,
    private val prepareFilesUseCase: PrepareFilesUseCase,
    workerParameters: WorkerParameters,
) : Worker(
    appContext, workerParameters
) {
    /**
     * Each worker instance gets a fresh zip use case, HTTP client and preferences wrapper; only
     * the SharedPreferences file carries state between runs.
     */
    constructor(appContext: Context, workerParameters: WorkerParameters) : this(
        appContext,
        createZipFileUseCase(),
        createClsService(),
        createLastUpdatePreferences(appContext),
        InsertOrRetrieveLcmParametersUseCase(),
        PrepareFilesUseCase(),
        workerParameters
    )

    /**
     * Returns success when nothing changed or the upload succeeded, and failure for a zip failure,
     * a non-2xx response or any Exception inside the try; retrieveSettings runs before the try, so
     * its exceptions are not caught here.
     */
    override fun doWork(): Result {
        val lcmParameters = insertOrRetrieveLcmParametersUseCase.retrieveSettings(appContext)
        val lcmLogger = LoggerProvider.provideLcmLogger()
        lcmLogger?.d(TAG, "Initializing Worker")
        val logDirectory: File
        try {
            // The configured path may name a single file or a directory; getFilesForSettings and
            // getDirectory handle both shapes.
            logDirectory = File(lcmParameters.path)
            lcmLogger?.d(TAG, "Starting LCM verification")
            lcmLogger?.d(TAG, "Obtaining files for verification")
            val filesForVerification = logDirectory.getFilesForSettings()

            // Without a previous upload date the files are always sent
            if (lastUpdatePreferences.lastUpdate?.let { lastUpdate ->
                    filesForVerification.any { it.lastModified() > lastUpdate.time }
                } == false
            ) {
                // Reached only when a last date exists and no file is newer, e.g. lastUpdate at
                // 1000 ms with files modified at 900 and 950 ms; a file at 1001 ms would make
                // any() true and the upload proceed.
                lcmLogger?.d(TAG, "Logs are updated!")
                return Result.success()
            }

            lcmLogger?.d(TAG, "Applying prefix and sending to tempFolder")
            // Files named like the archive are dropped, so an archive left in the log directory by
            // an earlier run is not zipped into the new one.
            val files = prepareFilesUseCase.invoke(
                lcmParameters.filesPrefix,
                filesForVerification.filterTo(arrayListOf()) { file ->
                    file.name != lcmParameters.filename
                }
            )
            lcmLogger?.d(TAG, "Zipping log files")
            // Each prepared file is read fully into memory, so heap use grows with the total size
            // of the logs.
            val entries = files.map {
                ZipFileUseCase.Entry(name = it.name, bytes = it.readBytes())
            }
            // The archive is written into the log directory, or the single file's parent, under
            // the same name that was excluded above.
            val zipFile = zipFileUseCase.invoke(
                entries = entries,
                outputPath = File(
                    logDirectory.getDirectory(),
                    lcmParameters.filename,
                )
            )
            // On this path and on the upload failure below, the prepared copies and any written
            // archive stay on disk.
            if (zipFile == null) {
                lcmLogger?.d(TAG, "Zipping log files failed")
                return Result.failure()
            }

            lcmLogger?.d(TAG, "Creating multipartBody")
            // Sends the archive under form field "fileName" with the configured file name and an
            // application/zip body streamed from the file.
            val body = MultipartBody.Part.createFormData(
                "fileName",
                lcmParameters.filename,
                zipFile.asRequestBody("application/zip".toMediaType())
            )
            lcmLogger?.d(TAG, "Uploading file")
            // execute() blocks until the response arrives, which Worker allows since doWork runs
            // off the main thread; network errors throw and land in the catch below.
            with(clsService.upload(body).execute()) {
                if (isSuccessful) {
                    lcmLogger?.d(TAG, "CLS Server response - ${this.body()?.message}")
                    // The date is saved only after a 2xx response, so a failed run keeps the old
                    // date and the next run sends the same files again.
                    lastUpdatePreferences.lastUpdate = Date()
                } else {
                    lcmLogger?.e(TAG, "ClsService failed with status ${code()} - ${errorBody()?.string()}", null)
                    return Result.failure()
                }
            }
            lcmLogger?.d(TAG, "Cleaning up temp zip file")
            // The archive is deleted only after a successful upload.
            zipFile.delete()
            lcmLogger?.d(TAG, "Cleaning up temp folder files")
            // Removes the parent folder of the first prepared file, which holds the copies only if
            // all of them share it; an empty list skips this.
            files.firstOrNull()?.parentFile?.deleteRecursively()
            lcmLogger?.d(TAG, "Successfully uploaded log files")

        } catch (e: Exception) {
            lcmLogger?.e(TAG, "Unexpected Exception - ${e.message}", e)
            return Result.failure()
        }
        return Result.success()
    }

    /**
     * Returns the path itself when it is a file, or its direct non-directory children without
     * recursing; a null from listFiles, such as for a missing path, gives an empty list.
     */
    private fun File.getFilesForSettings() =
        if (isFile) {
            listOf(this)
        } else {
            listFiles()?.filterNot { it.isDirectory } ?: emptyList()
        }

    /**
     * For a file path this is its parent, which can be null for a bare relative name; File(null,
     * name) then resolves the name on its own.
     */
    private fun File.getDirectory() = if (isDirectory) this else parentFile

    companion object {
        private const val TAG = "LogMonitorWorker"

        /**
         * Applied separately to the connect, read and write timeouts.
         */
        private const val CLS_TIMEOUT_SECONDS = 120L

        /**
         * Every table entry and seed is xored with this key and truncated before use in
         * decodeString.
         */
        private const val XOR_KEY = -7633044698147667458L

        /**
         * Passed to reflected method i together with length, and xored with XOR_KEY as the offset
         * added to a length read from the table.
         */
        private val lengthSeed = -465911343

        /**
         * Xored with XOR_KEY, it is added to start to place the backward read index.
         */
        private val indexSeed = -1566428415

        /**
         * Passed unchanged to reflected method j, which produces the first character.
         */
        private val charSeed = -1533270332

        /**
         * Read only by decodeString, backwards from an index derived from start and count.
         */
        private val encryptedBytes: ByteArray? = byteArrayOf(
            -63, -126, 118, -17, -58, -4, -3, -63, 47, 4, -5, -66, 57, -60, 40, 61, -47, 52, 44, -50,
            -63, 43, -66, 56, -61, 54, -65, 56, -60, 116, -124, 35, -43, 45, -56, 42, -59, 5, -9, -64, 46, 13, 59,
            -60, -10, 58, -65, 59, 47, -2
        )

        /**
         * encryptedBytes is non-null, so decodeString always takes its byte branches and this
         * array is never read.
         */
        private val encryptedShorts: ShortArray? = null

        /**
         * The logger may be null, and ZipFileUseCase receives it as is.
         */
        private fun createZipFileUseCase(): ZipFileUseCase {
            val zipOutputStreamProvider = ZipOutputStreamProvider()
            val lcmLogger = LoggerProvider.provideLcmLogger()
            return ZipFileUseCase(zipOutputStreamProvider, lcmLogger)
        }

        /**
         * Retrofit rejects a base URL that does not end with "/", and that exception is thrown
         * from the constructor, outside doWork's try.
         */
        private fun createClsService(): ClsService {
            // The base URL is stored encoded and decoded at runtime; the setting lcm.clsBaseUrl (a
            // system property) points the client at another server.
            val clsBaseUrl = System.getProperty("lcm.clsBaseUrl") ?: decodeString(
                View.MeasureSpec.makeMeasureSpec(0, 0) - 1184428799,
                3 - AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                (-62 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                (-3 - KeyEvent.getDeadChar(0, 0)).toShort(),
                -1084679842 - AndroidCharacter.getMirror('0').code
            ).intern()
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(CLS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(CLS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CLS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(
                    // Header log lines are discarded
                    HttpLoggingInterceptor { }.setLevel(HttpLoggingInterceptor.Level.HEADERS)
                )
                .build()
            // Gson parses response bodies, such as the message that doWork logs.
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .baseUrl(clsBaseUrl)
                .build()
                .create(ClsService::class.java)
        }

        /**
         * Stores the last upload date in the app-private "prefs" file, which other code using that
         * name shares.
         */
        private fun createLastUpdatePreferences(appContext: Context): LastUpdatePreferences {
            val sharedPreferences =
                appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            return LastUpdatePreferences(sharedPreferences)
        }

        // Looks up a decoder method once, caches it and invokes it, rethrowing the underlying cause
        private fun invokeDecoderMethod(cacheKey: Int, args: Array<Any?>, findMethod: () -> Method): Any? {
            // Cache entries are keyed by the given Int, so a lookup runs only on its first use;
            // invoke passes null as receiver, so each target must be static, and Method.invoke
            // wraps a thrown exception in one whose cause is rethrown here.
            try {
                val methodCache = ReflectionCache.methods
                var method = methodCache[cacheKey]
                if (method == null) {
                    method = findMethod()
                    methodCache[cacheKey] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Builds the result one char at a time. Each char is the previous char's code plus a table
         * value that is shifted by delta and masked. Values are read backwards from state.thirdValue.
         */
        private fun decodeString(start: Int, length: Int, mask: Byte, delta: Short, seed: Int): String {
            // state carries the current and previous characters, the read index and the loop
            // counter between this method and reflected method j.
            val state = CharPairState()
            val builder = StringBuilder()
            var count = invokeDecoderMethod(-345834117, arrayOf(length, lengthSeed)) {
                val uptimeMillis = SystemClock.uptimeMillis()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                (ReflectionCache.loadClass(
                    ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 44,
                    ImageFormat.getBitsPerPixel(0) + 1
                ) as Class<*>).getMethod("i", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            } as Int
            // A count of -1 from method i means the length is stored in the table rather than
            // given by the caller.
            val hasMarker = count == -1
            if (hasMarker) {
                var encrypted = encryptedBytes
                if (encrypted != null) {
                    val decoded = ByteArray(encrypted.size)
                    for (index in encrypted.indices) {
                        decoded[index] = invokeDecoderMethod(1555552523, arrayOf(encrypted[index].toInt())) {
                            (ReflectionCache.loadClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                44 - KeyEvent.normalizeMetaState(0),
                                Color.alpha(0)
                            ) as Class<*>).getMethod("h", Int::class.javaPrimitiveType)
                        } as Byte
                    }
                    encrypted = decoded
                }
                // encrypted stays non-null here, so count comes from the raw byte at the index
                // that method i returns for start, xored with XOR_KEY, narrowed to a byte, offset
                // by the xored lengthSeed and narrowed again.
                count = if (encrypted != null) {
                    val rawBytes = encryptedBytes
                    val index = invokeDecoderMethod(-345834117, arrayOf(start, indexSeed)) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        (ReflectionCache.loadClass(
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                            44 - ExpandableListView.getPackedPositionType(0L),
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1
                        ) as Class<*>).getMethod("i", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Int
                    ((rawBytes!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((encryptedShorts!![start + (indexSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less yields an empty string.
            if (count > 0) {
                // Sets the index of the last table entry to read; the marker adds one so the
                // stored length entry is skipped.
                state.thirdValue = start + count - 2 + (indexSeed.toLong() xor XOR_KEY).toInt() + (if (hasMarker) 1 else 0)
                (invokeDecoderMethod(-1058293348, arrayOf(state, seed, charSeed, builder)) {
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        44 - (ViewConfiguration.getTapTimeout() shr 16),
                        TextUtils.indexOf("", "", 0)
                    ) as Class<*>).getMethod(
                        "j",
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                } as StringBuilder).append(state.firstChar)
                // Method j has put the first character into state.firstChar, and the builder it
                // returns appends it; secondChar keeps each character as the base for the next
                // one.
                state.secondChar = state.firstChar
                // This copy only decides useBytes; the loop xors the entries of encryptedBytes
                // again.
                var bytes = encryptedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        decoded[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = decoded
                }
                val useBytes = bytes != null
                // The counter starts at 1 because the first character is already appended, so the
                // loop adds count - 1 more for count characters in all.
                state.blockSize = 1
                while (state.blockSize < count) {
                    if (!useBytes) {
                        // The post-decrement reads an entry and then moves one step back, so
                        // entries are consumed from the end toward the start.
                        val value = (encryptedShorts!![state.thirdValue--].toLong() xor XOR_KEY).toInt().toShort()
                        state.firstChar = (state.secondChar.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encryptedBytes!![state.thirdValue--].toLong() xor XOR_KEY).toInt().toByte()
                        // For example, secondChar 'A' (65), a value plus delta of 3 as a byte and
                        // mask 1 give 3 xor 1 = 2, so the next character is 'C' (67).
                        state.firstChar = (state.secondChar.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.firstChar)
                    state.secondChar = state.firstChar
                    state.blockSize++
                }
            }
            // The caller interns this string.
            return builder.toString()
        }
    }
}
