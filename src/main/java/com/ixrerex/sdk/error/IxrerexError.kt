package com.ixrerex.sdk.error

import java.io.Serializable

/** An error the SDK ends with: its code, a message for the user and whether a retry may help. */
data class IxrerexError(val code: String, val message: String, val isRetryable: Boolean = false) : Serializable
