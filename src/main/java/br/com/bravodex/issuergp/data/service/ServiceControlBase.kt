/*
 * Turns Retrofit responses into OpcGpResponse values or IssuerGPException failures, then picks a
 * card-network-specific payload for a callback. handleIssuerResult sends unsuccessful responses to
 * mapErrorResponse, which always throws, and returns the body only for status 200.
 * handleSuccessByCardNetwork then takes that result and reports either the chosen string or an
 * exception through onResult.
 */
package br.com.bravodex.issuergp.data.service

import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.service.responses.OpcGpResponse
import br.com.bravodex.issuergp.data.utils.DataExtensions
import br.com.bravodex.issuergp.exception.IssuerGPException
import br.com.bravodex.issuergp.util.IGpLog
import com.google.gson.Gson
import retrofit2.Response
import java.net.HttpURLConnection

internal open class ServiceControlBase {

    private fun <T> mapErrorResponse(
        response: Response<T>, statusCode: Int
    ): OpcGpResponse {
        try {
            // Parses the error body through DataExtensions; null when there is no error body,
            // which leads to code 16.
            val errorObj = with(DataExtensions) { response.errorBody()?.charStream()?.mapErrorByServiceResponse() }
            IGpLog.d(TAG, "Map Error Response: ${Gson().toJson(errorObj)}")
            if (errorObj != null) {
                // The status picks the message, e.g. 404 gives "internalCode: 13" and an unlisted
                // 403 gives "internalCode: 15".
                throw when (statusCode) {
                    401 -> IssuerGPException("internalCode: 11")
                    400 -> IssuerGPException("internalCode: 12")
                    404 -> IssuerGPException("internalCode: 13")
                    500 -> IssuerGPException("internalCode: 14")
                    else -> IssuerGPException("internalCode: 15")
                }
            } else {
                throw IssuerGPException("internalCode: 16")
            }
        } catch (ex: Exception) {
            // Every path in the try block throws, so any other exception, such as a parse failure,
            // is rewrapped as code 20 while mapped exceptions pass unchanged.
            if (ex !is IssuerGPException) {
                IGpLog.d(TAG, "Internal Error: ${ex.message}")
                throw IssuerGPException("internalCode: 20")
            } else {
                throw ex
            }
        }
    }

    /**
     * Handle data result based on status code result
     */
    fun <T> handleIssuerResult(response: Response<T>, statusCode: Int): OpcGpResponse {
        IGpLog.d(TAG, "handle status code [ $statusCode ] service")

        // Successful responses cover 200–299, so a successful 204 reaches the else branch and
        // throws code 10.
        if (!response.isSuccessful) return mapErrorResponse(response, statusCode)

        when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                return response.body() as OpcGpResponse
            }

            else -> throw IssuerGPException("internalCode: 10")
        }
    }

    /**
     * Handle success [OpcGpResponse] by card network, passing the matching data or an error to [onResult].
     */
    fun handleSuccessByCardNetwork(
        result: OpcGpResponse,
        cardNetwork: CardNetwork,
        onResult: (error: Exception?, data: String) -> Unit
    ) {
        // Mastercard reads activationData; every other network reads pushData.
        val value = when (cardNetwork) {
            CardNetwork.MASTERCARD -> result.activationData
            else -> result.pushData
        }

        value?.let {
            onResult.invoke(null, it)
        } ?: run {
            val content = "internalCode: 19"
            // The message is extended only when some data exists, e.g. Mastercard with only
            // pushData set.
            val fullErrorMessage = if (result.activationData.isNullOrEmpty() && result.pushData.isNullOrEmpty()) {
                content
            } else {
                "$content: Incorrect provided CardNetwork..."
            }

            onResult.invoke(IssuerGPException(fullErrorMessage), "")
        }
    }

    private companion object {
        private val TAG = ServiceControlBase::class.java.simpleName
    }
}
