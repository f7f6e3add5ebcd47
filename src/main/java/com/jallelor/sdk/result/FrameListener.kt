package com.jallelor.sdk.result

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.animation.AnimationState
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.face.model.FaceFeature

/** Takes each analysed frame of a liveness capture and answers the state the overlay shows next. */
interface FrameListener {
    fun onFrame(
        cameraEvent: CameraEvent,
        frame: Bitmap,
        face: FaceFeature?,
        bounds: RectF,
        state: AnimationState,
        par: Int,
        totalPars: Int,
        framesPerPar: Int,
        stable: Boolean,
        stableFrames: Int,
    ): AnimationState
}
