package com.ixrerex.sdk.retry

/** Why a scan part asks for a retry: a code and a message for the user. */
data class IxrerexRetryReason(val code: Int, val message: String)
