package br.com.bravodex.issuergp.data.model

/**
 * States of a wallet token, each with its Tap and Pay token state code.
 */
enum class TokenStatus(val tapAndPayCode: Int) {
    UNKNOWN(0),
    UNTOKENIZED(1),
    PENDING(2),
    NEEDS_IDENTITY_VERIFICATION(3),
    SUSPENDED(4),
    ACTIVE(5),
    FELICA_PENDING_PROVISIONING(6);

    companion object {
        fun fromTapAndPay(code: Int) = entries.firstOrNull { it.tapAndPayCode == code } ?: UNKNOWN
    }
}
