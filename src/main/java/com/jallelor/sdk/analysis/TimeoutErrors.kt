package com.jallelor.sdk.analysis

import com.jallelor.sdk.messages.ResponseTypes

/**
 * Codes are compared exactly, so any other casing or spacing does not count.
 */
internal object TimeoutErrors {

    /** True for a user timeout and also for a "not_supported" error. */
    @JvmStatic
    fun isUserTimeout(error: ResponseTypes.ErrorResponse): Boolean {
        return error.code == "user_timeout" || error.code == "not_supported"
    }
}
