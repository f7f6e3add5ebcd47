package br.com.bravodex.issuergp.core

import android.app.Activity
import android.content.Intent
import br.com.bravodex.issuergp.data.model.ProvisioningResult

/**
 * [IssuerGPUtil] helper object to simplify callback of Google Wallet.
 *
 */
object IssuerGPUtil {
    /**
     * Function to simplify activity callback of Google Wallet.
     *
     * @param [resultCode] The integer data provided by onActivityResult.
     * @param [data] The [Intent] provided by onActivityResult.
     */
    fun retrieveProvisioningResult(resultCode: Int, data: Intent?): ProvisioningResult {
        // Success needs both RESULT_OK and an intent; the token id is still null when the extra is
        // absent.
        return if (resultCode == Activity.RESULT_OK && data != null) {
            ProvisioningResult(
                true,
                data.getStringExtra("extra_issuer_token_id")
            )
        } else {
            ProvisioningResult(false)
        }
    }
}
