package com.jallelor.sdk.capture

import android.content.Context
import android.graphics.SurfaceTexture
import com.jallelor.sdk.result.CameraResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The camera preview as its texture and lighting collectors see it: the surface it draws on, who is
 * told about light, and where its errors go. The session's camera preview ([CameraPreview]) is one.
 */
internal interface CameraPreviewScope {
    val context: Context
    val callback: Callback
    val eventFlow: MutableSharedFlow<CameraResult>

    /** Told about the lighting model and the exposure lock. */
    interface Callback {
        fun onCameraLockingFlagUpdated(locked: Boolean)
        fun onLightingInitialized()
        fun onModelLoading()
    }

    fun setTexture(texture: SurfaceTexture)

    fun attachTexture(texture: SurfaceTexture)

    fun stop()
}
