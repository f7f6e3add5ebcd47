package com.jallelor.sdk.camera

import android.content.Context
import android.graphics.SurfaceTexture
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.result.CameraContract

/** The session's camera with the surface the app gave for its preview. */
class CameraSource(
    private val context: Context,
    private val options: BlurOptions,
    private val texture: SurfaceTexture?,
) : CameraContract {
    override fun surfaceTexture(): SurfaceTexture? = texture
}
