/*
 * Collects a card's provisioning details through a fluent builder and turns them into a read-only
 * ProvisionInfo. The private constructor means instances come only from Builder.build(). Each
 * setter stores one value and returns the same builder, so calls can chain in any order before
 * build.
 */
package br.com.bravodex.issuergp.data.model

import br.com.bravodex.issuergp.exception.IssuerGPException

class ProvisionInfo private constructor(
    val tokenServiceProvider: TokenServiceProvider,
    val cardNetwork: CardNetwork,
    val displayName: String,
    val lastDigits: String,
    val userAddress: UserAddress
) {

    /**
     * Nullable fields are the required ones. displayName and lastDigits default to empty strings
     * and are never rejected. Being a data class, the builder gets generated equals and copy over
     * its pending values.
     */
    data class Builder(
        private var tokenServiceProvider: TokenServiceProvider? = null,
        private var cardNetwork: CardNetwork? = null,
        private var displayName: String = "",
        private var lastDigits: String = "",
        private var userAddress: UserAddress? = null
    ) {

        /**
         * build checks token service provider, card network, then user address, and throws at the
         * first null, so only that one is named.
         */
        private fun missingParameterError(message: String): IssuerGPException =
            IssuerGPException(message)

        /**
         * Calling a setter again replaces the earlier value.
         */
        fun tokenServiceProvider(tokenServiceProvider: TokenServiceProvider) =
            apply {
                this.tokenServiceProvider = tokenServiceProvider
            }

        fun cardNetwork(cardNetwork: CardNetwork) =
            apply {
                this.cardNetwork = cardNetwork
            }

        fun displayName(displayName: String) =
            apply {
                this.displayName = displayName
            }

        fun lastDigits(lastDigits: String) =
            apply {
                this.lastDigits = lastDigits
            }

        fun userAddress(userAddress: UserAddress) =
            apply {
                this.userAddress = userAddress
            }

        // Fails with an IssuerGPException when a required parameter was not set.
        fun build(): ProvisionInfo =
            ProvisionInfo(
                tokenServiceProvider
                    ?: throw missingParameterError("Missing token service provider parameter"),
                cardNetwork
                    ?: throw missingParameterError("Missing card network parameter"),
                displayName,
                lastDigits,
                userAddress
                    ?: throw missingParameterError("Missing user address parameter")
            )
    }
}
