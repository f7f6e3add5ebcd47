/*
 * Wraps a read-only List of GooglePayToken; equality delegates to the list's own equals.
 */
package com.prinovik.activities.googlePaySdk.model

import br.com.bravodex.issuergp.data.model.GooglePayToken

data class TokensPlugin(val tokens: List<GooglePayToken>)
