/*
 * Judges each frame by the share of the bitmap's width the detected face spans. The threshold is
 * read from its state flow on every call, so a change applies from the next frame. The last ratio
 * is kept as the score.
 */
package com.jallelor.sdk.capture

import android.graphics.Bitmap
import com.jallelor.sdk.animation.AnimationState
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.result.FrameAnalyzer
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The frame analysis of a Genuine Presence Assurance claim: a face must fill at least the
 * threshold's share of the frame's width, and at most 0.9 of it.
 */
internal class ConstSource(
    scope: CoroutineScope,
    private val frames: StateFlow<Bitmap?>,
    private val threshold: MutableStateFlow<Double>,
    private val stage: StateFlow<String?>,
    private val results: SharedFlow<CaptureResult>,
    private val options: BlurOptions.Options,
) : BaseCoroutineScope(), FrameAnalyzer {
    /**
     * Null until a frame with a face is analysed. Frames without a face keep the previous ratio.
     */
    private var score: Double? = null

    override fun getZoom(): Float = 1f

    override fun getFrame(): Bitmap? = frames.value

    override fun getToken(): String? = stage.value

    override fun getScore(): Double? = score

    override fun analyzeFrame(bitmap: Bitmap, faceFeature: FaceFeature?): CaptureResult {
        if (faceFeature == null) return CaptureResult(AnimationState.NO_FACE, null)
        // For example, a 300-pixel face in a 1000-pixel frame gives 0.3, which is TOO_FAR at
        // threshold 0.35. A 950-pixel face gives 0.95, which is TOO_CLOSE.
        val ratio = faceFeature.getBounds().width() / bitmap.width
        score = ratio.toDouble()
        val state = when {
            ratio < threshold.value -> AnimationState.TOO_FAR
            ratio > 0.9 -> AnimationState.TOO_CLOSE
            else -> AnimationState.READY
        }
        return CaptureResult(state, null)
    }
}
