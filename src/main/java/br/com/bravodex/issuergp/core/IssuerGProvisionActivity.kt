package br.com.bravodex.issuergp.core

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import br.com.bravodex.issuergp.data.model.ProvisioningResult

/**
 * [IssuerGProvisionActivity] handles the result from provisioning activity and provides a
 * easy method to use the result in your activity, without the necessity of treat the ActivityResult
 * using [IssuerGPUtil].
 *
 */
abstract class IssuerGProvisionActivity : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Super runs first, so fragments and other handlers still receive the result.
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes get the same handling; any other code reaches only super and never
        // onProvisionResult.
        if (requestCode == IssuerGP.REQUEST_PUSH_TOKENIZE) {
            val provisioningResult = IssuerGPUtil.retrieveProvisioningResult(resultCode, data)
            onProvisionResult(provisioningResult)
        } else if (requestCode == IssuerGP.REQUEST_CODE_TOKENIZE) {
            val provisioningResult = IssuerGPUtil.retrieveProvisioningResult(resultCode, data)
            onProvisionResult(provisioningResult)
        }
    }

    /**
     * Function to retrieve the provisioning result in the activity
     *
     * @param provisioningResult [ProvisioningResult]
     */
    abstract fun onProvisionResult(provisioningResult: ProvisioningResult)

}
