/*
 * Guards calls that need the module to be initialized. valid() asks the provider, and throws
 * IssuerGPException with MESSAGE_ERROR when the provider reports that it is not initialized.
 */
package br.com.bravodex.issuergp.validators

import br.com.bravodex.issuergp.core.internal.IssuerGpProvider
import br.com.bravodex.issuergp.exception.IssuerGPException
import br.com.bravodex.issuergp.util.IGpLog

/**
 * The default is the IssuerGpProvider object, and passing another provider changes what valid()
 * consults.
 */
internal class SdkInitializerValidator(private val provider: IssuerGpProvider = IssuerGpProvider) : ValidatorIssuerGp() {

    companion object {
        private val TAG = SdkInitializerValidator::class.java.simpleName
        const val MESSAGE_ERROR = "Module [IssuerGP] was not initialized! Please call init()"
    }

    override fun valid() {
        if (!provider.isInitialized()) {
            IGpLog.d(TAG, "Sdk Initialized Status: ${provider.isInitialized()}")
            throw IssuerGPException(MESSAGE_ERROR)
        }
    }
}
