/*
 * Runs the CameraX camera behind a scan view and reports previews, frames and camera events to a
 * CameraCallbackInterface. setup adds a PreviewView and a snapshot ImageView to the scan view,
 * then submits a CameraInitRunnable to the single-thread executor. initCamera resolves the
 * ProcessCameraProvider, picks a lens, binds preview, capture and analysis use cases to a private
 * lifecycle owner, fills the preview geometry and notifies the callback. Starting and stopping the
 * preview only posts lifecycle states, because CameraX runs bound use cases while that owner is at
 * least STARTED. cameraAccessLock guards camera access from the main thread, touch handlers and
 * the executor.
 */
package com.ixrerex.camerax

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.camera.camera2.Camera2Config
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ixrerex.analytics.Analytics
import com.ixrerex.analytics.MetaInfo
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraManagerInterface
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.commons.camera.PreviewProperties
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.plugins.Plugin
import com.ixrerex.core.util.deviceUtil
import com.ixrerex.core.views.CameraScanView
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ixrerex.camerax.CameraInitRunnable
import ixrerex.camerax.CameraLifecycleHandler
import ixrerex.camerax.CaptureSettingsCallback
import ixrerex.camerax.FrameAnalyzer

/**
 * Kept by annotation so the class survives code shrinking; it serves as camera manager, click and
 * touch listener for its own PreviewView, and plugin.
 */
@Keep
class CameraXManager : CameraManagerInterface, View.OnClickListener, View.OnTouchListener, Plugin {

    /**
     * Set only after a successful bindToLifecycle; while null, flash, focus and lens switching
     * return early or do nothing.
     */
    private var camera: Camera? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var previewView: PreviewView? = null
    /**
     * Frozen frame taken from the PreviewView during a lens switch; the previous bitmap is
     * recycled before a new one replaces it.
     */
    private var lastPreviewImage: Bitmap? = null
    private var lastPreviewImageView: ImageView? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * While true, requestFocus ignores further requests; in this class it is set only on the
     * manual-focus path.
     */
    override var focusing = false
    override var manualFocusEnabled = false
    override var isPausePreview = false
    private var context: Context? = null
    /**
     * Lifecycle owner for the bound use cases and the state observer; replaced in destroy because
     * a Lifecycle that reached DESTROYED cannot move to another state.
     */
    private var lifecycleHandler = CameraLifecycleHandler()
    @JvmField
    var iso = 0
    @JvmField
    var shutterSpeedInNs = 0L

    @JvmField
    val cameraAccessLock = Any()

    /**
     * Hides the frozen frame once the newly bound camera reports OPEN; any camera error is sent to
     * analytics as "<state>|<error>" and the callback is asked to fall back.
     */
    private val stateObserver = Observer<CameraState> { state: CameraState ->
        if (state.type == CameraState.Type.OPEN)
            cleanPreviewImage()
        state.error?.let {
            val metaInfo = MetaInfo()
            metaInfo.put("additionalData", state.type.toString() + "|" + it)
            Analytics.add(MobileEvents.misc("cameraXError", metaInfo))
            cameraCallback?.onCameraFallback()
        }
    }


    // region CameraManagerInterface
    override val version: String = "4.9.1 (4)"
    override var rotationManager: DeviceRotationManager = DeviceRotationManager()
    override var previewSize = Size(0, 0)
    override var previewProperties = PreviewProperties()
    override var frameMetadata = Frame.Metadata()
    /**
     * A single thread, so init runnables, frame analysis and torch waits run one at a time in
     * submission order.
     */
    override var executorService: ExecutorService = Executors.newSingleThreadExecutor()
    override var isFlashOn = false
    override var isFrontFacing = false
    override var enableFlashOnStart = false
    override var cameraCallback: CameraCallbackInterface? = null
    /**
     * When null, targetResolution falls back to 1920x1080.
     */
    override var requestedSize: Size? = null

    /**
     * Counts every camera the provider knows; before the provider resolves or after destroy this
     * is 0, so the result is false.
     */
    override val hasMultipleCameras: Boolean
        get() {
            val availableCameraInfos = cameraProvider?.availableCameraInfos?.size ?: 0
            return availableCameraInfos > 1
        }

    /**
     * Returns false while no camera is bound.
     */
    override fun isFlashSupported(): Boolean {
        synchronized(cameraAccessLock) {
            return camera?.let { camera ->
                camera.cameraInfo?.let { cameraInfo ->
                    cameraInfo.hasFlashUnit()
                }
            } ?: false
        }
    }

    /**
     * Asks for the other lens; setCameraFacing still keeps the back camera if no front camera
     * exists.
     */
    override fun changeCamera() {
        setCameraFacing(!isFrontFacing)
    }

    override fun setCameraFacing(facing: IxrerexCameraFacing) {
        setCameraFacing(facing == IxrerexCameraFacing.FRONT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While paused the touch is not consumed, so the view handles it as usual.
        if (isPausePreview) {
            return false
        }

        val x = event.x.toInt()
        val y = event.y.toInt()

        if (event.action == MotionEvent.ACTION_DOWN) {
            requestFocus(x, y)
        }

        // A touch-down that asked for focus is consumed, so no click follows to move the focus off
        // the tapped point.
        return event.action == MotionEvent.ACTION_DOWN
    }

    override fun onClick(v: View) {
        // A click without a touch point (keyboard, accessibility) focuses the preview's centre.
        requestFocus((previewView?.width ?: 0) / 2, (previewView?.height ?: 0) / 2)
    }

    /**
     * The return statements inside the synchronized block release the lock; focus failures are
     * logged, never thrown to the caller.
     */
    override fun requestFocus(x: Int, y: Int) {
        if (isPausePreview) return
        Log.d(TAG, "Focus requested on $x $y!")
        synchronized(cameraAccessLock) {
            try {
                camera ?: return
                if (focusing) return
                // With manual focus only the flag is set and no metering action is issued.
                if (manualFocusEnabled)
                    focusing = true
                else
                    focus(x, y)

            } catch (e: Exception) {
                Log.printStackTrace(e)
            }
        }
    }

    override fun setFlash(turnFlashOn: Boolean) {
        Log.i(TAG, "Flash is tuned on is $turnFlashOn")
        synchronized(cameraAccessLock) {
            // true only when a camera is bound and reports no flash unit; with no camera,
            // enableTorch below is skipped because task is null.
            val torchOff = camera?.cameraInfo?.hasFlashUnit()?.not() ?: false
            if (torchOff) {
                isFlashOn = false
                return
            }

            val task = camera?.cameraControl?.enableTorch(turnFlashOn)
            // Waits on the torch future off the calling thread, then reads the real torch state,
            // so isFlashOn follows what the camera did, not the request, and updates
            // asynchronously.
            executorService.execute {
                try {
                    task.let { it?.get() }
                } catch (e: Exception) {
                    Log.d(TAG, e)
                }
                // A missing torch state value compares unequal to ON, leaving isFlashOn false.
                isFlashOn = camera?.cameraInfo?.torchState?.value == TorchState.ON
            }
        }
    }
    // endregion

    // region Plugin
    override fun setup(context: Context, scanView: CameraScanView, cameraCallback: CameraCallbackInterface) {
        // Order matters: CREATED keeps bound use cases idle until startPreview posts RESUMED, and
        // cameraCallback is stored before init is submitted because binding hands it to the frame
        // analyzer.
        Log.d(TAG, "Setting up ${CameraXManager::class.simpleName}")
        this.context = context

        lifecycleHandler.postState(Lifecycle.State.CREATED)

        lastPreviewImageView = ImageView(context).apply {
            visibility = View.GONE
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }

        previewView = PreviewView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            setOnClickListener(this@CameraXManager)
            setOnTouchListener(this@CameraXManager)
        }.also { view -> scanView.addView(view, 0) }

        // Index 1 places the snapshot view above the PreviewView at index 0, so a frozen frame
        // covers the live preview.
        scanView.addView(lastPreviewImageView, 1)
        scanView.invalidate()
        this.cameraCallback = cameraCallback

        executorService.submit(CameraInitRunnable(this))
    }

    override fun destroy() {
        // Moving the owner to DESTROYED makes CameraX stop and release the use cases bound to it;
        // unbindUseCases then detaches the analyzer and remaining bindings.
        lifecycleHandler.postState(Lifecycle.State.DESTROYED)
        unbindUseCases()
        cleanPreviewImage()
        isPausePreview = false
        requestedSize = null
        context = null
        previewView?.apply {
            setOnClickListener(null)
            setOnTouchListener(null)
        }
        previewView = null
        // The observer is removed before the camera reference is dropped, so a later camera does
        // not share it with this one.
        camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
        camera = null
        cameraProvider = null
        lifecycleHandler = CameraLifecycleHandler()
    }

    override fun fillImageData(imageData: ImageData) {
        imageData.apply {
            // The image size is the screen-oriented preview size, so width and height are already
            // swapped in portrait.
            cameraPosition = if (isFrontFacing) ImageData.CameraPosition.FRONT else ImageData.CameraPosition.BACK
            orientationMode = rotationManager.screenOrientation
            imageSize.width = previewProperties.preview.width
            imageSize.height = previewProperties.preview.height
            setFlashMode(isFlashOn)
        }
    }
    // endregion

    fun initCamera() {
        // Does nothing once destroy has cleared the context. The lock covers only registering the
        // listener; the listener itself runs later on the main thread.
        synchronized(cameraAccessLock) {
            context?.let { context ->
                setCameraXConfiguration(context)
                val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                cameraProviderFuture.addListener(
                    {
                        try {
                            cameraProviderFuture.get()
                        } catch (e: Exception) {
                            Log.d(TAG, e)
                            // A failed provider future is logged and nothing is bound.
                            null
                        }?.let { provider ->
                            cameraProvider = provider
                            // Select lensFacing depending on the available camera lens facing
                            val cameraFacing = when {
                                // Front is used only when requested and present; otherwise back,
                                // then front. With neither camera, an IllegalStateException is
                                // thrown on the main thread.
                                isFrontFacing && hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
                                hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.LENS_FACING_BACK
                                hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
                                else -> throw IllegalStateException("Back and front camera are unavailable")
                            }
                            bindUseCases(cameraFacing)
                            // Runs after binding because it reads the bound camera and the
                            // analysis resolution.
                            initPreview(cameraFacing)

                            // A paused manager stays bound but idle until startPreview is called.
                            if (!isPausePreview) {
                                startPreview()
                            }
                            if (isFlashSupported() && enableFlashOnStart) {
                                setFlash(true)
                            }
                        }
                    }, ContextCompat.getMainExecutor(context))
            }
        }
    }

    /**
     * configureInstance throws once the provider has been configured or obtained, so on a re-init
     * the error is only logged and the first configuration stays.
     */
    private fun setCameraXConfiguration(context: Context) {
        val logLevel = if (deviceUtil.isDebug(context)) android.util.Log.DEBUG else android.util.Log.ERROR
        try {
            ProcessCameraProvider.configureInstance(
                CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig()).setMinimumLoggingLevel(logLevel).build()
            )
        } catch (e: Exception) {
            Log.printStackTrace(e)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun getPreviewUseCase(): Preview {
        val previewBuilder = Preview.Builder()
        // Camera2Interop attaches a capture-session callback built with this manager, so it sees
        // every capture result of the preview stream.
        Camera2Interop.Extender(previewBuilder).setSessionCaptureCallback(CaptureSettingsCallback(this))
        return previewBuilder
            .setTargetResolution(targetResolution())
            .build()
    }

    private fun getImageCaptureUseCase(): ImageCapture {
        return ImageCapture
            .Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetResolution(targetResolution())
            .setFlashMode(if (enableFlashOnStart) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF) // Set initial flash mode
            .build()
    }

    private fun getImageAnalysisUseCase(): ImageAnalysis {
        return ImageAnalysis
            .Builder()
            .setTargetResolution(targetResolution())
            .setOutputImageFormat(getAndroidImageFormat())
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    private fun getAndroidImageFormat(): Int {
        return ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888
    }

    /**
     * Does nothing without a bound camera. Example: a back camera with sensor rotation 90 and
     * display ROTATION_0 gives frame orientation 90.
     */
    private fun initPreview(lensFacing: Int) {
        synchronized(cameraAccessLock) {
            camera?.apply {
                val sensorOrientation = cameraInfo.sensorRotationDegrees
                val isScreenPortrait = rotationManager.isScreenPortrait
                updatePreviewPropertySizes(isScreenPortrait)
                val finalCameraOrientation = calculateCameraRotation(lensFacing, sensorOrientation, rotationManager.displayRotation)
                frameMetadata.apply {
                    orientation = finalCameraOrientation
                    setImageFormat(ImageFormat.NV21)
                    isPortrait = isScreenPortrait
                }
                previewProperties.apply {
                    isFrontFacing = this@CameraXManager.isFrontFacing
                    sensorRotation = sensorOrientation
                }
                // The callback receives the same PreviewProperties instance that later updates
                // change in place.
                cameraCallback?.onPreviewAvailable(previewProperties)
            }
        }
    }

    private fun unbindUseCases() {
        // The analyzer is cleared first so FrameAnalyzer receives no more frames once the bindings
        // are removed.
        imageAnalysis?.clearAnalyzer()
        imageAnalysis = null
        cameraProvider?.unbindAll()
    }

    private fun bindUseCases(lensFacing: Int) {
        // Returns silently until the provider has resolved; existing use cases are unbound before
        // new ones are created.
        val cameraProvider = cameraProvider ?: return
        unbindUseCases()

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        preview = getPreviewUseCase()
        previewView?.let {
            preview?.setSurfaceProvider(it.getSurfaceProvider())
        }
        imageCapture = getImageCaptureUseCase()
        imageAnalysis = getImageAnalysisUseCase()

        // The analyzer is attached only when a callback exists, and runs on the shared
        // single-thread executor.
        cameraCallback?.run {
            imageAnalysis?.setAnalyzer(executorService, FrameAnalyzer(this@CameraXManager, this))
        }

        try {
            val boundCamera = cameraProvider.bindToLifecycle(lifecycleHandler, cameraSelector, preview, imageCapture, imageAnalysis)
            // Move the camera state observer from the previous camera to the new one
            camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
            boundCamera.cameraInfo.cameraState.observe(lifecycleHandler, stateObserver)
            camera = boundCamera

            // Call camera callback to notify library that camera is now available
            previewView?.post { cameraCallback?.onCameraAvailable(isFlashSupported()) }
        } catch (e: Exception) {
            // On failure the error is only logged and camera keeps its previous reference.
            Log.e(TAG, "Use case binding failed $e")
        }
    }

    /**
     * Combines sensor and display rotation into the frame rotation; an unknown display rotation
     * counts as 0. Examples: back sensor 90 at ROTATION_90 gives (90-90+360)%360 = 0; front sensor
     * 270 at ROTATION_0 gives (360-270)%360 = 90.
     */
    private fun calculateCameraRotation(facing: Int, orientation: Int, displayRotation: Int): Int {
        var degrees = 0
        when (displayRotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        return if (facing == CameraCharacteristics.LENS_FACING_FRONT)
            (360 - (orientation + degrees) % 360) % 360
        else
            (orientation - degrees + 360) % 360
    }

    /**
     * Scales the preview to cover the screen, keeping its aspect ratio; ratioScreen is long side
     * over short side, so it is at least 1. Example: portrait 1080x2400 screen, ratioScreen 2.22,
     * preview ratio 1920/1080 = 1.78, so scaledWidth = 2400/1.78 = 1350 and the preview overflows
     * sideways.
     */
    private fun getScaledSize(isPortrait: Boolean, ratioPreview: Float, screenWidth: Int, screenHeight: Int): Size {
        val ratioScreen = if (screenWidth > screenHeight)
            screenWidth / screenHeight.toFloat()
        else
            screenHeight / screenWidth.toFloat()

        var scaledWidth = screenWidth
        var scaledHeight = screenHeight
        // A square preview takes the longer screen side on both axes, e.g. 1080x2400 becomes
        // 2400x2400.
        if (ratioPreview == 1.0f) {
            /**
             * A square preview size may come with a landscape preview surface,
             * so height/width cannot be compared
             */
            if (screenWidth > screenHeight) {
                scaledHeight = screenWidth
            } else {
                scaledWidth = screenHeight
            }
        } else if (isPortrait) {
            if (ratioPreview >= ratioScreen) {
                scaledHeight = (screenWidth * ratioPreview).toInt()
            } else {
                scaledWidth = (screenHeight / ratioPreview).toInt()
            }
        } else {
            if (ratioPreview <= ratioScreen) {
                scaledHeight = (screenWidth / ratioPreview).toInt()
            } else {
                scaledWidth = (screenHeight * ratioPreview).toInt()
            }
        }

        return Size(scaledWidth, scaledHeight)
    }

    /**
     * In portrait the sensor-oriented size is swapped, e.g. 1920x1080 becomes 1080x1920; square
     * and landscape sizes are kept.
     */
    private fun getPreviewSize(isPortrait: Boolean, ratioPreview: Float): Size {
        /**
         * See comment in getScaledSize
         */
        return when {
            ratioPreview == 1.0f -> Size(previewSize.width, previewSize.height)
            isPortrait -> Size(previewSize.height, previewSize.width)
            else -> Size(previewSize.width, previewSize.height)
        }
    }

    private fun getSurfaceSize(previewView: PreviewView): Size {
        return Size(previewView.width, previewView.height)
    }

    /**
     * defaultValue answers while no provider exists; setCameraFacing passes true so a front
     * request is kept until init can check it.
     */
    private fun hasCamera(cameraSelector: CameraSelector, defaultValue: Boolean = false): Boolean {
        return cameraProvider?.hasCamera(cameraSelector) ?: defaultValue
    }

    /**
     * Returns early while there is no PreviewView. previewSize is changed in place from the
     * analysis resolution; if that resolution is not known yet, earlier values are kept.
     */
    private fun updatePreviewPropertySizes(isPortrait: Boolean) {
        val view = previewView ?: return
        imageAnalysis?.resolutionInfo?.resolution?.run {
            previewSize.width = width
            previewSize.height = height
        }
        val screenWidth = view.width
        val screenHeight = view.height
        val ratioPreview = previewSize.width / previewSize.height.toFloat()

        previewProperties.apply {
            surface = getSurfaceSize(view)
            preview = getPreviewSize(isPortrait, ratioPreview)
            scaledPreview = getScaledSize(isPortrait, ratioPreview, screenWidth, screenHeight)
        }
    }

    private fun focus(x: Int, y: Int) {
        val previewView = previewView ?: return
        // The point is normalized by the view's width and height, so a tap at the view centre
        // meters the centre of the frame.
        val focusPoint = SurfaceOrientedMeteringPointFactory(previewView.width.toFloat(), previewView.height.toFloat()).createPoint(x.toFloat(), y.toFloat())

        camera?.let { camera ->
            camera.cameraControl?.let { cameraControl ->
                cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(focusPoint, FocusMeteringAction.FLAG_AF).disableAutoCancel().build())
            }
        }
    }

    /**
     * The front request is kept only if a front camera exists or the provider is not resolved yet.
     */
    override fun setCameraFacing(frontFacing: Boolean) {
        // We need to check if device has two cameras available
        isFrontFacing = frontFacing && hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA, true)
        // Rebinding happens only while running (STARTED or later), unpaused and bound; otherwise
        // only the flag changes and the next initCamera applies it.
        if (!isPausePreview && camera != null && lifecycleHandler.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            try {
                // The frozen frame covers the gap until the new camera reports OPEN, and the torch
                // is turned off before the lens changes.
                applyPreviewImage()
                setFlash(false)
                val cameraFacing = if (isFrontFacing) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
                bindUseCases(cameraFacing)
                initPreview(cameraFacing)
            } catch (e: Exception) {
                Log.printStackTrace(e)
            }
        }
    }

    private fun applyPreviewImage() {
        lastPreviewImage?.recycle()
        // getBitmap may return null, which leaves an empty background on the snapshot view.
        lastPreviewImage = previewView?.getBitmap()
        lastPreviewImageView?.let {
            it.background = BitmapDrawable(it.context?.resources, lastPreviewImage)
            it.visibility = ImageView.VISIBLE
            it.invalidate()
        }
    }

    private fun cleanPreviewImage() {
        // Runs 200 ms later on the view's thread, giving the new camera's preview time to draw
        // before the snapshot goes. Without the view nothing runs and the bitmap is kept.
        lastPreviewImageView?.postDelayed({
            lastPreviewImageView?.let {
                it.visibility = ImageView.GONE
                it.background = null
            }
            lastPreviewImage?.recycle()
            lastPreviewImage = null
        }, 200)
    }

    override fun reinitCamera() {
        // Queued behind any work already on the single-thread executor.
        executorService.submit(CameraInitRunnable(this))
    }

    override fun stopPreview(pause: Boolean) {
        Log.i(TAG, "Stopping preview")
        setFlash(false)
        // CREATED stops the use cases but keeps them bound; pause=false stops the camera without
        // blocking touches.
        lifecycleHandler.postState(Lifecycle.State.CREATED)
        isPausePreview = pause
    }

    override fun startPreview() {
        synchronized(cameraAccessLock) {
            Log.i(TAG, "Starting preview")
            isPausePreview = false
            // RESUMED lets CameraX start the bound use cases; it also clears a pause set by
            // stopPreview.
            lifecycleHandler.postState(Lifecycle.State.RESUMED)
        }
    }

    private fun targetResolution(): android.util.Size {
        val requestedSize = requestedSize ?: DEFAULT_CAMERA_RESOLUTION
        val isScreenPortrait = rotationManager.isScreenPortrait
        // Portrait swaps the sides, e.g. the default 1920x1080 becomes a 1080x1920 target.
        val width = if (isScreenPortrait) requestedSize.height else requestedSize.width
        val height = if (isScreenPortrait) requestedSize.width else requestedSize.height
        return android.util.Size(width, height)
    }

    companion object {
        private const val TAG = "CameraXManager"
        private val DEFAULT_CAMERA_RESOLUTION = Size(1920, 1080)
    }
}
