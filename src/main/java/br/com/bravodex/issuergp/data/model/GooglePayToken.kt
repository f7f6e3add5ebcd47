package br.com.bravodex.issuergp.data.model

import cb.d_2

/**
 * The d_2 constructor passes values by position, so reordering these String parameters would
 * silently swap fields without a compile error.
 */
data class GooglePayToken(
    val tokenReferenceId: String,
    val issuerName: String,
    val physicalPanLast4: String,
    val tokenLast4: String,
    val tokenServiceProvider: TokenServiceProvider,
    val cardNetwork: CardNetwork,
    val tokenState: TokenStatus,
    val isDefaultToken: Boolean
) {
    // Builds the model from the token info reported by Tap and Pay.
    constructor(tokenInfo: d_2) : this(
        tokenInfo.h(),
        tokenInfo.g(),
        tokenInfo.e(),
        tokenInfo.b(),
        TokenServiceProvider.fromTapAndPay(tokenInfo.j()),
        CardNetwork.fromTapAndPay(tokenInfo.i()),
        TokenStatus.fromTapAndPay(tokenInfo.k()),
        tokenInfo.f()
    )
}
