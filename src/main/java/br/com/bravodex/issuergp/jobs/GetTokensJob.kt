/*
 * Fetches the Google Pay tokens from the client returned by ValueList.b for the given context and
 * reports them through onResult. On success each raw token is wrapped in a GooglePayToken;
 * failures in the result, or thrown while starting the call, are mapped to an issuer error and
 * passed to onError.
 */
package br.com.bravodex.issuergp.jobs

import android.content.Context
import br.com.bravodex.issuergp.data.model.Callback
import br.com.bravodex.issuergp.data.model.GooglePayToken
import br.com.bravodex.issuergp.util.IGpLog
import br.com.bravodex.issuergp.util.extensions.mapToIssuerGpError
import za.ValueList

class GetTokensJob(
    private val context: Context,
    private val onResult: Callback<List<GooglePayToken>>
) : Job() {

    private companion object {
        private val TAG: String = GetTokensJob::class.java.simpleName
    }

    /**
     * Returns whatever fetchTokens returns, or Unit when starting the call throws, so the token
     * list reaches the caller only through onResult.
     */
    override fun execute(): Any {
        return try {
            ValueList.b(context).client()
                .fetchTokens { result ->
                    when {
                        // For example, a successful result holding three tokens logs "Returned 3
                        // tokens" and hands three GooglePayToken objects to onFinish.
                        result.isSuccess() -> {
                            IGpLog.d(TAG, "Returned ${result.value().size} tokens")
                            onResult.onFinish(result.value().map { GooglePayToken(it) })
                        }

                        else -> {
                            val error = result.error()
                            if (error != null) {
                                val exception = error.mapToIssuerGpError()
                                IGpLog.d(TAG, "Get Tokens Exception: $exception")
                                onResult.onError(exception)
                            }
                        }
                    }
                }
        } catch (e: Throwable) {
            val exception = e.mapToIssuerGpError()
            IGpLog.d(TAG, "Get Tokens Result: $exception")
            onResult.onError(exception)
            Unit
        }
    }
}
