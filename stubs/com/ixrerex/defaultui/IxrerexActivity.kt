// Stand-in for the verification SDK's own screen (the SDK and its scanning engine are outside
// code, not rebuilt here). It takes the token the wrapper fetched and ends like the SDK does: a
// result intent with EXTRA_RESULT. The stand-in reads no camera: as it opens it scans the next
// document the run supplies through `documents` and ends with that document's data, under new ids
// for the workflow execution and the account, as the verification server would give them. With
// no document supplied it stays open, and closing it ends the run as cancelled by the user.
package com.ixrerex.defaultui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixrerex.core.enums.ErrorCase
import com.ixrerex.core.error.Error
import com.ixrerex.nv.NetverifyDocumentData
import com.ixrerex.sdk.result.IxrerexResult
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

class IxrerexActivity : Activity() {
    companion object {
        const val EXTRA_TOKEN = "com.ixrerex.defaultui.EXTRA_TOKEN"
        const val EXTRA_DATACENTER = "com.ixrerex.defaultui.EXTRA_DATACENTER"
        const val EXTRA_CUSTOM_THEME = "com.ixrerex.defaultui.EXTRA_CUSTOM_THEME"
        const val EXTRA_RESULT = "com.ixrerex.defaultui.EXTRA_RESULT"

        /** The documents shown to the camera, supplied by the run: each screen that opens scans the next. */
        @JvmField
        val documents: Queue<NetverifyDocumentData> = ConcurrentLinkedQueue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra(EXTRA_CUSTOM_THEME, 0).takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixrerex_activity_sdk)
        (findViewById<View>(R.id.ixrerex_sdk_title) as TextView).text =
            "${getString(R.string.ixrerex_sdk_title)} (${intent.getStringExtra(EXTRA_DATACENTER)})"
        findViewById<View>(R.id.ixrerex_sdk_close)!!.setOnClickListener { cancel() }
        documents.poll()?.let { scanned(it) }
    }

    private fun scanned(document: NetverifyDocumentData) {
        val result = IxrerexResult(true, UUID.randomUUID().toString(), null, UUID.randomUUID().toString(), document)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancel()
    }

    private fun cancel() {
        val result = IxrerexResult(false, null, Error(ErrorCase.CANCEL_TYPE_USER).getIxrerexError(this))
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }
}
