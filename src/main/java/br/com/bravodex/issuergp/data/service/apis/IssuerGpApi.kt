/*
 * Declares two Retrofit POST calls that share one endpoint path and differ only in the request
 * body sent. Each returns a Call that the caller must execute or enqueue to get an OpcGpResponse.
 */
package br.com.bravodex.issuergp.data.service.apis

import br.com.bravodex.issuergp.data.service.requests.OpcEncDataRequest
import br.com.bravodex.issuergp.data.service.requests.OpcReceiptIdRequest
import br.com.bravodex.issuergp.data.service.responses.OpcGpResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IssuerGpApi {

    @POST("issuergp/api/v3/getgooglepushpayload")
    fun getOpcByEncryptedCard(
        @Body body: OpcEncDataRequest
    ): Call<OpcGpResponse>

    @POST("issuergp/api/v3/getgooglepushpayload")
    fun getOpcByReceiptId(
        @Body body: OpcReceiptIdRequest
    ): Call<OpcGpResponse>

}
