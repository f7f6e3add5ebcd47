/*
 * Pairs a tokenReferenceId string with a ProvisionInfo in an immutable data class.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.ProvisionInfo

data class TokenizeDataPlugin(val tokenReferenceId: String, val provisionInfo: ProvisionInfo)
