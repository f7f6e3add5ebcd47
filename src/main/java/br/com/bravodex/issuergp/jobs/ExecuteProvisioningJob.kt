/*
 * Fetches an OPC for a push receipt through the operations service, then, in the service's result
 * callback, builds a request from the provision info plus the OPC bytes and passes it to a client
 * with the activity and IssuerGP.REQUEST_PUSH_TOKENIZE. Any failure, whether reported by the
 * service or thrown while building or sending, is mapped with mapToIssuerGpError unless it already
 * is an IssuerGPException, logged, and given to at most one error handler. Nothing runs until
 * execute is called.
 */
package br.com.bravodex.issuergp.jobs

import android.app.Activity

import br.com.bravodex.issuergp.core.IssuerGP
import br.com.bravodex.issuergp.data.model.OnErrorCallback
import br.com.bravodex.issuergp.data.model.ProvisionInfo
import br.com.bravodex.issuergp.data.service.GpOperationsImpl
import br.com.bravodex.issuergp.data.service.GpOperationsService
import br.com.bravodex.issuergp.exception.IssuerGPException
import br.com.bravodex.issuergp.util.IGpLog
import br.com.bravodex.issuergp.util.extensions.mapToIssuerGpError
import br.com.bravodex.issuergp.util.extensions.mapToTapAndPay

import cb.c_2

import za.a_2
import za.b_2

internal class ExecuteProvisioningJob(
    private val activity: Activity,
    private val pushReceiptId: String,
    private val provisionInfo: ProvisionInfo,
    private val instCode: String,
    private val service: GpOperationsService = GpOperationsImpl,
    private val onErrorCallback: OnErrorCallback?,
    private val onError: ((Throwable) -> Unit)?
) : Job() {

    override fun execute() {
        service.getOpcByReceiptId(
            pushReceiptId = pushReceiptId,
            provisionInfo = provisionInfo,
            instCode = instCode,
            onResult = { error, opc ->
                try {
                    // Only a null error lets opc be read; the other branch never touches it.
                    if (error == null) {
                        val client: b_2 = a_2.a(activity)
                        val request: c_2 = c_2.a_2()
                            .b(provisionInfo.displayName)
                            .c(provisionInfo.lastDigits)
                            .d(provisionInfo.cardNetwork.mapToTapAndPay())
                            .f(provisionInfo.tokenServiceProvider.mapToTapAndPay())
                            .e(opc.toByteArray())
                            .g(provisionInfo.userAddress.mapToTapAndPay())
                            .a()
                        client.a(activity, request, IssuerGP.REQUEST_PUSH_TOKENIZE)
                        // Returning here skips the throw below, so success never enters the catch
                        // block.
                        return@getOpcByReceiptId
                    }
                    // Rethrowing the service error sends it through the same mapping and reporting
                    // as exceptions raised while building the request.
                    throw error
                } catch (originalError: Throwable) {
                    val mappedError = if (originalError is IssuerGPException) {
                        originalError
                    } else {
                        originalError.mapToIssuerGpError()
                    }
                    IGpLog.d(TAG, "Execute Provisioning Result: $mappedError")
                    // onError wins when set, since its invoke yields Unit rather than null;
                    // onErrorCallback is used only when onError is null.
                    onError?.invoke(mappedError) ?: onErrorCallback?.onError(mappedError)
                }
            }
        )
    }

    private companion object {
        private val TAG: String = ExecuteProvisioningJob::class.java.simpleName
    }
}
