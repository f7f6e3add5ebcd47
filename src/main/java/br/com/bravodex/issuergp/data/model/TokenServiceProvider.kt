package br.com.bravodex.issuergp.data.model

/**
 * Token service providers, each with its Tap and Pay provider code.
 */
enum class TokenServiceProvider(val tapAndPayCode: Int) {
    UNKNOWN(0),
    AMEX(2),
    MASTERCARD(3),
    VISA(4),
    DISCOVER(5),
    EFTPOS(6),
    INTERAC(7),
    JCB(13),
    ELO(14);

    companion object {
        fun fromTapAndPay(code: Int) = entries.firstOrNull { it.tapAndPayCode == code } ?: UNKNOWN
    }
}
