package com.jallelor.sdk.face.model

import android.graphics.RectF

/** A face found in a frame: where it is, and the sample the analysis tracks for it (the share of the frame's width it fills). */
class FaceFeature(private val bounds: RectF, private val sample: Double? = null) {
    fun getBounds(): RectF = bounds

    fun getSample(): Double? = sample
}
