/*
 * Module-internal immutable value grouping instCode, an encryptedCard string and a ProvisionInfo.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.ProvisionInfo

internal data class ProvisioningEncDataPlugin(val instCode: String, val encryptedCard: String, val provisionInfo: ProvisionInfo)
