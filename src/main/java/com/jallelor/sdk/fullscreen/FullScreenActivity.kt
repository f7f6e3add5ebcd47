package com.jallelor.sdk.fullscreen

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.jallelor.sdk.SessionEvents
import com.jallelor.sdk.animation.SdkState
import com.jallelor.sdk.result.toFaceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The liveness preview screen (the activity_full_screen layout): its oval overlay and the
 * overlay's instruction show the guidance the running session's face analysis gives.
 */
class FullScreenActivity : Activity() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FullScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val main = Handler(Looper.getMainLooper())
        scope.launch {
            SessionEvents.guidance.collect { main.post { binding.hovalView.updateState(SdkState.Guidance(it.toFaceState())) } }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
