package com.ixrerex.core.plugins

import android.content.Context
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.core.views.CameraScanView

/** A camera implementation set up in a scan view. */
interface Plugin {
    fun setup(context: Context, scanView: CameraScanView, cameraCallback: CameraCallbackInterface)
    fun destroy()
    fun fillImageData(imageData: ImageData)
}
