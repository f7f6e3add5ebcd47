/*
 * Holds settings for a token request and derives the Basic authorization header and regional host
 * from them.
 */
package com.ixrerex.wrapper.token

import android.util.Base64
import com.ixrerex.core.enums.IxrerexDataCenter

data class TokenConfig(
    val apiToken: String?,
    val apiSecret: String?,
    val dataCenter: IxrerexDataCenter,
    val data: String,
    val userAgent: String,
    val accountId: String? = null
) {

    /**
     * A null token or secret is interpolated as the text "null"; NO_WRAP keeps the encoded header
     * on one line.
     */
    val authorization: String =
        Base64.encodeToString(
            "$apiToken:$apiSecret".toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        ).let { "Basic $it" }

    val url: String = when (dataCenter) {
        IxrerexDataCenter.US -> "amer-1.ixrerex.ai"
        IxrerexDataCenter.EU -> "emea-1.ixrerex.ai"
        IxrerexDataCenter.SG -> "apac-1.ixrerex.ai"
    }
}
