/*
 * Shared SDK logger whose messages are prefixed with the ISSUER_GPAY module name.
 */
package br.com.bravodex.issuergp.util

import br.com.bravodex.issuersdk.internal.IssuerSdkLogger

internal object IGpLog : IssuerSdkLogger.HstLogger() {

    override fun getLoggerRefInstance() = IssuerSdkLogger.LoggerRef.ISSUER_GPAY
}
