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
