package com.ixrerex.core.error

import android.content.Context
import com.ixrerex.core.enums.ErrorCase
import com.ixrerex.sdk.error.IxrerexError

/**
 * An error of the SDK: its case plus a detail and a sub-detail code. The public code is the
 * case's domain letter followed by five digits, e.g. A00000.
 */
class Error(val errorCase: ErrorCase, val detail: Int = 0, val subDetail: Int = 0) {
    val code: String
        get() = String.format(java.util.Locale.ENGLISH, "%s%02d%03d", errorCase.domain, detail, subDetail)

    fun getIxrerexError(context: Context): IxrerexError =
        IxrerexError(code, context.getString(errorCase.messageRes), errorCase.retryable)
}
