/*
 * Module-internal immutable value grouping instCode, pushReceiptId and a ProvisionInfo together.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.ProvisionInfo

internal data class ProvisioningDataPlugin(val instCode: String, val pushReceiptId: String, val provisionInfo: ProvisionInfo)
