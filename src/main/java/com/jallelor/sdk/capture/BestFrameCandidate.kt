package com.jallelor.sdk.capture

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.animation.AnimationState
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.face.model.FaceFeature
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** A frame offered for the best-frame choice of one par (pass) of the capture. */
class BestFrameCandidate(
    val cameraEvent: CameraEvent,
    private val frame: Bitmap,
    private val face: FaceFeature?,
    val bounds: RectF,
    val state: AnimationState,
    private val par: Int,
    private val last: Boolean,
    private val frameId: Int,
) {
    fun getBitmap(): Bitmap = frame
    fun getFace(): FaceFeature? = face
    fun getPar(): Int = par
    fun isLast(): Boolean = last
    fun getFrameId(): Int = frameId
    fun getIndex(): Int = par
}

/** Feeds the frames of a capture to its processor: a par's first frame is held, later ones compete with it. */
class CaptureJob(flow: MutableSharedFlow<BestFrameCandidate>, processor: BestFrameCapture, stable: Boolean) {
    init {
        processor.launch {
            flow.collect { request ->
                if (request.getFrameId() == 1 || (stable && request.isLast())) processor.recordFrame(request)
                else processor.finishFrame(request)
            }
        }
    }
}
