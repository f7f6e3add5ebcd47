/*
 * Wires a capture session together. CaptureCoordinator is the app's handle and forwards start,
 * cancel and stop to the orchestration. ClientStartBuilder builds the signed opening packet.
 * SensorMonitor registers motion sensors, pushes copied readings into a shared flow and marks
 * itself open, and SensorEventDispatcher hands that flow out. SessionFlowCoordinator turns integer
 * signals into the progress state and keeps the face overlay in step with the camera config and
 * preview size. SessionMonitor fills debug lines from the camera, encoder and camera-info flows
 * and joins them with quality, settings, error and start flags into one text.
 */
package com.jallelor.sdk.capture

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Base64
import android.util.Size
import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.blur.FaceOverlayPresenter
import com.jallelor.sdk.blur.ModeController
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.core.SdkConfig
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.options.CaptureOptions
import com.jallelor.sdk.preview.PreviewLayout
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.SensorEvents
import com.jallelor.sdk.result.SensorSource
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.sdk.result.SessionFlow
import com.jallelor.sdk.result.SessionOrchestration
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/** What the app holds of a running liveness check: start it, cancel it, and its outcome. */
class CaptureCoordinator(
    val baseUrl: String,
    val outcome: StateFlow<FinalOutcome?>,
    private val orchestration: SessionOrchestration,
) {
    /**
     * Forwards straight to the orchestration; this class keeps no running state of its own.
     */
    fun start() = orchestration.start()

    /**
     * A cancel from this handle is always tagged ClaimCanceler.USER.
     */
    fun cancel() = orchestration.cancel(ClaimCanceler.USER)

    fun stop() = orchestration.stop()
}

/** The packet a claim is opened with: the SDK, the camera, the network and the client's key and signature. */
internal class ClientStartBuilder(
    private val baseUrl: String,
    private val options: BlurOptions,
    private val camera: CaptureOptions,
    private val network: StateFlow<Boolean>,
    private val signing: SessionConfig,
    private val environment: SdkConfig,
) : ClientStartPacket {
    override fun clientStartPacket(): JSONObject {
        // The preview is written as width x height, so 1280 and 720 give "1280x720". The network
        // flag is its value at build time, and the crypto mode name is lowercased.
        val packet = JSONObject()
            .put("sdk_version", environment.sdkVersion)
            .put("app_id", environment.appId)
            .put("server", baseUrl)
            .put("preview", "${camera.previewWidth}x${camera.previewHeight}")
            .put("exterior_effects", options.verificationOptions().exteriorEffectsEnabled)
            .put("network", network.value)
            .put("crypto", signing.mode.name.lowercase())
            .put("public_key", signing.publicKey.pem)
        // Signs the UTF-8 bytes of packet.toString() and adds the Base64 result, without line
        // breaks, under "signature". Only fields put before this point are covered by the
        // signature.
        return packet.put("signature", Base64.encodeToString(signing.sign(packet.toString().toByteArray()), Base64.NO_WRAP))
    }
}

/** The device's motion sensors of the given types; each reading is handed on while open. */
internal class SensorMonitor(
    private val context: Context,
    private val readings: MutableSharedFlow<FloatArray>,
    private val network: MutableStateFlow<Boolean>,
    private val types: SensorTypes,
    private val open: MutableStateFlow<Boolean>,
) : BaseCoroutineScope(), SensorSource, SensorEventListener {
    /**
     * Fetched once at construction. Start and doStop use this same manager, so unregistering
     * reaches every registration made in start.
     */
    private val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun start() {
        // Types with no default sensor on the device are dropped by mapNotNull, so open still
        // becomes true when no sensor was registered at all.
        types.types.mapNotNull { manager.getDefaultSensor(it) }
            .forEach { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
        open.value = true
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The values array is copied because Android may reuse a SensorEvent and its array for
        // later readings. tryEmit never suspends the sensor callback, and a reading that finds no
        // room is not delivered.
        readings.tryEmit(event.values.copyOf())
    }

    /**
     * Accuracy changes are ignored; only values are forwarded.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * unregisterListener(this) removes this listener from every sensor it was registered on, then
     * the open flag is cleared.
     */
    override fun doStop() {
        manager.unregisterListener(this)
        open.value = false
    }
}

/** Hands on the readings of a sensor source. */
internal class SensorEventDispatcher(
    private val source: SensorSource,
    private val readings: SharedFlow<FloatArray>,
    private val open: MutableStateFlow<Boolean>,
) : SensorEvents {
    /**
     * Returns the same flow instance given at construction, so every caller shares one stream of
     * readings.
     */
    override fun readings(): SharedFlow<FloatArray> = readings
}

/**
 * The integer signals the app sends to the running session (see SignalEmitter): each one becomes
 * the session's progress. It keeps the values of the full-screen effect over the preview for the
 * preview screen's renderer: the blur the options chose, and the camera's preview size and turn.
 */
internal class SessionFlowCoordinator(
    private val options: BlurOptions.Options,
    private val textures: MutableSharedFlow<SurfaceTexture>,
    private val camera: StateFlow<CameraConfig?>,
    private val previewSize: StateFlow<Size?>,
    private val progress: MutableStateFlow<Int>,
    private val claim: StateFlow<Claim?>,
    private val timeouts: MutableSharedFlow<Unit>,
    private val settings: MutableStateFlow<String?>,
    private val settingsRequested: MutableStateFlow<Boolean>,
    private val failure: MutableStateFlow<Throwable?>,
    private val aborts: MutableSharedFlow<Throwable>,
    private val flowState: StateFlow<com.jallelor.sdk.statemachine.Session.State?>,
    private val previewShown: StateFlow<Boolean>,
    private val skipTimeout: MutableStateFlow<Boolean>,
    private val completions: SharedFlow<Any?>,
    private val cancels: SharedFlow<ClaimCanceler>,
    private val starts: SharedFlow<Unit>,
    private val captureStarts: SharedFlow<Unit>,
    private val captureStops: SharedFlow<Unit>,
    private val project: MutableStateFlow<String?>,
    private val cancellable: StateFlow<Boolean>,
    private val opened: StateFlow<Boolean>,
) : BaseCoroutineScope(), SessionFlow {
    /**
     * extraBufferCapacity 16 lets up to 16 signals wait for the collector in init before tryEmit
     * starts failing.
     */
    private val signals = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    /**
     * One presenter per coordinator; init sets its viewport and keeps its state in step with the
     * camera.
     */
    val overlay: ModeController = FaceOverlayPresenter()

    init {
        // progress is a StateFlow and keeps only the latest value, so two quick signals may be
        // seen as the second alone.
        launch { signals.collect { progress.value = it } }
        (options.filter as? BlurOptions.FilterType.NaturalFilter)?.let { overlay.showViewport(it.mode) }
        // Starts only once both the camera config and the preview size are non-null, then
        // re-applies the overlay on each change of either. An orientation of 90 or 270 gives a
        // rotated flag of true, and 0 or 180 gives false. Exterior effects map to 1, otherwise 0.
        launch {
            combine(camera.filterNotNull(), previewSize.filterNotNull()) { config, size ->
                overlay.applyState(size.width, size.height, PreviewLayout(if (options.exteriorEffectsEnabled) 1 else 0, config.orientation % 180 != 0), true)
            }.collect()
        }
    }

    /**
     * Hands out the signal flow itself, so callers emit directly into what init collects.
     */
    override fun flow(): MutableSharedFlow<Int> = signals
}

/**
 * Follows a session's camera, preview, quality and failures, for the debug lines: the camera's
 * preview and the display's size, the camera API and the encoder are written to [debugLines].
 */
internal class SessionMonitor(
    private val context: Context,
    private val camera: StateFlow<CameraConfig?>,
    private val previewSize: StateFlow<Size?>,
    private val encoder: StateFlow<String?>,
    private val cameraInfo: StateFlow<CameraInfo?>,
    private val quality: StateFlow<Double?>,
    private val settingsRequested: StateFlow<Boolean>,
    private val settingsFailed: StateFlow<Boolean>,
    private val lastError: StateFlow<Throwable?>,
    private val failure: StateFlow<Throwable?>,
    private val started: StateFlow<Boolean>,
    private val statuses: SharedFlow<JalleLorState>,
    private val textures: SharedFlow<SurfaceTexture?>,
    private val cancellable: MutableStateFlow<Boolean>,
) : BaseCoroutineScope() {
    /**
     * Written by the collectors started in init and read back through describe().
     */
    val debugLines = DebugLines()

    init {
        // The display size is read once, at construction, so a later rotation or resize is not
        // reflected in the pairs built below.
        val display = context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
        launch {
            // The preview size is not filtered, so a null size still reaches createInfo once a
            // camera config exists.
            combine(camera.filterNotNull(), previewSize) { config, size -> SizePairCreator().createInfo(config, size, display) }
                .collect { CameraInfoUpdater(debugLines).runInfo(it) }
        }
        // A new logger wraps the same debugLines for every value, nulls included, since neither
        // this flow nor the encoder flow is filtered.
        launch { cameraInfo.collect { CameraStateLogger(debugLines).logCameraState(it) } }
        launch { encoder.collect { EncoderTypeLogger(debugLines).logEncoderType(it) } }
    }

    /**
     * Reads each flow's value at call time, one item per line. The error line prefers lastError
     * and falls back to failure only when lastError is null, so both null gives "error null".
     */
    fun describe(): String = listOf(
        debugLines.text(), "quality ${quality.value}", "settings ${settingsRequested.value}/${settingsFailed.value}",
        "error ${lastError.value ?: failure.value}", "started ${started.value}",
    ).joinToString("\n")
}
