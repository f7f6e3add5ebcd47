/*
 * Gets an opc for the encrypted card from the service, then launches a push-tokenize request built
 * from provisionInfo and that opc. Service errors and anything thrown while building or launching
 * the request go through one catch block. There the error is turned into an IssuerGPException,
 * logged, and passed to one error handler.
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
import provisioning.DetectionTask
import za.ValueList

/**
 * The service defaults to GpOperationsImpl. Both error handlers are optional and may be null.
 */
internal class ExecuteProvisioningOfEncryptedCardJob(
    private val activity: Activity,
    private val encryptedCard: String,
    private val provisionInfo: ProvisionInfo,
    private val instCode: String,
    private val service: GpOperationsService = GpOperationsImpl,
    private val onErrorCallback: OnErrorCallback?,
    private val onError: Function1<Throwable, Unit>?,
) : Job() {

    override fun execute() {
        // Nothing runs after this call in execute itself; all the work happens in the result
        // lambda.
        service.getOpcByEncryptedCard(
            encryptedCard = encryptedCard,
            provisionInfo = provisionInfo,
            instCode = instCode
        ) { error, opc ->
            try {
                // A non-null error is rethrown so that the same catch block handles both service
                // failures and exceptions from building or launching the request.
                if (error == null) {
                    // Hands the card payload to the wallet; the result arrives with request code 12832
                    ValueList.create(activity).launch(
                        activity,
                        DetectionTask.Builder()
                            .setDisplayName(provisionInfo.displayName)
                            .setLastDigits(provisionInfo.lastDigits)
                            .setCardNetwork(provisionInfo.cardNetwork.mapToTapAndPay())
                            .setTokenServiceProvider(provisionInfo.tokenServiceProvider.mapToTapAndPay())
                            .setPayload(opc.toByteArray())
                            .setUserAddress(provisionInfo.userAddress.mapToTapAndPay())
                            .build(),
                        IssuerGP.REQUEST_PUSH_TOKENIZE
                    )
                } else throw error
            } catch (throwable: Throwable) {
                // An IssuerGPException passes through unchanged, and any other Throwable is
                // mapped, so the handlers always receive an IssuerGPException.
                val issuerGPException: IssuerGPException = when (throwable) {
                    is IssuerGPException -> throwable
                    else -> throwable.mapToIssuerGpError()
                }
                IGpLog.e(
                    TAG,
                    issuerGPException.message.orEmpty(),
                    issuerGPException
                )
                IGpLog.d(
                    TAG,
                    "Execute Provisioning Of Encrypted Card Result: $issuerGPException"
                )
                // Only one handler is notified, and onError takes precedence. If both are null,
                // the error is only logged.
                if (onError != null) {
                    onError.invoke(issuerGPException)
                } else {
                    onErrorCallback?.onError(issuerGPException)
                }
            }
        }
    }

    companion object {
        /**
         * Tags every log line from this job with the class's simple name.
         */
        val TAG: String = ExecuteProvisioningOfEncryptedCardJob::class.java.simpleName
    }
}
