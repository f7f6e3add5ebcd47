/*
 * Requests a string from the gpApi remote service, starting either from an encrypted card payload
 * or from a push receipt id, and reports the outcome asynchronously through onResult. Each method
 * builds a request with a fresh random requestID, the institution code and the user's billing
 * address, then enqueues it with Retrofit. A response goes through handleIssuerResult and then
 * handleSuccessByCardNetwork, which is handed onResult. Each error path calls onResult with an
 * exception and an empty string.
 */
package br.com.bravodex.issuergp.data.service

import br.com.bravodex.issuergp.data.model.ProvisionInfo
import br.com.bravodex.issuergp.data.service.requests.OpcEncDataRequest
import br.com.bravodex.issuergp.data.service.requests.OpcReceiptIdRequest
import br.com.bravodex.issuergp.data.service.responses.OpcGpResponse
import br.com.bravodex.issuergp.data.utils.DataExtensions.mapToRequest
import br.com.bravodex.issuergp.exception.IssuerGPException
import br.com.bravodex.issuergp.util.extensions.mapToIssuerGpError
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As an object it keeps no per-call state; each call captures its own provisionInfo and onResult
 * in its own anonymous callback.
 */
internal object GpOperationsImpl : ServiceControlBase(), GpOperationsService {

    override fun getOpcByEncryptedCard(
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        onResult: (Exception?, String) -> Unit
    ) {

        // A new random UUID per call means two calls with identical arguments still send different
        // requestIDs.
        val body = OpcEncDataRequest(
            requestID = UUID.randomUUID().toString(),
            institutionCode = instCode,
            encryptedCardInfo = encryptedCard,
            billingAddress = provisionInfo.userAddress.mapToRequest()
        )

        // enqueue returns at once, and onResult is called later from one of the callbacks below.
        ApiService.gpApi.getOpcByEncryptedCard(body).enqueue(object : Callback<OpcGpResponse> {
            override fun onResponse(
                call: Call<OpcGpResponse>,
                response: Response<OpcGpResponse>
            ) {
                // Only IssuerGPException is passed to onResult here. Any other exception thrown while
                // handling the response escapes onResponse.
                try {
                    // If this call or the next one throws an IssuerGPException, the catch below
                    // reports it instead.
                    val responseInfo = handleIssuerResult(
                        response,
                        response.code()
                    )
                    // handleSuccessByCardNetwork receives onResult itself, so on this path the
                    // result is delivered inside that call, and return only ends onResponse.
                    return handleSuccessByCardNetwork(
                        responseInfo,
                        provisionInfo.cardNetwork,
                        onResult
                    )
                } catch (e: IssuerGPException) {
                    // The error path passes an empty string as the second argument, so callers
                    // should check the exception first.
                    onResult.invoke(e, "")
                }
            }

            override fun onFailure(call: Call<OpcGpResponse>, t: Throwable) {
                // Transport failures arrive as a Throwable and are mapped so that onResult always
                // receives an Exception.
                onResult.invoke(t.mapToIssuerGpError(), "")
            }

        })

    }

    override fun getOpcByReceiptId(
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        instCode: String,
        onResult: (Exception?, String) -> Unit
    ) {

        val body = OpcReceiptIdRequest(
            requestID = UUID.randomUUID().toString(),
            institutionCode = instCode,
            pushReceiptId = pushReceiptId,
            billingAddress = provisionInfo.userAddress.mapToRequest()
        )

        // Same flow as getOpcByEncryptedCard, except that the request carries pushReceiptId
        // instead of the encrypted card data.
        ApiService.gpApi.getOpcByReceiptId(body).enqueue(object : Callback<OpcGpResponse> {
            override fun onResponse(
                call: Call<OpcGpResponse>,
                response: Response<OpcGpResponse>
            ) {
                try {
                    val responseInfo = handleIssuerResult(
                        response,
                        response.code()
                    )
                    return handleSuccessByCardNetwork(
                        responseInfo,
                        provisionInfo.cardNetwork,
                        onResult
                    )
                } catch (e: IssuerGPException) {
                    onResult.invoke(e, "")
                }
            }

            override fun onFailure(call: Call<OpcGpResponse>, t: Throwable) {
                onResult.invoke(t.mapToIssuerGpError(), "")
            }
        })

    }

}
