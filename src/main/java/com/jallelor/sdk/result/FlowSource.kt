/*
 * Declares the flows through which a session's parts share what they know. State flows keep the
 * latest value for late readers, and shared flows carry events. Nearly every element type is
 * nullable, so collectors must allow null emissions. Alongside, it defines small wrappers for
 * server bytes, new stream results, app-facing states and outgoing stream messages, and it aliases
 * Failure to Outcome.Failure.
 */
package com.jallelor.sdk.result

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.capture.CaptureRequest
import com.jallelor.sdk.capture.FaceDetectionResult
import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.result.feedback.FeedbackEvent
import com.jallelor.sdk.result.feedback.FeedbackNotice
import com.jallelor.sdk.result.feedback.FeedbackUpdate
import com.jallelor.sdk.result.feedback.Guidance
import com.jallelor.sdk.result.tracking.TrackingEvent
import com.jallelor.sdk.result.tracking.TrackingState
import com.jallelor.sdk.result.tracking.TrackingUpdate
import com.jallelor.sdk.state.Claim
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The flows through which the parts of a session pass on what they know. */
internal interface FlowSource {
    /**
     * Non-null, unlike most members, so a reader always finds an app-facing state.
     */
    val state: MutableStateFlow<JalleLorState>
    val claim: MutableStateFlow<Claim?>
    val cameraConfig: MutableStateFlow<CameraConfig?>
    val previewSize: MutableStateFlow<Size?>
    val surfaceTextures: MutableSharedFlow<SurfaceTexture?>
    /**
     * Nullable here, while SessionState's progressCallback is a non-null state flow that starts at
     * 0.
     */
    val progress: MutableSharedFlow<Int?>
    val encoder: MutableStateFlow<EncoderSelector?>
    val targetOrientation: MutableStateFlow<Orientation?>
    val logMessages: MutableSharedFlow<String?>
    val message: MutableStateFlow<String?>
    val cameraInfo: MutableStateFlow<CameraInfo?>
    val sensorOrientation: MutableStateFlow<Orientation?>
    val guidance: MutableStateFlow<Guidance?>
    val faceTrackState: MutableStateFlow<TrackingState?>
    val frameSize: MutableStateFlow<Size?>
    val sessionId: MutableStateFlow<String?>
    /**
     * Each FaceFeature carries the face bounds and an optional sample, the share of the frame's
     * width the face fills, for example 0.4 for a face 40% as wide as the frame.
     */
    val faceFeatures: MutableSharedFlow<FaceFeature?>
    val cropRect: MutableStateFlow<CropRect?>
    val bitmapFrame: MutableStateFlow<Bitmap?>
    val errorCode: MutableStateFlow<Int?>
    val token: MutableStateFlow<String?>
    /**
     * Non-null Long, so a timeout value is always present.
     */
    val timeoutMillis: MutableStateFlow<Long>
    /**
     * Carries Outcome.Failure items through the alias, each holding a JalleLorException.
     */
    val failures: MutableSharedFlow<Failure?>
    val frameEvents: MutableSharedFlow<FrameEvent?>
    val outcomes: MutableSharedFlow<Outcome?>
    val byteEvents: MutableSharedFlow<ByteEvent?>
    val sessionMessages: MutableSharedFlow<SessionMessage?>
    val results: MutableSharedFlow<Result?>
    val lightingResults: MutableSharedFlow<LightingResult?>
    val cameraResults: MutableSharedFlow<CameraResult?>
    val cameraEvents: MutableSharedFlow<CameraEvent?>
    val cameraCommands: MutableSharedFlow<CameraCommand?>
    /**
     * A claim's end arrives here as Completed, Cancelled or Failed.
     */
    val finalOutcomes: MutableSharedFlow<FinalOutcome?>
    val feedbackEvents: MutableSharedFlow<FeedbackEvent?>
    val feedbackUpdates: MutableSharedFlow<FeedbackUpdate?>
    val feedbackNotices: MutableSharedFlow<FeedbackNotice?>
    val trackingEvents: MutableSharedFlow<TrackingEvent?>
    val trackingUpdates: MutableSharedFlow<TrackingUpdate?>
    val captureRequests: MutableSharedFlow<CaptureRequest?>
    val statusUpdates: MutableSharedFlow<StatusUpdate?>
    val resultUpdates: MutableSharedFlow<ResultUpdate?>
    val thumbnail: MutableStateFlow<Bitmap?>
    /**
     * Non-null, so a detection result must exist before anyone reads it.
     */
    val detectionResult: MutableStateFlow<FaceDetectionResult>

    /**
     * Declared without a body; each implementation decides what clearing the shared surface
     * texture does.
     */
    fun clearSurfaceTexture()
}

/** Bytes the server sent. */
class ByteEvent(val bytes: ByteArray)

/** A new result of the stream. */
class ResultUpdate(val result: Result)

/** A new state of the session as the app sees it. */
class StatusUpdate(val state: JalleLorState)

/** A message for the streaming server. */
class SessionMessage(val message: StreamMessage)

/** An outcome of frame processing that failed. */
typealias Failure = Outcome.Failure
