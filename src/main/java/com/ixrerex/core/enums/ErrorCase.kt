package com.ixrerex.core.enums

import com.ixrerex.defaultui.R

/**
 * Error kinds with the domain letter of their code and their message.
 */
enum class ErrorCase(val domain: String, val messageRes: Int, val retryable: Boolean) {
    CANCEL_TYPE_USER("G", R.string.ixrerex_error_cancelled, false),
    GENERAL_NETWORK_ERROR("A", R.string.ixrerex_error_connection_message, true)
}
