package br.com.bravodex.issuergp.data.model

/**
 * The result of a provisioning call
 *
 * @property wasSuccessful Indicates if the provisioning was successful.
 * @property tokenId The id of the provisioned token, if any.
 */
data class ProvisioningResult(val wasSuccessful: Boolean, val tokenId: String? = null)
