/*
 * Sends each log call to Android's logcat and, while enabled, to a size-rotated text file. Each
 * level method builds a line from a level letter, the thread id, the source and the message, then
 * hands it to logToFile, which adds a GMT time and the identification text before the synchronized
 * overload appends it. The settings from initialize are read on every write. Before initialize
 * runs, entries go to the default name and path with a 1000 KB limit and 3 backups.
 */
package br.com.bravodex.logconsumer.util

import android.util.Log
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The shared log is the companion, HSTLog.INSTANCE; a module that logs to its own file keeps an
 * instance of its own.
 */
open class HSTLog {

    private val TAG = HSTLog::class.java.name

    /**
     * This flag only gates file output; logcat gets every message either way.
     */
    var enabled: Boolean = true
    private var logIdentificationInfo: String = ""
    private var logFileName: String = "hst_log.log"
    private var logPath: String = ""
    /**
     * Size limit in KB, compared against the file length in bytes, so 1000 means 1,024,000 bytes.
     */
    private var maxSize: Int = 1000
    private var maxBackups: Int = 3

    fun d(source: String, msg: String) {
        Log.d(source, msg)
        logToFile(StringBuilder("D - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
        logMessage(StringBuilder("D - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
    }

    private fun logToFile(message: String) {
        if (enabled) {
            // A new formatter is made on each call, so no SimpleDateFormat instance, which keeps
            // mutable state, is shared between threads.
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS Z", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
            // trimIndent drops the blank first and last lines and the 12-space indent, so a
            // one-line message becomes "[time] [info] message" followed by one newline.
            logToFile(logFileName, ("\n            [" +
                    format.format(Date()) +
                    "] [" +
                    logIdentificationInfo +
                    "] " +
                    message +
                    "\n            \n            ").trimIndent()
            )
        }
    }

    // Synchronized, so that a rotation never runs twice or interleaves with another thread's append.
    @Synchronized
    private fun logToFile(fileName: String, message: String) {
        try {
            // Checked again under the lock, since enabled may change after the caller's check.
            if (!enabled) return
            val fullPathStr: String = logPath
            makeDirectories(fullPathStr)
            val logFiles = arrayOfNulls<File>(maxBackups + 1)
            // The current log is fileName plus ".log", so the default "hst_log.log" gives
            // "hst_log.log.log".
            logFiles[0] = File(fullPathStr, "$fileName.log")
            // Size is checked before writing, so the file can pass the limit by one message; with
            // maxSize 512, rotation starts once it reaches 524,288 bytes.
            if (logFiles[0]!!.length() >= maxSize * 1024L) {
                // Drop the oldest backup and shift the remaining ones up by one
                deleteOldestLog(fileName, fullPathStr, maxBackups)
                for (i in 1..maxBackups) {
                    logFiles[i] = File(fullPathStr, "$fileName$i.bak")
                }
                renameOlderLogs(fileName, fullPathStr, maxBackups, logFiles)
            }
            // logFiles[0] still names the current-log path after its rename. Appending to it then
            // starts a fresh empty file.
            FileOutputStream(logFiles[0], true).use { fos ->
                fos.write(message.toByteArray(StandardCharsets.UTF_8))
                fos.flush()
            }
        } catch (e: Exception) {
            // Any failure is reported to logcat and swallowed, so a log call never throws to its
            // caller.
            Log.e(
                TAG, """
     Exception - logToFile
     ${getStackTraceString(e)}
     """.trimIndent()
            )
        }
    }

    private fun deleteOldestLog(fileName: String, dirPath: String, maxBackups: Int) {
        // The highest-numbered backup is removed first, which frees its name for the next rename.
        val oldPath = File(dirPath, "$fileName$maxBackups.bak")
        if (oldPath.exists()) {
            if (!oldPath.delete()) Log.e(TAG, "deleteOldestLog-delete error")
        }
    }

    private fun renameOlderLogs(fileName: String, dirPath: String, maxBackups: Int, logFiles: Array<File?>) {
        // The loop walks downward so each target name is already free: with maxBackups 3, 2.bak
        // becomes 3.bak, 1.bak becomes 2.bak, then the current .log becomes 1.bak. Missing files
        // are skipped, and a failed rename is only logged.
        for (i in maxBackups - 1 downTo 0) {
            if (logFiles[i]!!.exists()) {
                val newPath = File(dirPath, "$fileName${i + 1}.bak")
                if (!logFiles[i]!!.renameTo(newPath)) Log.e(
                    TAG,
                    "logToFile-renameTo error"
                )
            }
        }
    }

    private fun makeDirectories(dirPath: String?) {
        if (null != dirPath) {
            val dir = File(dirPath)
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if it fails, the error shows up when the
                // file open fails and is caught.
                dir.mkdirs()
            }
        }
    }

    fun e(source: String, msg: String) {
        Log.e(source, msg)
        logToFile(StringBuilder("E - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
        logMessage(StringBuilder("E - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
    }

    fun e(source: String, msg: String, exp: Exception) {
        Log.e(source, msg, exp)
        // A null exp.message appends as "null". No stack trace is written here, unlike st.
        logToFile(
            StringBuilder("E - [").append(getThreadId()).append("] ").append(source)
                .append(" - ").append(msg).append(" - ").append(exp.message).toString()
        )
        logMessage(
            StringBuilder("E - [").append(getThreadId()).append("] ").append(source)
                .append(" - ").append(msg).append(" - ").append(exp.message).toString()
        )
    }

    fun i(source: String, msg: String) {
        Log.i(source, msg)
        logToFile(StringBuilder("I - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
        logMessage(StringBuilder("I - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
    }

    fun o(source: String, msg: String, obj: Any?) {
        var gson = GsonBuilder().create()
        // Logcat gets msg and the JSON joined directly, while the file line puts " - " between
        // them.
        var json = gson.toJson(obj)
        Log.i(source, "$msg$json")
        logToFile(StringBuilder("O - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).append(" - ").append(json).toString())
        logMessage(StringBuilder("O - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).append(" - ").append(json).toString())
    }

    fun st(source: String, msg: String?, exp: Exception) {
        StringBuilder().apply {
            append(msg)
            append(" - Printing stack trace:\n")
            append(getStackTraceString(exp))
        }.also {
            Log.e(source, it.toString())
            // This line has no thread id and no separator between source and message; a null msg
            // appends as "null".
            logToFile(StringBuilder("T - ").append(source).append(it).toString())
            logMessage(StringBuilder("T - ").append(source).append(it).toString())
        }
    }

    fun w(source: String, msg: String) {
        Log.w(source, msg)
        logToFile(StringBuilder("W - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
        logMessage(StringBuilder("W - [").append(getThreadId()).append("] ").append(source).append(" - ").append(msg).toString())
    }

    private fun logMessage(@Suppress("UNUSED_PARAMETER") message: String) = Unit

    private fun getThreadId() = Thread.currentThread().id

    /**
     * Lists only exp's own frames, one "\tat class.method(file:line)" line each, without its type,
     * message or cause.
     */
    private fun getStackTraceString(exp: Exception): String {
        var stackTraceString: String = ""
        for (element in exp.stackTrace) {
            stackTraceString += "\tat ${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})\n"
        }
        return stackTraceString
    }

    /**
     * All five settings are replaced. An omitted argument takes its default here, not the current
     * value, and these defaults (512 KB, 5 backups) differ from the field initializers.
     */
    fun initialize(
        logIdentificationInfo: String = "",
        logFileName: String = "hst_log.log",
        logPath: String = "",
        maxSize: Int = 512,
        maxBackups: Int = 5
    ) {
        this.logIdentificationInfo = logIdentificationInfo
        this.logFileName = logFileName
        this.logPath = logPath
        this.maxSize = maxSize
        this.maxBackups = maxBackups
    }

    companion object INSTANCE : HSTLog()
}
