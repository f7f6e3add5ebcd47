package com.jallelor.sdk.session

import android.content.Context
import android.graphics.SurfaceTexture
import com.jallelor.sdk.SessionEvents
import com.jallelor.sdk.callbacks.EventReporter
import com.jallelor.sdk.callbacks.EventSource
import com.jallelor.sdk.camera.CameraSource
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.CameraPreview
import com.jallelor.sdk.capture.CaptureCoordinator
import com.jallelor.sdk.capture.FrameProcessor
import com.jallelor.sdk.capture.Logger
import com.jallelor.sdk.capture.SensorEventDispatcher
import com.jallelor.sdk.capture.SensorMonitor
import com.jallelor.sdk.capture.SensorTypes
import com.jallelor.sdk.capture.SessionFlowCoordinator
import com.jallelor.sdk.capture.SessionMonitor
import com.jallelor.sdk.capture.StreamSession
import com.jallelor.sdk.capture.VerificationSessionScope
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.core.SdkConfig
import com.jallelor.sdk.device.CameraConfig
import com.jallelor.sdk.orchestration.SessionOrchestrator
import com.jallelor.sdk.provider.ContextProvider
import com.jallelor.sdk.provider.SessionComponents
import com.jallelor.sdk.result.CameraContract
import com.jallelor.sdk.result.FrameSource
import com.jallelor.sdk.result.PreviewContract
import com.jallelor.sdk.result.SensorEvents
import com.jallelor.sdk.result.SensorSource
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.sdk.result.SessionFlow
import com.jallelor.sdk.result.SessionHost
import com.jallelor.sdk.result.SessionOrchestration
import com.jallelor.sdk.result.SessionState
import com.jallelor.sdk.result.StreamConnection
import com.jallelor.sdk.telemetry.TelemetryRecorder
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Builds and holds the components of one session. Eager properties are assigned top to bottom, and
 * lazy ones are created on first request and then reused. Kotlin's default lazy is synchronized,
 * so concurrent first requests still yield a single instance. An eager property may only read
 * members declared above it.
 */
class SessionController2(
    private val parameters: ContextProvider,
    private val token: String,
    private val baseUrl: String,
    private val config: BlurOptions,
    private val environment: SdkConfig,
) : SessionComponents {
    private var surfaceTexture: SurfaceTexture? = null
    private val contextLazy: Lazy<Context> = lazy { parameters.context }
    /**
     * Every component below receives flows from this one SessionState, so they all observe and
     * publish on the same state.
     */
    private val stateLazy: Lazy<SessionState> = lazy { SessionState() }
    private val eventHandlerLazy = lazy { CameraConfig.create() }
    private val captureLazy: Lazy<CaptureCoordinator> = lazy {
        CaptureCoordinator(baseUrl, getState().captureState().asStateFlow(), getNetworkHolder())
    }
    /**
     * surfaceTexture is read when the camera source is first requested, not when the controller is
     * constructed.
     */
    private val uploadLazy: Lazy<CameraContract> = lazy { CameraSource(getContext(), getConfig(), surfaceTexture) }
    private val requestLazy: Lazy<PreviewContract> = lazy {
        CameraPreview(
            getContext(),
            getState().sessionState(),
            getState().cameraState(),
            getState().previewEvents().asSharedFlow(),
            getState().previewResults(),
            getState().photoCaptureEvents(),
            getJsonHolder().previewChannel(),
            getState().previewState(),
            getState().liteEvents().asSharedFlow(),
            getState().previewCallbacks(),
            getConfig().previewOptions(),
            getEventHandler(),
        )
    }
    private val recorderLazy: Lazy<FrameSource> = lazy {
        FrameProcessor(
            getContext(),
            getState().sessionState().asStateFlow(),
            getState().cameraState().asStateFlow(),
            getState().frameState().asStateFlow(),
            getState().resumeState(),
            getState().frameEvents().asSharedFlow(),
            getState().frameCallbacks(),
            getState().frameResults(),
            getJsonHolder().frameChannel(),
        )
    }
    /**
     * Receives `this` before sessionFlow, sharedFlowHolder, jsonSource, jsonHolder and finalState
     * are assigned. Anything it reads from the controller during its own construction sees those
     * as null.
     */
    private val eventStore = SessionEventStore(this)
    private val closeLazy: Lazy<SessionHost> = lazy {
        VerificationSessionScope(
            getContext(),
            eventStore,
            getConfig().verificationOptions(),
            getState().verificationState().asStateFlow(),
            getState().sessionState().asStateFlow(),
            getState().photoCaptureEvents().asSharedFlow(),
            getState().photoViewEvents(),
            getJsonHolder().verificationChannel(),
        )
    }
    /**
     * Created eagerly, unlike the lazy components, so sensor monitoring is set up as soon as the
     * controller exists.
     */
    private val sessionFlow: SensorSource = SensorMonitor(
        getContext(),
        getState().sensorReadings(),
        getState().networkState(),
        SensorTypes(setOf(1, 10, 4, 9, 11)),
        getState().sensorOpenState()
    )
    private val sharedFlowHolder: SensorEvents = SensorEventDispatcher(
        sessionFlow,
        getState().sensorReadings().asSharedFlow(),
        getState().sensorOpenState()
    )
    /**
     * Must stay above finalState and the init block, which read jsonSource while the object is
     * still being built.
     */
    private val jsonSource: EventSource<JSONObject> = EventReporter(getContext())
    /**
     * Fetched once here, so getJsonHolder always returns this same instance.
     */
    private val jsonHolder: TelemetryRecorder = jsonSource.sources
    private val streamLazy: Lazy<StreamConnection> = lazy {
        StreamSession(
            getContext(),
            token,
            baseUrl,
            getConfig().streamOptions(),
            getState().streamEvents().asSharedFlow(),
            getState().streamCallbacks(),
            getState().streamState(),
            getJsonHolder().streamChannel(),
        )
    }
    private val loggerLazy: Lazy<ClientStartPacket> = lazy {
        Logger(
            baseUrl,
            getConfig(),
            getEventHandler(),
            getState().networkState().asStateFlow(),
            getRequestFactory(),
            environment
        )
    }
    /**
     * Created only when getCapture() first asks for it. Building it in turn creates the preview,
     * frame, verification, stream, logger and camera components.
     */
    private val networkLazy: Lazy<SessionOrchestration> = lazy {
        SessionOrchestrator(
            getContext(),
            getState(),
            baseUrl,
            getRecorder(),
            getStateHolder(),
            getRequestFactory(),
            getCloseHolder(),
            getStreamHolder(),
            getJsonSource(),
            getUploadHolder(),
            getFlowHolder(),
            jsonSource
        )
    }
    private val clockLazy: Lazy<SessionFlow> = lazy {
        SessionFlowCoordinator(
            getConfig().verificationOptions(),
            getState().liteEvents(),
            getState().sessionState().asStateFlow(),
            getState().cameraState().asStateFlow(),
            getState().progressCallback(),
            getState().verificationState().asStateFlow(),
            getState().timeoutEvents(),
            getState().settings(),
            jsonSource.statsRecorder.settingsRequests().requested(),
            getState().failureState(),
            getState().abortEvents(),
            getState().flowState().asStateFlow(),
            getState().flowPreviewState().asStateFlow(),
            getState().skipTimeout(),
            getState().completionEvents().asSharedFlow(),
            getState().cancelEvents().asSharedFlow(),
            getState().startEvents().asSharedFlow(),
            getState().startCaptureEvents().asSharedFlow(),
            getState()
                .stopCaptureEvents().asSharedFlow(),
            getState()
                .updateProject(),
            getState().cancellableState()
                .asStateFlow(),
            getState().openState().asStateFlow()
        )
    }
    /**
     * Eager and reads the stats recorder, so it depends on jsonSource being assigned above it.
     */
    private val finalState = SessionMonitor(
        getContext(),
        getState().sessionState().asStateFlow(),
        getState().cameraState().asStateFlow(),
        getState().resumeState().asStateFlow(),
        getState().previewState().asStateFlow(),
        jsonSource.statsRecorder
            .imageQuality().quality().asStateFlow(),
        jsonSource.statsRecorder
            .settingsRequests().requested()
            .asStateFlow(),
        jsonSource.statsRecorder
            .settingsFailures().failed().asStateFlow(),
        jsonSource.statsRecorder
            .sessionErrors().latest().asStateFlow(),
        getState().failureState()
            .asStateFlow(),
        getState().startState().asStateFlow(),
        getState().statusEvents().asSharedFlow(),
        getState()
            .textureEvents()
            .asSharedFlow(),
        getState().cancellableState(),
    )

    /**
     * Runs after every property above is assigned, because init blocks execute in textual order.
     * Registering forces clockLazy, whose lambda reads jsonSource and the shared state. If this
     * block moved above jsonSource, that read would hit null.
     */
    init {
        SessionEvents.register(getStatusHolder())
    }

    private fun getUploadHolder(): CameraContract {
        return uploadLazy.value
    }

    private fun getNetworkHolder(): SessionOrchestration {
        return networkLazy.value
    }

    private fun getStatusHolder(): SessionFlow {
        return clockLazy.value
    }

    override fun getState(): SessionState {
        return stateLazy.value
    }

    override fun getContext(): Context {
        return contextLazy.value
    }

    override fun getEventHandler(): CameraConfig {
        return eventHandlerLazy.value
    }

    override fun getFlowHolder(): SensorEvents {
        return sharedFlowHolder
    }

    override fun getJsonHolder(): TelemetryRecorder {
        return jsonHolder
    }

    fun getCapture(): CaptureCoordinator {
        return captureLazy.value
    }

    fun getConfig(): BlurOptions {
        return config
    }

    /**
     * Not cached: each call asks the provider again.
     */
    fun getRequestFactory(): SessionConfig {
        return parameters.sessionConfig
    }

    private fun getStateHolder(): FrameSource {
        return recorderLazy.value
    }

    private fun getRecorder(): PreviewContract {
        return requestLazy.value
    }

    private fun getStreamHolder(): StreamConnection {
        return streamLazy.value
    }

    private fun getCloseHolder(): SessionHost {
        return closeLazy.value
    }

    private fun getJsonSource(): ClientStartPacket {
        return loggerLazy.value
    }
}
