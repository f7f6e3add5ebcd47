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
