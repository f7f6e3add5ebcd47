/*
 * Holds one process-wide IssuerGpInstance: the first one passed to initializeIssuerGp is kept, and
 * isInitialized reports whether any has been stored.
 */
package br.com.bravodex.issuergp.core.internal

import android.annotation.SuppressLint
import br.com.bravodex.issuergp.util.IGpLog
import br.com.bravodex.issuersdk.internal.IssuerSdkLogger

object IssuerGpProvider {

    @SuppressLint("StaticFieldLeak")
    private var instance: IssuerGpInstance? = null
    private val TAG = IssuerGpProvider::class.java.simpleName

    fun initializeIssuerGp(issuerGp: IssuerGpInstance) {
        // Later calls keep the first instance but still reinitialize the logger with the new
        // argument's context.
        instance ?: let {
            instance = issuerGp
        }
        IssuerSdkLogger.initializeLogger(issuerGp.context)
        IGpLog.d(TAG, "Initialized IssuerGP")
    }

    /**
     * Indicates whether IssuerGP has been initialized
     */
    fun isInitialized() = getInstance()?.let { true } ?: false

    private fun getInstance(): IssuerGpInstance? = instance

}
