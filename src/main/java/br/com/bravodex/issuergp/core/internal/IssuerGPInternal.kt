/*
 * Serves as the SDK's internal entry point: each provisioning or token operation builds a job from
 * its arguments, attaches an SdkInitializerValidator, then executes it. Separately, init wraps an
 * application context in an IssuerGpInstance and hands it to IssuerGpProvider. isAvailable is the
 * only job-based operation that runs with no validator attached.
 */
package br.com.bravodex.issuergp.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context

import br.com.bravodex.issuergp.data.model.Callback
import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.model.GooglePayToken
import br.com.bravodex.issuergp.data.model.OnErrorCallback
import br.com.bravodex.issuergp.data.model.ProvisionInfo
import br.com.bravodex.issuergp.data.model.TokenServiceProvider
import br.com.bravodex.issuergp.jobs.ContainsTokenJob
import br.com.bravodex.issuergp.jobs.ExecuteProvisioningJob
import br.com.bravodex.issuergp.jobs.ExecuteProvisioningOfEncryptedCardJob
import br.com.bravodex.issuergp.jobs.GetTokensJob
import br.com.bravodex.issuergp.jobs.IsAvailableJob
import br.com.bravodex.issuergp.jobs.TokenizeJob
import br.com.bravodex.issuergp.validators.SdkInitializerValidator

internal class IssuerGPInternal {

    fun executeProvisioning(
        activity: Activity,
        instCode: String,
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        onErrorInterface: OnErrorCallback? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Arguments reach the job in a different order from this method's parameters:
        // pushReceiptId and provisionInfo come before instCode. Reordering either signature needs
        // a matching change here. Both error handlers default to null and go by name, so either
        // may be absent.
        ExecuteProvisioningJob(
            activity,
            pushReceiptId,
            provisionInfo,
            instCode,
            onErrorCallback = onErrorInterface,
            onError = onError
        )
            .addValidator(SdkInitializerValidator())
            .valid()
            .execute()
    }

    fun init(context: Context) {
        // An Application is kept as is, and any other context, such as an Activity, is swapped for
        // its application context before being stored.
        val appContext = if (context is Application) {
            context
        } else {
            context.applicationContext
        }

        IssuerGpProvider.initializeIssuerGp(
            IssuerGpInstance(
                appContext
            )
        )
    }

    fun containsToken(
        context: Context,
        panLast4: String,
        cardNetwork: CardNetwork,
        tokenServiceProvider: TokenServiceProvider,
        onResult: Callback<Boolean>
    ) {
        // The answer comes back asynchronously through onResult instead of a return value.
        ContainsTokenJob(
            context,
            panLast4,
            cardNetwork,
            tokenServiceProvider,
            onResult
        ).addValidatorAndExec(SdkInitializerValidator())
            .execute()
    }

    fun tokenize(
        activity: Activity,
        tokenReferenceId: String,
        provisionInfo: ProvisionInfo,
        onError: ((Throwable) -> Unit)? = null
    ) {
        TokenizeJob(
            activity,
            tokenReferenceId,
            provisionInfo,
            onError = onError
        ).addValidatorAndExec(SdkInitializerValidator())
            .execute()
    }

    fun executeProvisioningOfEncryptedCard(
        activity: Activity,
        instCode: String,
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        onErrorCallback: OnErrorCallback? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // This uses the same chain as executeProvisioning, with encryptedCard in the slot that
        // pushReceiptId takes there.
        ExecuteProvisioningOfEncryptedCardJob(
            activity,
            encryptedCard,
            provisionInfo,
            instCode,
            onErrorCallback = onErrorCallback,
            onError = onError
        )
            .addValidator(SdkInitializerValidator())
            .valid()
            .execute()
    }

    fun isAvailable(): Boolean {
        // The job's Boolean is returned directly to the caller.
        return IsAvailableJob().execute()
    }

    fun getTokens(context: Context, onResult: Callback<List<GooglePayToken>>) {
        GetTokensJob(context, onResult)
            .addValidatorAndExec(SdkInitializerValidator())
            .execute()
    }
}
