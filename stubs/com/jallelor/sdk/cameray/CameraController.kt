// Stand-in for the device camera of the liveness SDK (com.jallelor.sdk): no camera is driven. The
// controller opens the first camera asked for at once with a 640x480 preview, and hands on as
// camera events the frames the run supplies through CameraControllerBuilder.frames.
package com.jallelor.sdk.cameray

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.CameraHandler
import com.jallelor.sdk.device.CameraDeviceInfo
import com.jallelor.sdk.options.CaptureOptions
import com.jallelor.sdk.result.LightingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CameraController internal constructor(camera: CameraFacing, private val listener: Listener) {
    interface Listener {
        fun onError(exception: Exception)
        fun onStateChanged(state: State, exception: Exception?)
        fun onFrame(frame: CapturedFrame)
        fun onEvent(event: CameraEvent?)
        fun onFrameRendered()
        fun onFocusChanged(focused: Boolean)
        fun onOpened(config: CameraConfig, size: Size)
    }

    enum class State { OPENED, CLOSED }

    private val size = Size(640, 480)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val config = CameraConfig(camera, 0, size)
    val previewSizes: List<Size> = listOf(size)
    val cameraInfo = CameraInfo.CAMERA2
    var lighting: LightingResult? = null
        private set
    var texture: SurfaceTexture? = null
        private set

    init {
        listener.onOpened(config, size)
        listener.onStateChanged(State.OPENED, null)
        scope.launch {
            CameraControllerBuilder.frames.collect {
                listener.onEvent(it)
                listener.onFrameRendered()
            }
        }
    }

    fun applyLighting(result: LightingResult) {
        lighting = result
    }

    fun bindTexture(texture: SurfaceTexture) {
        this.texture = texture
    }

    fun stop(onStopped: () -> Unit) {
        scope.cancel()
        listener.onStateChanged(State.CLOSED, null)
        onStopped()
    }
}

class CameraControllerBuilder(
    private val options: CaptureOptions,
    private val listener: CameraController.Listener,
    private val handler: CameraHandler,
    private vararg val cameras: CameraFacing,
) {
    fun build(context: Context, device: CameraDeviceInfo): CameraController =
        CameraController(cameras.firstOrNull { it in device.cameras } ?: cameras.first(), listener)

    companion object {
        /** The frames the camera delivers, supplied by the run. */
        @JvmField
        val frames = MutableSharedFlow<CameraEvent>(extraBufferCapacity = 64)
    }
}
