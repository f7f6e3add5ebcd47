package br.com.bravodex.issuergp.core

import android.app.Activity
import android.content.Context
import br.com.bravodex.issuergp.core.internal.IssuerGPInternal
import br.com.bravodex.issuergp.data.model.Callback
import br.com.bravodex.issuergp.data.model.CardNetwork
import br.com.bravodex.issuergp.data.model.GooglePayToken
import br.com.bravodex.issuergp.data.model.OnErrorCallback
import br.com.bravodex.issuergp.data.model.ProvisionInfo
import br.com.bravodex.issuergp.data.model.TokenServiceProvider
import br.com.bravodex.issuergp.util.IGpLog

/**
 * [IssuerGP] facade class provides an interface for performing interactions with Google Wallet.
 *
 * Here you can use [init] method to initialize the Service, [getTokens]
 * to get list of tokens information saved in the Google Wallet and verify
 * if certain token exists with the [containsToken] method.
 *
 * Also, you can use [executeProvisioning] or [executeProvisioningOfEncryptedCard] methods
 * to provision a new card to the Google Wallet.
 *
 * Also, you can use [tokenize] method to start a tokenization flow,
 * and with [isAvailable] verify if the service is available to use in the current device.
 *
 */
object IssuerGP {
    /**
     * The tag comes from the class name, so log lines read IssuerGP.
     */
    private val TAG = IssuerGP::class.java.simpleName
    /**
     * One shared delegate backs every public method, so all callers go through the same instance.
     */
    private val issuerGp = IssuerGPInternal()

    /**
     * Code identifier for ask card provisioning process result
     *
     */
    const val REQUEST_CODE_TOKENIZE = 12833

    /**
     * Code identifier for ask card provisioning process result
     *
     */
    const val REQUEST_PUSH_TOKENIZE = 12832

    /**
     * Method to init GooglePay service
     *
     * @param context Activity context.
     */
    @JvmStatic
    fun init(context: Context) {
        // @JvmStatic on each method lets Java call IssuerGP.init(...) and the others directly,
        // without INSTANCE.
        issuerGp.init(context)
    }

    /**
     * Check if Google Pay is available
     *
     * @returns true if the service is available.
     *
     */
    @JvmStatic
    fun isAvailable(): Boolean {
        IGpLog.d(TAG, "isAvailable method call")
        // The delegate's answer is returned as is; this facade adds only the log line.
        return issuerGp.isAvailable()
    }

    /**
     * Verify if a token exists in the Google Wallet.
     *
     * @param context Activity context.
     *
     * @param panLast4 Last four digits of the PAN.
     *
     * @param cardNetwork The card network to use [CardNetwork].
     *
     * @param tokenServiceProvider The token service provider to use [TokenServiceProvider].
     *
     * @param onResult [Callback] with the result of the operation as boolean
     */
    @JvmStatic
    fun containsToken(
        context: Context,
        panLast4: String,
        cardNetwork: CardNetwork,
        tokenServiceProvider: TokenServiceProvider,
        onResult: Callback<Boolean>
    ) {
        IGpLog.d(TAG, "containsToken method call")
        // The result comes only through onResult, because this method returns nothing; callers
        // must read it there.
        issuerGp.containsToken(context, panLast4, cardNetwork, tokenServiceProvider, onResult)
    }

    /**
     * Get the list of tokens information saved in the Google Wallet.
     *
     * @param context Activity context.
     *
     * @param onResult [Callback] with the result of the operation as [GooglePayToken] list
     */
    @Suppress("unused")
    @JvmStatic
    fun getTokens(context: Context, onResult: Callback<List<GooglePayToken>>) {
        IGpLog.d(TAG, "getTokens method call")
        // The token list comes only through onResult; nothing is returned here.
        issuerGp.getTokens(context, onResult)
    }

    /**
     * Starting a provisioning process to insert an encrypted card in the google pay wallet.
     *
     * @param activity Activity for calling startActivityForResult during provisioning.
     *
     * @param instCode Provided institution code
     *
     * @param encryptedCard Encrypted card information
     *
     * @param provisionInfo Additional user/device information
     *
     * @param onError Error callback function
     */
    @JvmStatic
    fun executeProvisioningOfEncryptedCard(
        activity: Activity,
        instCode: String,
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        onError: OnErrorCallback
    ) {
        IGpLog.d(TAG, "executeProvisioningOfEncryptedCard method call")
        // The named argument onErrorCallback selects the internal overload taking OnErrorCallback;
        // the lambda overload of this method passes onError instead.
        this.issuerGp.executeProvisioningOfEncryptedCard(
            activity,
            instCode,
            encryptedCard,
            provisionInfo,
            onErrorCallback = onError
        )
    }

    /**
     * Starting a provisioning process to insert a card in the google pay wallet.
     *
     * @param activity Activity for calling startActivityForResult during provisioning.
     *
     * @param instCode Provided institution code
     *
     * @param pushReceiptId Push receipt identifier of the card
     *
     * @param provisionInfo Additional user/device information
     *
     * @param onError Error callback function
     */
    @JvmStatic
    fun executeProvisioning(
        activity: Activity,
        instCode: String,
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        onError: (Throwable) -> Unit
    ) {
        IGpLog.d(TAG, "executeProvisioning method call")
        // The named argument onError routes the Kotlin lambda to its own internal overload; the
        // OnErrorCallback variant below uses onErrorInterface.
        this.issuerGp.executeProvisioning(
            activity,
            instCode,
            pushReceiptId,
            provisionInfo,
            onError = onError
        )
    }

    /**
     * Starting a provisioning process to insert a card in the google pay wallet.
     *
     * @param activity  Activity for calling startActivityForResult during provisioning.
     *
     * @param instCode Provided institution code
     *
     * @param pushReceiptId Push receipt identifier of the card
     *
     * @param provisionInfo Additional user/device information
     *
     * @param onError Failure callback function
     */
    @JvmStatic
    fun executeProvisioning(
        activity: Activity,
        instCode: String,
        pushReceiptId: String,
        provisionInfo: ProvisionInfo,
        onError: OnErrorCallback
    ) {
        IGpLog.d(TAG, "executeProvisioning method call")
        // This overload and the lambda one differ only in the error callback type, so each must
        // keep its own named argument.
        this.issuerGp.executeProvisioning(
            activity,
            instCode,
            pushReceiptId,
            provisionInfo,
            onErrorInterface = onError
        )
    }

    /**
     * Starting a provisioning process to insert an encrypted card in the google pay wallet.
     *
     * @param activity Activity for calling startActivityForResult during provisioning.
     *
     * @param instCode Provided institution code
     *
     * @param encryptedCard Encrypted card information
     *
     * @param provisionInfo Additional user/device information
     *
     * @param onError Error callback function
     */
    @JvmStatic
    fun executeProvisioningOfEncryptedCard(
        activity: Activity,
        instCode: String,
        encryptedCard: String,
        provisionInfo: ProvisionInfo,
        onError: (Throwable) -> Unit
    ) {
        IGpLog.d(TAG, "executeProvisioningOfEncryptedCard method call")
        // The lambda variant passes onError, unlike the OnErrorCallback variant above.
        this.issuerGp.executeProvisioningOfEncryptedCard(
            activity,
            instCode,
            encryptedCard,
            provisionInfo,
            onError = onError
        )
    }

    /**
     * Method to Tokenize a Card
     *
     * @param activity Activity for calling startActivityForResult.
     *
     * @param tokenReferenceId The token Reference Id.
     *
     * @param provisionInfo Additional user/device information [ProvisionInfo].
     *
     * @param onError Error callback function
     */
    @JvmStatic
    fun tokenize(
        activity: Activity,
        tokenReferenceId: String,
        provisionInfo: ProvisionInfo,
        onError: (Throwable) -> Unit
    ) {
        // The log text says GPTokenize, not tokenize, so search logs for that word.
        IGpLog.d(TAG, "GPTokenize method call")
        this.issuerGp.tokenize(activity, tokenReferenceId, provisionInfo, onError)
    }
}
