/*
 * Runs a TokenTask on the IO dispatcher and posts its TokenResult to the handler from the main
 * thread; the returned Job allows cancellation.
 */
package com.ixrerex.wrapper.token

import android.os.Handler
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TokenHelper {

    @JvmStatic
    fun configure(tokenConfig: TokenConfig, handler: Handler): Job = CoroutineScope(Dispatchers.IO).launch {
        val result: TokenResult = TokenTask(tokenConfig).execute()
        withContext(Dispatchers.Main) {
            // The result travels in msg.obj, so handlers cast it back to TokenResult.
            val msg = Message()
            msg.obj = result
            handler.sendMessage(msg)
        }
    }
}
