package com.jallelor.sdk.capture

import android.content.Context
import android.graphics.SurfaceTexture
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.result.CameraResult
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** The camera preview as its texture and lighting collectors see it: the surface it draws on and who is told about light. */
internal class CameraPreviewScope(
    val context: Context,
    val callback: Callback,
    val eventFlow: MutableSharedFlow<CameraResult>,
    private val controller: CameraController,
) : BaseCoroutineScope() {
    /** Told about the lighting model and the exposure lock. */
    interface Callback {
        fun onCameraLockingFlagUpdated(locked: Boolean)
        fun onLightingInitialized()
        fun onModelLoading()
    }

    var texture: SurfaceTexture? = null
        private set

    fun setTexture(texture: SurfaceTexture) {
        this.texture = texture
    }

    fun attachTexture(texture: SurfaceTexture) = controller.bindTexture(texture)
}
