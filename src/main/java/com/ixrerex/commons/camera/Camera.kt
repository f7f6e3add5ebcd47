package com.ixrerex.commons.camera

import android.graphics.ImageFormat
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import com.ixrerex.commons.utils.DeviceRotationManager
import java.util.concurrent.ExecutorService

/** A width and height that can be updated in place. */
data class Size(var width: Int, var height: Int)

/** One camera frame: NV21 bytes and what is known of how they were taken. */
class Frame(val data: ByteArray, val metadata: Metadata) {
    class Metadata(
        var size: Size = Size(0, 0),
        var rotation: Int = 0,
        var orientation: Int = 0,
        var iso: Int = 0,
        var shutterSpeed: Long = 0,
        var timestamp: Long = 0,
        var isPortrait: Boolean = true,
        var format: Int = ImageFormat.NV21
    ) {
        fun setImageFormat(imageFormat: Int) {
            format = imageFormat
        }

        fun copy() = Metadata(Size(size.width, size.height), rotation, orientation, iso, shutterSpeed, timestamp, isPortrait, format)
    }
}

/** Sizes and facing of the running preview. */
class PreviewProperties {
    var surface = Size(0, 0)
    var preview = Size(0, 0)
    var scaledPreview = Size(0, 0)
    var isFrontFacing = false
    var sensorRotation = 0
}

/** What is recorded with a taken image. */
class ImageData {
    enum class CameraPosition { FRONT, BACK }

    var cameraPosition = CameraPosition.BACK
    var orientationMode = 0
    val imageSize = Size(0, 0)
    var flashUsed = false

    fun setFlashMode(on: Boolean) {
        flashUsed = on
    }
}

/** Told by a camera manager of its state and of each preview frame. */
interface CameraCallbackInterface {
    fun onCameraAvailable(flashSupported: Boolean)
    fun onPreviewAvailable(properties: PreviewProperties)
    fun onPreviewFrame(frame: Frame)
    fun onCameraFallback()
}

/** A camera implementation the scanning code drives. */
interface CameraManagerInterface {
    var focusing: Boolean
    var manualFocusEnabled: Boolean
    var isPausePreview: Boolean
    val version: String
    var rotationManager: DeviceRotationManager
    var previewSize: Size
    var previewProperties: PreviewProperties
    var frameMetadata: Frame.Metadata
    var executorService: ExecutorService
    var isFlashOn: Boolean
    var isFrontFacing: Boolean
    var enableFlashOnStart: Boolean
    var cameraCallback: CameraCallbackInterface?
    var requestedSize: Size?
    val hasMultipleCameras: Boolean
    fun isFlashSupported(): Boolean
    fun changeCamera()
    fun setCameraFacing(facing: IxrerexCameraFacing)
    fun setCameraFacing(frontFacing: Boolean)
    fun requestFocus(x: Int, y: Int)
    fun setFlash(turnFlashOn: Boolean)
    fun reinitCamera()
    fun stopPreview(pause: Boolean)
    fun startPreview()
}
