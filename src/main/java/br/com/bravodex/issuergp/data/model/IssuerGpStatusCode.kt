package br.com.bravodex.issuergp.data.model

/**
 * Status codes of IssuerGP failures; the wallet ones carry the Tap and Pay status code they stand
 * for.
 */
enum class IssuerGpStatusCode(val tapAndPayCode: Int? = null) {
    GENERAL_ERROR,
    NETWORK_ERROR,
    CANCELED(16),
    NO_ACTIVE_WALLET(15002),
    TOKEN_NOT_FOUND(15003),
    INVALID_TOKEN_STATE(15004),
    ATTESTATION_ERROR(15005),
    UNAVAILABLE(15009);

    companion object {
        fun fromTapAndPay(code: Int) = entries.firstOrNull { it.tapAndPayCode == code } ?: GENERAL_ERROR
    }
}
