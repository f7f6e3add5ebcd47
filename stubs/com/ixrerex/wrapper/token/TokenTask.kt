// Stand-in for the identity verification SDK (outside code): the wrapper's SDK token request to the verification server.
package com.ixrerex.wrapper.token

import com.ixrerex.commons.log.Log
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Asks the verification server of the configured data center for an SDK token: POST /token with
 * the Basic credentials and the settings JSON, answered with {"token": "..."}.
 * The system property ixrerex.token.host (host[:port]) sends the request to another server.
 */
class TokenTask(private val config: TokenConfig) {

    fun execute(): TokenResult {
        var connection: HttpURLConnection? = null
        return try {
            val host = System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: config.url
            connection = ConnectionHelper.openConnection(
                URL("https://$host/token"),
                "POST",
                config.data,
                "application/json",
                "application/json",
                config.authorization,
                config.userAgent
            )
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Token request failed with HTTP $code")
                return TokenResult(false, "")
            }
            val body = String(ConnectionHelper.processInputStream(connection.inputStream), Charsets.UTF_8)
            val token = JSONObject(body).optString("token")
            TokenResult(token.isNotEmpty(), token)
        } catch (e: Exception) {
            Log.printStackTrace(e)
            TokenResult(false, "")
        } finally {
            connection?.let { ConnectionHelper.closeConnection(it) }
        }
    }

    companion object {
        private const val TAG = "TokenTask"
        const val HOST_PROPERTY = "ixrerex.token.host"
    }
}
