/*
 * Creates and owns every flow of one session, so components pass events and latest values through
 * a single shared object. Each accessor returns the stored instance, so a write through one holder
 * is seen by all. State flows start with a default and keep their last value. The events() flows
 * keep no history, so late collectors miss earlier items, while liteEvents, streamEvents and
 * streamCallbacks replay recent items for late subscribers.
 */
package com.jallelor.sdk.result

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.streaming.FrameOutput
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The flows of one session, shared by all its components; each accessor always gives the same flow. */
class SessionState {
    /**
     * With replay 0 and DROP_OLDEST, tryEmit always succeeds and never suspends. Once a slow
     * collector leaves capacity items waiting (16 by default), the oldest is discarded, and with
     * no collector an item is not kept at all.
     */
    private fun <T> events(capacity: Int = 16) = MutableSharedFlow<T>(0, capacity, BufferOverflow.DROP_OLDEST)

    /**
     * SessionOrchestrator copies the claim Session's final outcome here. Null means the claim has
     * not ended.
     */
    private val outcome = MutableStateFlow<FinalOutcome?>(null)
    private val cameraConfig = MutableStateFlow<CameraConfig?>(null)
    private val previewSize = MutableStateFlow<Size?>(null)
    private val previewEvents = events<LightingResult>()
    private val previewResults = events<CameraResult>()
    /**
     * Frame-rate flows such as this one, frameEvents and frameResults get 36 slots instead of 16,
     * so a collector can fall further behind before frames are dropped.
     */
    private val photoCaptureEvents = events<CameraEvent>(36)
    private val cameraInfo = MutableStateFlow<CameraInfo?>(null)
    /**
     * Replay 1 with no extra buffer keeps only the newest surface texture. A collector that
     * subscribes late still receives it, and tryEmit never fails.
     */
    private val liteEvents = MutableSharedFlow<SurfaceTexture>(1, 0, BufferOverflow.DROP_OLDEST)
    private val previewCallbacks = events<CameraCommand>()
    private val encoder = MutableStateFlow<EncoderSelector?>(null)
    private val resumeState = MutableStateFlow<String?>(null)
    private val frameEvents = events<FrameEvent?>(36)
    private val frameCallbacks = events<Outcome>()
    private val frameResults = events<FrameOutput?>(36)
    private val claim = MutableStateFlow<Claim?>(null)
    private val photoViewEvents = events<Outcome>()
    /**
     * Sensor readings get 64 slots, the largest buffer among the events() flows.
     */
    private val sensorReadings = events<FloatArray>(64)
    private val networkState = MutableStateFlow(false)
    private val sensorOpenState = MutableStateFlow(false)
    /**
     * Replay 16 plus 36 extra slots gives 52 buffered messages. A late collector first receives
     * the last 16, such as the ClientStart, telemetry and cancel messages the orchestrator emits,
     * and emit never suspends.
     */
    private val streamEvents = MutableSharedFlow<StreamMessage?>(16, 36, BufferOverflow.DROP_OLDEST)
    /**
     * Both the orchestrator and the claim Session collect this flow. Replay 16 lets either one
     * subscribe after results arrive and still see up to the last 16.
     */
    private val streamCallbacks = MutableSharedFlow<Result>(16, 16, BufferOverflow.DROP_OLDEST)
    /**
     * Starts false. The orchestrator waits for the first true before it sends progress.
     */
    private val streamState = MutableStateFlow(false)
    /**
     * Starts at 0, so the first progress sent after connecting is 0 unless it has changed.
     */
    private val progressCallback = MutableStateFlow(0)
    private val timeoutEvents = events<Unit>()
    private val settings = MutableStateFlow<String?>(null)
    private val failureState = MutableStateFlow<Throwable?>(null)
    private val abortEvents = events<Throwable>()
    private val flowState = MutableStateFlow<com.jallelor.sdk.statemachine.Session.State?>(null)
    private val flowPreviewState = MutableStateFlow(false)
    private val skipTimeout = MutableStateFlow(false)
    private val completionEvents = events<Any?>()
    private val cancelEvents = events<com.jallelor.sdk.ClaimCanceler>()
    private val startEvents = events<Unit>()
    private val startCaptureEvents = events<Unit>()
    private val stopCaptureEvents = events<Unit>()
    private val updateProject = MutableStateFlow<String?>(null)
    /**
     * The only boolean state here that starts true; all the others start false.
     */
    private val cancellableState = MutableStateFlow(true)
    private val openState = MutableStateFlow(false)
    private val startState = MutableStateFlow(false)
    /**
     * The orchestrator publishes Started and each end state here. With no replay, a status
     * published before anyone collects is lost.
     */
    private val statusEvents = events<com.jallelor.sdk.JalleLorState>()
    private val textureEvents = events<SurfaceTexture?>()

    fun outcome() = outcome
    fun cameraConfig() = cameraConfig
    fun previewSize() = previewSize
    fun previewEvents() = previewEvents
    fun previewResults() = previewResults
    fun photoCaptureEvents() = photoCaptureEvents
    fun cameraInfo() = cameraInfo
    fun liteEvents() = liteEvents
    fun previewCallbacks() = previewCallbacks
    fun encoder() = encoder
    fun resumeState() = resumeState
    fun frameEvents() = frameEvents
    fun frameCallbacks() = frameCallbacks
    fun frameResults() = frameResults
    fun claim() = claim
    fun photoViewEvents() = photoViewEvents
    fun sensorReadings() = sensorReadings
    fun networkState() = networkState
    fun sensorOpenState() = sensorOpenState
    fun streamEvents() = streamEvents
    fun streamCallbacks() = streamCallbacks
    fun streamState() = streamState
    fun progressCallback() = progressCallback
    fun timeoutEvents() = timeoutEvents
    fun settings() = settings
    fun failureState() = failureState
    fun abortEvents() = abortEvents
    fun flowState() = flowState
    fun flowPreviewState() = flowPreviewState
    fun skipTimeout() = skipTimeout
    fun completionEvents() = completionEvents
    fun cancelEvents() = cancelEvents
    fun startEvents() = startEvents
    fun startCaptureEvents() = startCaptureEvents
    fun stopCaptureEvents() = stopCaptureEvents
    fun updateProject() = updateProject
    fun cancellableState() = cancellableState
    fun openState() = openState
    fun startState() = startState
    fun statusEvents() = statusEvents
    fun textureEvents() = textureEvents
}
