/*
 * Runs a camera preview as a coroutine scope: at construction it builds a camera controller for
 * the chosen lens, publishes the controller's info, config and preview sizes, and starts
 * collectors on the texture and lighting-result flows. Controller callbacks become emissions on
 * the flows passed in, most of them inside launched coroutines so the callback itself never
 * suspends. Textures reach the controller through attachTexture, while setTexture only stores the
 * one that doStop releases after the controller stops. Coroutine failures are reported on
 * eventFlow as error results before the base scope handles them.
 */
package com.jallelor.sdk.capture

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.CameraFacing
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraControllerBuilder
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.cameray.CapturedFrame
import com.jallelor.sdk.core.CameraHandler
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.device.CameraDeviceInfo
import com.jallelor.sdk.display.DisplayHelper
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.options.CaptureOptions
import com.jallelor.sdk.result.CameraCommand
import com.jallelor.sdk.result.CameraResult
import com.jallelor.sdk.result.LightingResult
import com.jallelor.sdk.result.PreviewContract
import com.jallelor.sdk.tracking.FrameTracker
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class CameraPreview(
    override val context: Context,
    private val cameraState: MutableStateFlow<CameraConfig?>,
    private val previewSize: MutableStateFlow<Size?>,
    private val resultFlow: SharedFlow<LightingResult>,
    override val eventFlow: MutableSharedFlow<CameraResult>,
    private val closeFlow: MutableSharedFlow<CameraEvent>,
    private val displayHelper: DisplayHelper,
    private val cameraInfo: MutableStateFlow<CameraInfo?>,
    private val textureFlow: SharedFlow<SurfaceTexture>,
    private val errorFlow: MutableSharedFlow<CameraCommand>,
    lensFacing: CameraSelector,
    config: CaptureOptions,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), PreviewContract, CameraPreviewScope {

    /**
     * Each callback that emits launches a coroutine in this scope, so a flow with no spare buffer
     * suspends that coroutine instead of the controller's caller.
     */
    private val listener = object : CameraController.Listener {
        override fun onError(exception: Exception) {
            launch {
                eventFlow.emit(CameraResult.ErrorResult(CameraException(context, exception)))
            }
        }

        // State changes are only logged, and any attached exception is printed rather than
        // reported on eventFlow.
        override fun onStateChanged(state: CameraController.State, exception: Exception?) {
            IPLog.w(LogUtils.getTag(this), state.toString())
            exception?.printStackTrace()
        }

        override fun onFrame(frame: CapturedFrame) {
            launch {
                errorFlow.emit(CameraCommand.SetExifData(frame))
            }
        }

        override fun onEvent(event: CameraEvent?) {
            launch {
                if (event != null) {
                    closeFlow.emit(event)
                }
            }
        }

        // The frame count is updated directly, without launching a coroutine.
        override fun onFrameRendered() {
            frameTracker.onFrame()
        }

        override fun onFocusChanged(focused: Boolean) {
            launch {
                eventFlow.emit(CameraResult.Focus(focused))
            }
        }

        // The preview size is emitted before the display helper receives the opened config, both
        // in the same coroutine.
        override fun onOpened(config: CameraConfig, size: Size) {
            launch {
                previewSize.emit(size)
                displayHelper.setCameraConfig(config)
            }
        }
    }
    /**
     * Set only by setTexture and cleared by releaseTexture; attachTexture binds a texture without
     * storing it here.
     */
    private var texture: SurfaceTexture? = null
    private val cameraController: CameraController
    private val frameTracker = FrameTracker()

    // Like the camera's state changes, what the lighting model tells is only logged.
    override val callback = object : CameraPreviewScope.Callback {
        override fun onCameraLockingFlagUpdated(locked: Boolean) = IPLog.w(LogUtils.getTag(this), "exposure locked $locked")

        override fun onLightingInitialized() = IPLog.w(LogUtils.getTag(this), "lighting initialized")

        override fun onModelLoading() = IPLog.w(LogUtils.getTag(this), "lighting model loading")
    }

    init {
        // Each texture emitted is handed to TextureFlowCollector along with the collecting
        // coroutine and this preview.
        launch { textureFlow.collect(TextureFlowCollector(this, this@CameraPreview)) }

        // The controller is built synchronously in init, so every member that runs after
        // construction can use it.
        cameraController = CameraControllerBuilder(
            config,
            listener,
            CameraHandler(config),
            // Only the front camera for a front lens, otherwise external then back
            *(if (lensFacing.lensFacing == LensFacing.FRONT) arrayOf(CameraFacing.FRONT)
            else arrayOf(CameraFacing.EXTERNAL, CameraFacing.BACK))
        ).build(
            context,
            CameraDeviceInfo.from(context)
        )

        displayHelper.setPreviewSizes(cameraController.previewSizes)
        displayHelper.setCameraInfo(cameraController.cameraInfo)

        // tryEmit on a MutableStateFlow always succeeds by replacing the current value, so
        // collectors see the controller's info and config as soon as construction ends.
        cameraInfo.tryEmit(cameraController.cameraInfo)
        cameraState.tryEmit(cameraController.config)

        // resultFlow is collected twice: this coroutine applies each lighting result to the
        // controller, the next passes it to ErrorFlowCollector, and as a SharedFlow both get every
        // value emitted after they subscribe.
        launch {
            resultFlow.collect {
                cameraController.applyLighting(it)
            }
        }
        launch { resultFlow.collect(ErrorFlowCollector(this@CameraPreview)) }

    }

    private fun bindSurface(texture: SurfaceTexture) {
        this.cameraController.bindTexture(texture)
    }

    override fun setTexture(texture: SurfaceTexture) {
        this.texture = texture
    }

    override fun attachTexture(texture: SurfaceTexture) = bindSurface(texture)

    /**
     * The field is cleared only after release returns, so a release that throws leaves the texture
     * stored.
     */
    private fun releaseTexture() {
        try {
            texture?.release()
            texture = null
        } catch (e: Exception) {
            // A failed release is ignored
        }
    }

    override fun doStop() {
        // The stored texture is released only from the callback passed to stop, not at the moment
        // stop is called.
        cameraController.stop { releaseTexture() }
    }

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // tryEmit does not suspend, so the error is dropped when eventFlow has no room; the base
        // handler runs either way.
        eventFlow.tryEmit(CameraResult.ErrorResult(CameraException(this.context, exception)))
        super.handleCoroutineException(context, exception)
    }

}
