/*
 * Outcome of a token request: a success flag plus its payload string.
 */
package com.ixrerex.wrapper.token

data class TokenResult(
    val success: Boolean,
    val data: String
)
