/*
 * Sealed frame event whose single case pairs a camera event with a supplementary flag and count.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.cameray.CameraEvent

sealed class FrameEvent {
    data class SendFrame(val cameraFrame: CameraEvent, val isSupplementary: Boolean, val frameCount: Int) :
        FrameEvent()
}
