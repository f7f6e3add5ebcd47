// Stand-in for the identity verification SDK (outside code): the screen NetverifySDK's intent opens, which hands the result back under the NetverifySDK keys.
package com.ixrerex.nv

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.wrapper.IntermediateActivity

/** The screen NetverifySDK's intent opens; it hands the result back under the NetverifySDK keys. */
class NetverifyActivity : IntermediateActivity() {
    override fun handleCancel(intent: Intent, error: IxrerexError) {
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE", null as String?)
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE", error.code)
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE", error.message)
    }

    override fun handleResult(intent: Intent, result: IxrerexResult?): Int {
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE", result?.workflowExecutionId)
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ACCOUNT_ID", result?.accountId)
        if (result?.isSuccess == true) {
            intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_DATA", result.document as Parcelable?)
            return Activity.RESULT_OK
        }
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE", result?.error?.code)
        intent.putExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE", result?.error?.message)
        return Activity.RESULT_CANCELED
    }
}
