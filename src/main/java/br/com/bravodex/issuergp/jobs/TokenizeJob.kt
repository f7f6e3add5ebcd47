/*
 * Starts card tokenization through the client from ValueList.getClient, passing the token
 * reference and ProvisionInfo fields converted by mapToTapAndPay. Any throwable raised on the way
 * is converted by mapToIssuerGpError, logged and handed to onError.
 */
package br.com.bravodex.issuergp.jobs

import android.app.Activity
import br.com.bravodex.issuergp.core.IssuerGP
import br.com.bravodex.issuergp.data.model.ProvisionInfo
import br.com.bravodex.issuergp.util.IGpLog
import br.com.bravodex.issuergp.util.extensions.mapToIssuerGpError
import br.com.bravodex.issuergp.util.extensions.mapToTapAndPay
import za.ValueList

/**
 * onError is optional; when it is null, a failure is only logged and execute returns normally.
 */
class TokenizeJob(
    private val activity: Activity,
    private val tokenReferenceId: String,
    private val provisionInfo: ProvisionInfo,
    private val onError : ((Throwable) -> Unit)?) : Job() {

    private companion object {
        private val TAG = TokenizeJob::class.java.simpleName
    }

    override fun execute() {
        try {
            // Because the whole call chain sits inside the try, failures from getClient and from
            // the mapping extensions are also converted below, not only failures of tokenize.
            ValueList.getClient(activity)
                .tokenize(
                    activity,
                    tokenReferenceId,
                    provisionInfo.tokenServiceProvider.mapToTapAndPay(),
                    provisionInfo.displayName,
                    provisionInfo.cardNetwork.mapToTapAndPay(),
                    // request code of the tokenize result
                    IssuerGP.REQUEST_CODE_TOKENIZE
                )
        } catch (e: Throwable) {
            val issuerGPError = e.mapToIssuerGpError()
            IGpLog.d(TAG, "Get Tokens Result: $issuerGPError")
            // The elvis return runs only when onError is null, and as the last statement it has
            // the same effect as falling through.
            onError?.invoke(issuerGPError) ?: return
        }
    }
}
