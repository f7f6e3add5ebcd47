/*
 * Job that asks a client from ValueList whether a card, identified by its last four PAN digits,
 * network and token service provider, is already tokenized. It reports the Boolean answer or a
 * mapped error through the given Callback. The answer arrives later in a completion listener,
 * while failures thrown while building or sending the request are caught at once and reported
 * through the same onError path.
 */
package br.com.bravodex.issuergp.jobs

import android.content.Context
import br.com.bravodex.issuergp.data.model.Callback
import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.model.TokenServiceProvider
import br.com.bravodex.issuergp.util.IGpLog
import br.com.bravodex.issuergp.util.extensions.mapToIssuerGpError
import br.com.bravodex.issuergp.util.extensions.mapToTapAndPay
import cb.TokenRequest
import za.ValueList

internal class ContainsTokenJob(
    private val context: Context,
    private val panLast4: String,
    private val cardNetwork: CardNetwork,
    private val tokenServiceProvider: TokenServiceProvider,
    private val onResult: Callback<Boolean>
) : Job() {

    override fun execute(): Any {
        return try {
            val tapAndPay = ValueList.getClient(context)

            val request = TokenRequest.Builder()
                .setPanLast4(panLast4)
                .setCardNetwork(cardNetwork.mapToTapAndPay())
                .setTokenServiceProvider(tokenServiceProvider.mapToTapAndPay())
                .build()

            // The listener runs later; execute returns at once with the value of
            // addOnCompleteListener, not with the answer.
            tapAndPay.isTokenized(request)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful()) {
                        onResult.onFinish(task.getResult())
                    } else {
                        task.getException()?.let {
                            val issuerGpError = it.mapToIssuerGpError()

                            IGpLog.d(TAG, "Contains Tokens Exception: $issuerGpError")

                            onResult.onError(issuerGpError)
                        }
                    }
                }
        } catch (e: Throwable) {
            val issuerGpError = e.mapToIssuerGpError()

            IGpLog.d(TAG, "Contains Tokens Result: $issuerGpError")

            onResult.onError(issuerGpError)
            Unit
        }
    }

    private companion object {
        val TAG: String = ContainsTokenJob::class.java.simpleName
    }
}
