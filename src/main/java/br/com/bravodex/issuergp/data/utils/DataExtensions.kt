/*
 * Extension helpers: one reads a service error body from a Reader into IssuerGpError with Gson,
 * and the other copies a UserAddress field by field into a UserAddressRequest.
 */
package br.com.bravodex.issuergp.data.utils

import br.com.bravodex.issuergp.data.model.UserAddress
import br.com.bravodex.issuergp.data.model.service.IssuerGpError
import br.com.bravodex.issuergp.data.service.requests.UserAddressRequest
import br.com.bravodex.issuergp.exception.IssuerGPException
import com.google.gson.Gson
import java.io.Reader

internal object DataExtensions {

    @Throws(IssuerGPException::class)
    fun Reader.mapErrorByServiceResponse(): IssuerGpError {
        return try {
            Gson().fromJson(this, IssuerGpError::class.java)
        } catch (e: Throwable) {
            throw IssuerGPException("internalCode: 17")
        }
    }

    fun UserAddress.mapToRequest() = UserAddressRequest(
        address1 = address1,
        address2 = address2,
        city = city,
        state = state,
        postalCode = postalCode,
        countryCode = countryCode
    )
}
