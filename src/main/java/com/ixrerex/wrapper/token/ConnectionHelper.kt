/*
 * HTTPS helpers for the token request. openConnection sets up the socket factory, timeouts and
 * headers, writes any body and connects. processInputStream turns a response stream into bytes,
 * and closeConnection releases every stream before disconnecting. The returned connection is
 * already connected, so callers should finish with closeConnection.
 */
package com.ixrerex.wrapper.token

import android.content.Context
import com.ixrerex.commons.log.Log
import com.ixrerex.core.network.AWSTrustManager
import ixrerex.core.TlsSocketFactory
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManager
import org.json.JSONObject

object ConnectionHelper {

    @Suppress("BlockingMethodInNonBlockingContext")
    fun processInputStream(inputStream: InputStream?): ByteArray {
        // A null stream yields an empty array, and the input stream is closed once copied.
        return ByteArrayOutputStream().use { os ->
            inputStream?.use { it.copyTo(os) }
            os.toByteArray()
        }
    }

    @JvmStatic
    fun userAgent(context: Context, version: String): String {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            "${context.packageName}/${pInfo.versionName} legacyWrapper/$version"
        } catch (e: Exception) {
            Log.printStackTrace(e)
            "legacyWrapper/$version"
        }
    }

    fun closeConnection(connection: HttpURLConnection) {
        try {
            connection.inputStream?.close()
        } catch (_: Exception) {}

        try {
            // Getting outputStream needs doOutput, so it is only closed when output was enabled;
            // each close is guarded so one failure does not skip the rest.
            if (connection.doOutput) connection.outputStream?.close()
        } catch (_: Exception) {}

        try {
            connection.errorStream?.close()
        } catch (_: Exception) {}

        connection.disconnect()
    }

    fun <T> openConnection(
        url: URL,
        method: String,
        data: T?,
        content: String,
        accept: String,
        authorization: String,
        userAgent: String
    ): HttpsURLConnection {
        return (url.openConnection() as HttpsURLConnection).apply {
            //setup custom tls socket factory and use application level aws trust manager
            sslSocketFactory = TlsSocketFactory(arrayOf<TrustManager>(
                AWSTrustManager().also {
                    it.setHostname(url.host)
                }
            ))

            requestMethod = method
            // Both values are milliseconds, so connecting and each read give up after five
            // seconds.
            connectTimeout = 5_000
            readTimeout = 5_000

            doInput = true
            // doOutput has to be set before the body write below, or asking for outputStream
            // throws.
            if (data != null) {
                doOutput = true
            }
            useCaches = false

            //setup properties
            setRequestProperty("User-Agent", userAgent)
            setRequestProperty("Authorization", authorization)
            setRequestProperty("Content-Type", content)
            setRequestProperty("Accept", accept)

            //write data in body if required
            when (data) {
                is String -> outputStream?.write(data.toByteArray())
                is ByteArray -> outputStream?.write(data)
                is JSONObject -> outputStream?.write(data.toString().toByteArray())
            }
            connect()
        }
    }
}
