/*
 * Bundles the panLast4 string with a CardNetwork and TokenServiceProvider; data-class equality
 * compares all three fields.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.model.TokenServiceProvider

data class ContainsTokenPlugin(val panLast4: String, val cardNetwork: CardNetwork, val tokenServiceProvider: TokenServiceProvider)
