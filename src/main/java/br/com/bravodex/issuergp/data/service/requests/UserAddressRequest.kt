package br.com.bravodex.issuergp.data.service.requests

/**
 * Billing address part of the issuer requests.
 */
data class UserAddressRequest(
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val postalCode: String,
    val countryCode: String
)
