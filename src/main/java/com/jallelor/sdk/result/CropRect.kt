package com.jallelor.sdk.result

import android.graphics.Rect
import android.graphics.RectF

/**
 * This class wraps the Rect for cropping in the Result together with its normalised form.
 *
 * @param cropRect The crop area.
 * @param cropRectFNormalised The crop area as normalised parameters.
 *
 */
class CropRect(private val cropRect: Rect, private val cropRectFNormalised: RectF) {

    val normalised: RectF
        get() = cropRectFNormalised

    val rect: Rect
        get() = cropRect

    /**
     * Equal only when both the pixel rect and its normalised form match by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CropRect) {
            return false
        }
        if (cropRect != other.cropRect) {
            return false
        }
        if (cropRectFNormalised != other.cropRectFNormalised) {
            return false
        }
        return true
    }

    /**
     * Both fields feed the hash, so objects equal under equals always hash alike; Int overflow in
     * the multiply just wraps.
     */
    override fun hashCode(): Int {
        return cropRect.hashCode() * 31 + cropRectFNormalised.hashCode()
    }


    override fun toString(): String {
        return "CropRectLA(cropRect=" + cropRect + ", cropRectFNormalised=" + cropRectFNormalised + ')'
    }
}
