/*
 * Holds the live data of one capture session as Kotlin flows and exposes them through FlowSource.
 * Values that describe current conditions, such as configuration, sizes, orientations, ids and the
 * latest bitmap, sit in MutableStateFlow fields; these keep one value and hand it to each new
 * collector. Events sit in MutableSharedFlow fields with no replay and a small extra buffer that
 * drops the oldest item when it is full. Emitters therefore never suspend, but a slow collector
 * can miss events. Apart from the state flow passed in by the caller, every flow is created here
 * and starts null or at a fixed default.
 */
package com.jallelor.sdk.capture

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.state.Claim
import com.jallelor.sdk.result.ByteEvent
import com.jallelor.sdk.result.CameraCommand
import com.jallelor.sdk.result.CameraResult
import com.jallelor.sdk.result.CropRect
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.FlowSource
import com.jallelor.sdk.result.FrameEvent
import com.jallelor.sdk.result.LightingResult
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.result.ResultUpdate
import com.jallelor.sdk.result.SessionMessage
import com.jallelor.sdk.result.StatusUpdate
import com.jallelor.sdk.result.feedback.FeedbackEvent
import com.jallelor.sdk.result.feedback.FeedbackNotice
import com.jallelor.sdk.result.feedback.FeedbackUpdate
import com.jallelor.sdk.result.feedback.Guidance
import com.jallelor.sdk.result.tracking.TrackingEvent
import com.jallelor.sdk.result.tracking.TrackingState
import com.jallelor.sdk.result.tracking.TrackingUpdate

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The caller owns the state flow, so writes made through this property are seen by whoever else
 * holds it.
 */
internal class SessionFlows(override val state: MutableStateFlow<JalleLorState>) : FlowSource {
    override val claim: MutableStateFlow<Claim?> = MutableStateFlow(null)
    override val cameraConfig: MutableStateFlow<CameraConfig?> = MutableStateFlow(null)
    override val previewSize: MutableStateFlow<Size?> = MutableStateFlow(null)
    /**
     * Every buffered shared flow here uses this policy, so tryEmit on any of them always succeeds;
     * when a buffer is full the oldest pending value is discarded.
     */
    private val bufferOverflow = BufferOverflow.DROP_OLDEST
    /**
     * With replay 0 and one buffer slot, a texture emitted before a collector subscribes is never
     * delivered, and a newer texture replaces one that is still pending.
     */
    override val surfaceTextures: MutableSharedFlow<SurfaceTexture?> =
        MutableSharedFlow(0, 1, bufferOverflow)

    // Exposed as a shared flow, backed by a state flow.
    override val progress: MutableSharedFlow<Int?> = MutableStateFlow(null)
    override val encoder: MutableStateFlow<EncoderSelector?> = MutableStateFlow(null)
    override val targetOrientation: MutableStateFlow<Orientation?> = MutableStateFlow(null)
    override val logMessages: MutableSharedFlow<String?> = MutableSharedFlow(0, 1, bufferOverflow)
    override val message: MutableStateFlow<String?> = MutableStateFlow(null)
    override val cameraInfo: MutableStateFlow<CameraInfo?> = MutableStateFlow(null)
    override val sensorOrientation: MutableStateFlow<Orientation?> = MutableStateFlow(null)
    override val guidance: MutableStateFlow<Guidance?> = MutableStateFlow(null)
    override val faceTrackState: MutableStateFlow<TrackingState?> = MutableStateFlow(null)
    override val frameSize: MutableStateFlow<Size?> = MutableStateFlow(null)
    override val sessionId: MutableStateFlow<String?> = MutableStateFlow(null)
    override val faceFeatures: MutableSharedFlow<FaceFeature?> = MutableSharedFlow(0, 1, bufferOverflow)
    override val cropRect: MutableStateFlow<CropRect?> = MutableStateFlow(null)
    override val bitmapFrame: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    override val errorCode: MutableStateFlow<Int?> = MutableStateFlow(null)
    /**
     * Unlike its neighbours this starts non-null, so a null check alone does not show whether a
     * token was set.
     */
    override val token: MutableStateFlow<String?> = MutableStateFlow("")
    /**
     * Starts at 10000 ms, which is 10 seconds, until a new value is set.
     */
    override val timeoutMillis: MutableStateFlow<Long> = MutableStateFlow(10000L)
    /**
     * Holds up to 10 undelivered failures; an 11th emitted before collectors catch up drops the
     * first.
     */
    override val failures: MutableSharedFlow<Failure?> = MutableSharedFlow(0, 10, bufferOverflow)
    /**
     * Frame, byte and session-message events get 36 slots each, the largest buffers in this class.
     */
    override val frameEvents: MutableSharedFlow<FrameEvent?> = MutableSharedFlow(0, 36, bufferOverflow)
    override val outcomes: MutableSharedFlow<Outcome?> = MutableSharedFlow(0, 3, bufferOverflow)
    override val byteEvents: MutableSharedFlow<ByteEvent?> = MutableSharedFlow(0, 36, bufferOverflow)
    override val sessionMessages: MutableSharedFlow<SessionMessage?> =
        MutableSharedFlow(0, 36, bufferOverflow)
    override val results: MutableSharedFlow<Result?> = MutableSharedFlow(0, 3, bufferOverflow)
    override val lightingResults: MutableSharedFlow<LightingResult?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val cameraResults: MutableSharedFlow<CameraResult?> = MutableSharedFlow(0, 3, bufferOverflow)
    override val cameraEvents: MutableSharedFlow<CameraEvent?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val cameraCommands: MutableSharedFlow<CameraCommand?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val finalOutcomes: MutableSharedFlow<FinalOutcome?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val feedbackEvents: MutableSharedFlow<FeedbackEvent?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val feedbackUpdates: MutableSharedFlow<FeedbackUpdate?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val feedbackNotices: MutableSharedFlow<FeedbackNotice?> =
        MutableSharedFlow(0, 10, bufferOverflow)
    override val trackingEvents: MutableSharedFlow<TrackingEvent?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val trackingUpdates: MutableSharedFlow<TrackingUpdate?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val captureRequests: MutableSharedFlow<CaptureRequest?> =
        MutableSharedFlow(0, 12, bufferOverflow)
    /**
     * This is the only shared flow with replay: a new collector first gets the last three status
     * updates, and up to 3 + 3 = 6 are held before the oldest is dropped.
     */
    override val statusUpdates: MutableSharedFlow<StatusUpdate?> =
        MutableSharedFlow(3, 3, bufferOverflow)
    override val resultUpdates: MutableSharedFlow<ResultUpdate?> =
        MutableSharedFlow(0, 3, bufferOverflow)
    override val thumbnail: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    /**
     * Starts with an empty set, so collectors always receive a non-null detection result.
     */
    override val detectionResult: MutableStateFlow<FaceDetectionResult> =
        MutableStateFlow(FaceDetectionResult(emptySet()))

    // Emits a null surface texture.
    override fun clearSurfaceTexture() {
        // Because replay is 0, this null is not stored when no collector is active, so a collector
        // that subscribes later does not see the clear.
        surfaceTextures.tryEmit(null)
    }
}
