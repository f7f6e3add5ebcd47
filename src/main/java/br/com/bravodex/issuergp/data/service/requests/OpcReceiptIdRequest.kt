package br.com.bravodex.issuergp.data.service.requests

/**
 * Body of IssuerGpApi.getOpcByReceiptId; carries pushReceiptId where OpcEncDataRequest carries
 * encryptedCardInfo.
 */
data class OpcReceiptIdRequest(
    val requestID: String,
    val institutionCode: String,
    val pushReceiptId: String,
    val billingAddress: UserAddressRequest
)
