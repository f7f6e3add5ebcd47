/*
 * Holds the body that getOpcByEncryptedCard sends: encrypted card data plus a billing address.
 */
package br.com.bravodex.issuergp.data.service.requests

data class OpcEncDataRequest(
    val requestID: String,
    val institutionCode: String,
    val encryptedCardInfo: String,
    val billingAddress: UserAddressRequest
)
