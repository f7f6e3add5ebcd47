package br.com.bravodex.issuergp.data.model

/**
 * Card networks, each with its Tap and Pay network code.
 */
enum class CardNetwork(val tapAndPayCode: Int) {
    UNKNOWN(0),
    AMEX(1),
    DISCOVER(2),
    MASTERCARD(3),
    VISA(4),
    INTERAC(5),
    PRIVATE_LABEL(6),
    EFTPOS(7),
    MAESTRO(8),
    JCB(11),
    ELO(12),
    MIR(13);

    companion object {
        fun fromTapAndPay(code: Int) = entries.firstOrNull { it.tapAndPayCode == code } ?: UNKNOWN
    }
}
