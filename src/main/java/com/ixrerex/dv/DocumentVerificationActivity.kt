/*
 * Turns the outcome of the wrapped verification flow into extras on the result Intent, all keyed
 * under a DocumentVerificationSDK prefix. A cancel stores a null scan reference plus the error's
 * code and message. A finished result stores its workflow execution id as the scan reference and
 * yields RESULT_OK only on success.
 */
package com.ixrerex.dv

import android.app.Activity
import android.content.Intent
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.wrapper.IntermediateActivity

class DocumentVerificationActivity : IntermediateActivity() {
    override fun handleCancel(intent: Intent, error: IxrerexError) {
        // Casting null to String? picks the String overload of putExtra, so the key is present
        // with a null value.
        intent.putExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_SCAN_REFERENCE", null as String?)
        intent.putExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_CODE", error.code)
        intent.putExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_MESSAGE", error.message)
    }

    override fun handleResult(intent: Intent, result: IxrerexResult?): Int {
        // A null result or a false isSuccess leaves this as RESULT_CANCELED.
        var resultCode = Activity.RESULT_CANCELED;
        intent.putExtra(
            "com.ixrerex.dv.DocumentVerificationSDK.EXTRA_SCAN_REFERENCE",
            result?.workflowExecutionId
        )
        if (result?.isSuccess == true) {
            resultCode = Activity.RESULT_OK
        } else {
            // If result itself is null, both error extras are stored as null.
            intent.putExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_CODE", result?.error?.code)
            intent.putExtra("com.ixrerex.dv.DocumentVerificationSDK.EXTRA_ERROR_MESSAGE", result?.error?.message)
        }
        return resultCode;
    }
}
