package com.jallelor.sdk.result

import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.utils.StoppableCoroutineScope

/** Takes the camera's frames for one kind of assurance; rebuilt whenever camera or claim change. */
interface FrameProcessor : StoppableCoroutineScope {
    fun process(event: CameraEvent)
}

/** Judges a camera frame and answers the guidance to show, or null while it cannot tell. */
interface CaseHandler {
    fun handle(event: CameraEvent): FaceFeedback.Guidance?
}

/** The session's frame encoding stage. */
typealias FrameSource = com.jallelor.sdk.streaming.CaptureStage

/** Thrown when a frame reaches an encoder that is no longer running. */
class Cancelled : Exception("Encoder is not running")

/** The session's camera preview. */
interface PreviewContract : StoppableCoroutineScope

/** The session's connection to the streaming server. */
interface StreamConnection : StoppableCoroutineScope

/** The camera of a session and the surface its preview is drawn on. */
interface CameraContract {
    fun surfaceTexture(): android.graphics.SurfaceTexture?
}

/** The device's motion sensors. */
interface SensorSource : StoppableCoroutineScope {
    fun start()
}

/** The sensor readings of a session, handed on while the sensors are open. */
interface SensorEvents {
    fun readings(): kotlinx.coroutines.flow.SharedFlow<FloatArray>
}

/** Runs a session from the start of its claim to its outcome. */
interface SessionOrchestration {
    fun start()
    fun cancel(canceler: com.jallelor.sdk.ClaimCanceler)
    fun stop()
}
