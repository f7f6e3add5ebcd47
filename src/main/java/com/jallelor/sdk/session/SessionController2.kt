/*
 * Wires one session's components together from a context provider, token, base URL, options and
 * SDK config, and hands them out through getters. Most components sit behind Kotlin lazy
 * delegates, so each is built on first request and reused after that. The default synchronized
 * lazy keeps it to one instance even across threads. The sensor monitor, its dispatcher, the event
 * reporter, its telemetry recorder and the session monitor are built eagerly, in declaration
 * order. All components share one SessionState whose mutable flows link them: a component given
 * the flow itself can write it, while one given an asStateFlow or asSharedFlow view can only read
 * it.
 */
package com.jallelor.sdk.session

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import com.jallelor.sdk.SessionEvents
import com.jallelor.sdk.callbacks.EventReporter
import com.jallelor.sdk.callbacks.EventSource
import com.jallelor.sdk.camera.CameraSource
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.CameraPreview
import com.jallelor.sdk.capture.CaptureCoordinator
import com.jallelor.sdk.capture.FrameProcessor
import com.jallelor.sdk.capture.ClientStartBuilder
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
 * Implements SessionComponents, so other code reaches the shared state, context, event handler,
 * sensor events and telemetry recorder through this object.
 */
class SessionController2(
    private val parameters: ContextProvider,
    private val token: String,
    private val baseUrl: String,
    private val config: BlurOptions,
    private val environment: SdkConfig,
) : SessionComponents {
    /**
     * Read only when cameraSourceLazy is first forced; the camera source gets whatever this holds
     * at that moment and does not see later assignments.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Reads parameters.context on first use rather than in the constructor, then keeps that same
     * Context for the controller's life.
     */
    private val contextLazy: Lazy<Context> = lazy { parameters.context }
    /**
     * The single SessionState every component is built against; a second instance would split the
     * flows so writers and readers no longer meet.
     */
    private val stateLazy: Lazy<SessionState> = lazy { SessionState() }
    private val eventHandlerLazy = lazy { CameraConfig.create() }
    /**
     * Forcing this also forces orchestrationLazy, which builds most of the session graph, so the
     * first getCapture call can be expensive; nothing inside this class forces it.
     */
    private val captureLazy: Lazy<CaptureCoordinator> = lazy {
        CaptureCoordinator(baseUrl, getState().outcome().asStateFlow(), getOrchestration())
    }
    private val cameraSourceLazy: Lazy<CameraContract> = lazy { CameraSource(getContext(), getConfig(), surfaceTexture) }
    private val previewLazy: Lazy<PreviewContract> = lazy {
        // CameraPreview is the only component here handed the writable cameraConfig, previewSize
        // and photoCaptureEvents flows; FrameProcessor, VerificationSessionScope,
        // SessionFlowCoordinator and SessionMonitor receive read-only views of them.
        CameraPreview(
            getContext(),
            getState().cameraConfig(),
            getState().previewSize(),
            getState().previewEvents().asSharedFlow(),
            getState().previewResults(),
            getState().photoCaptureEvents(),
            getJsonHolder().previewChannel(),
            getState().cameraInfo(),
            getState().liteEvents().asSharedFlow(),
            getState().previewCallbacks(),
            getConfig().previewOptions(),
            getEventHandler(),
        )
    }
    private val frameSourceLazy: Lazy<FrameSource> = lazy {
        // Takes resumeState as the writable flow, while SessionMonitor only observes it through
        // asStateFlow.
        FrameProcessor(
            getContext(),
            getState().cameraConfig().asStateFlow(),
            getState().previewSize().asStateFlow(),
            getState().encoder().asStateFlow(),
            getState().resumeState(),
            getState().frameEvents().asSharedFlow(),
            getState().frameCallbacks(),
            getState().frameResults(),
            getJsonHolder().frameChannel(),
        )
    }
    /**
     * Receives `this` before sensorMonitor, sensorEvents, eventReporter, telemetryRecorder and sessionMonitor
     * are assigned. Anything it reads from the controller during its own construction sees those
     * as null.
     */
    private val eventStore = SessionEventStore(this)
    private val sessionHostLazy: Lazy<SessionHost> = lazy {
        // Passes the eagerly built eventStore, so the session host shares the one
        // SessionEventStore that holds this controller.
        VerificationSessionScope(
            getContext(),
            eventStore,
            getConfig().verificationOptions(),
            getState().claim().asStateFlow(),
            getState().cameraConfig().asStateFlow(),
            getState().photoCaptureEvents().asSharedFlow(),
            getState().photoViewEvents(),
            getJsonHolder().verificationChannel(),
        )
    }
    /**
     * Eager, so it runs inside the constructor; getContext and getState work here only because
     * contextLazy and stateLazy are declared above, and a property declared below would still be
     * null. It gets the writable sensorReadings and networkState flows and five Android sensor
     * types.
     */
    private val sensorMonitor: SensorSource = SensorMonitor(
        getContext(),
        getState().sensorReadings(),
        getState().networkState(),
        SensorTypes(setOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR)),
        getState().sensorOpenState()
    )
    /**
     * Wraps sensorMonitor and reads the same sensorReadings flow read-only, so it must stay below
     * sensorMonitor or it would receive null.
     */
    private val sensorEvents: SensorEvents = SensorEventDispatcher(
        sensorMonitor,
        getState().sensorReadings().asSharedFlow(),
        getState().sensorOpenState()
    )
    /**
     * Must stay above sessionMonitor and the init block, which read eventReporter while the object is
     * still being built.
     */
    private val eventReporter: EventSource<JSONObject> = EventReporter(getContext())
    /**
     * Read once here, so getJsonHolder returns what sources held at construction; the preview,
     * frame, verification and stream lazies each take their channel from it.
     */
    private val telemetryRecorder: TelemetryRecorder = eventReporter.sources
    /**
     * StreamSession is the only component handed the token; it gets the writable streamState.
     */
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
    /**
     * Besides SensorMonitor, this builder is the only component handed networkState, and it gets a
     * read-only view.
     */
    private val clientStartLazy: Lazy<ClientStartPacket> = lazy {
        ClientStartBuilder(
            baseUrl,
            getConfig(),
            getEventHandler(),
            getState().networkState().asStateFlow(),
            getRequestFactory(),
            environment
        )
    }
    /**
     * Forcing this builds, through their own lazies, the preview, frame source, session host,
     * stream, client start packet and camera source. If any initializer throws, the exception
     * leaves the first access and Kotlin's lazy retries on the next one. eventReporter is passed
     * directly, not through a lazy.
     */
    private val orchestrationLazy: Lazy<SessionOrchestration> = lazy {
        SessionOrchestrator(
            getContext(),
            getState(),
            baseUrl,
            getPreview(),
            getFrameSource(),
            getRequestFactory(),
            getSessionHost(),
            getStreamHolder(),
            getClientStartPacket(),
            getCameraSource(),
            getFlowHolder(),
            eventReporter
        )
    }
    /**
     * Forced from init during construction, so its lambda may only read properties declared above
     * the init block. It holds the writable liteEvents, failureState and settings-request flows
     * that CameraPreview and SessionMonitor only read, while cancellableState goes the other way.
     */
    private val sessionFlowLazy: Lazy<SessionFlow> = lazy {
        SessionFlowCoordinator(
            getConfig().verificationOptions(),
            getState().liteEvents(),
            getState().cameraConfig().asStateFlow(),
            getState().previewSize().asStateFlow(),
            getState().progressCallback(),
            getState().claim().asStateFlow(),
            getState().timeoutEvents(),
            getState().settings(),
            eventReporter.statsRecorder.settingsRequests().requested(),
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
     * Eager and reads the stats recorder, so it depends on eventReporter being assigned above it.
     */
    private val sessionMonitor = SessionMonitor(
        getContext(),
        getState().cameraConfig().asStateFlow(),
        getState().previewSize().asStateFlow(),
        getState().resumeState().asStateFlow(),
        getState().cameraInfo().asStateFlow(),
        eventReporter.statsRecorder
            .imageQuality().quality().asStateFlow(),
        eventReporter.statsRecorder
            .settingsRequests().requested()
            .asStateFlow(),
        eventReporter.statsRecorder
            .settingsFailures().failed().asStateFlow(),
        eventReporter.statsRecorder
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
     * Registering forces sessionFlowLazy, whose lambda reads eventReporter and the shared state. If this
     * block moved above eventReporter, that read would hit null.
     */
    init {
        // getSessionFlow is private and called nowhere else, so each new controller registers its
        // own flow here exactly once.
        SessionEvents.register(getSessionFlow())
    }

    private fun getCameraSource(): CameraContract {
        return cameraSourceLazy.value
    }

    private fun getOrchestration(): SessionOrchestration {
        return orchestrationLazy.value
    }

    private fun getSessionFlow(): SessionFlow {
        return sessionFlowLazy.value
    }

    /**
     * The first caller creates the state, and every later caller, eager initializers included,
     * gets that same instance.
     */
    override fun getState(): SessionState {
        return stateLazy.value
    }

    override fun getContext(): Context {
        return contextLazy.value
    }

    /**
     * Returns one CameraConfig made by CameraConfig.create() on first call; the preview and the
     * client start builder share it.
     */
    override fun getEventHandler(): CameraConfig {
        return eventHandlerLazy.value
    }

    /**
     * Returns the dispatcher built in the constructor; the orchestrator receives it through this
     * getter.
     */
    override fun getFlowHolder(): SensorEvents {
        return sensorEvents
    }

    override fun getJsonHolder(): TelemetryRecorder {
        return telemetryRecorder
    }

    /**
     * Public entry point; the capture coordinator and the orchestrator behind it are built on the
     * first call.
     */
    fun getCapture(): CaptureCoordinator {
        return captureLazy.value
    }

    /**
     * Returns the constructor's BlurOptions unchanged; each lazy reads its own option group from
     * it when forced.
     */
    fun getConfig(): BlurOptions {
        return config
    }

    /**
     * Reads parameters.sessionConfig on every call instead of caching it; the client start builder
     * and the orchestrator both get it here.
     */
    fun getRequestFactory(): SessionConfig {
        return parameters.sessionConfig
    }

    /**
     * This and the private getters below are called only from orchestrationLazy, so these
     * components are built when the orchestrator is and not before.
     */
    private fun getFrameSource(): FrameSource {
        return frameSourceLazy.value
    }

    private fun getPreview(): PreviewContract {
        return previewLazy.value
    }

    private fun getStreamHolder(): StreamConnection {
        return streamLazy.value
    }

    private fun getSessionHost(): SessionHost {
        return sessionHostLazy.value
    }

    private fun getClientStartPacket(): ClientStartPacket {
        return clientStartLazy.value
    }
}
