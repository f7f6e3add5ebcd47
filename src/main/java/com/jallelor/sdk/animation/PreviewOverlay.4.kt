package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup

import com.jallelor.sdk.R
import com.jallelor.sdk.utils.AnimationUtils
import com.jallelor.sdk.utils.RectUtils

import kotlin.math.sign

class PreviewOverlay @JvmOverloads constructor (context: Context) :
    ViewGroup(context) {

    private var arcBounds: RectF? = null
    private var baseHue: Float = 0f
    private var accentHue: Float = 0f
    private var clipRect: Rect? = null
    private var foregroundColor: Int = 0
    /**
     * Both hue arrays must be assigned before updateRotation runs, or it throws.
     */
    private lateinit var hsvEnd: FloatArray
    private lateinit var hsvStart: FloatArray
    private var ready: Boolean = false

    private fun updateClipRect() {
        // Bounds are rebuilt from the current size each time, so the downward shift is never
        // applied twice.
        arcBounds = RectUtils.createRectF(width, height)
        if (ready) {
            val computeOffset = computeOffset()
            // Push the bounds down so they start below the app bar
            if (arcBounds!!.top < computeOffset) {
                arcBounds = RectUtils.offsetRectF(arcBounds!!, computeOffset - arcBounds!!.top)
            }
        }

        // Each float edge is truncated toward zero, so 10.7 becomes 10.
        clipRect = Rect(arcBounds!!.left.toInt(), arcBounds!!.top.toInt(), arcBounds!!.right.toInt(), arcBounds!!.bottom.toInt())
    }

    /**
     * With a 56px app bar, density 2.0 and a 24px inset, this gives 56 + 12 + 24 = 92px.
     */
    private fun computeOffset(): Float {
        return resources.getDimensionPixelSize(R.dimen.jallelor__app_bar_size) +
            resources.displayMetrics.density * 6.0f + topInset()
    }

    private fun createAlphaAnimator(offset: Long): ValueAnimator {
        return AnimationUtils.createValueAnimator(1.0f, 0.0f, offset) { alpha = it }
    }

    private fun updateRotation(rotationOffset: Float) {
        // Wrap negative hues back into the 0..360 range
        hsvStart[0] = ((this.accentHue + rotationOffset) % 360.0f).let {
            // Kotlin % keeps the dividend's sign, so -390 % 360 is -30, which becomes 330; 0 and
            // positive remainders pass through unchanged.
            if (it != 0f && sign(it) != sign(360.0f)) it + 360.0f else it
        }
        hsvEnd[0] = ((this.baseHue + rotationOffset) % 360.0f).let {
            if (it != 0f && sign(it) != sign(360.0f)) it + 360.0f else it
        }
        applyPrimaryPaint()
        applySecondaryPaint()
        invalidate()
    }

    companion object {

        @JvmStatic
        fun getRingSize(instance: PreviewOverlay): Int {
            return instance.foregroundColor
        }
    }

}
