package br.com.bravodex.issuergp.data.model

/**
 * The card holder's address, sent to the issuer as billing address and to the wallet.
 */
data class UserAddress(
    val name: String = "",
    val address1: String = "",
    val address2: String = "",
    val city: String = "",
    val state: String = "",
    val countryCode: String = "",
    val postalCode: String = "",
    val phoneNumber: String = ""
)
