/*
 * Static builders for overlay animators, each a ValueAnimator that forwards every frame's value or
 * the animator itself to a callback, plus helpers for the 3:4 rectangle the overlay draws in. No
 * builder starts its animator, so the caller must call start().
 */
package com.jallelor.sdk.utils

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.PointFEvaluator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.RectF

/** Builders of the overlay's animators. */
object AnimationUtils {
    /**
     * The cast holds because ofFloat animates floats.
     */
    @JvmStatic
    fun createValueAnimator(from: Float, to: Float, duration: Long, onValue: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(from, to).setDuration(duration).apply { addUpdateListener { onValue(it.animatedValue as Float) } }

    @JvmStatic
    fun createFloatAnimator(from: Float, to: Float, duration: Long, onUpdate: (ValueAnimator) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(from, to).setDuration(duration).apply { addUpdateListener { onUpdate(it) } }

    /**
     * Repeat settings go on top of createFloatAnimator; repeatMode takes RESTART or REVERSE.
     */
    @JvmStatic
    fun createRepeatingFloatAnimator(
        from: Float, to: Float, duration: Long, repeatCount: Int, repeatMode: Int, onUpdate: (ValueAnimator) -> Unit,
    ): ValueAnimator = createFloatAnimator(from, to, duration, onUpdate).apply {
        this.repeatCount = repeatCount
        this.repeatMode = repeatMode
    }

    /**
     * Fixed at 200 ms; ArgbEvaluator blends each colour channel separately.
     */
    @JvmStatic
    fun createArgbAnimator(from: Int, to: Int, onUpdate: (ValueAnimator) -> Unit): ValueAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), from, to).setDuration(200L).apply { addUpdateListener { onUpdate(it) } }

    /** Moves a point from the origin to (0, 6) and back, then calls onEnd. */
    @JvmStatic
    fun createTransition(onPoint: (Any) -> Unit, onEnd: () -> Unit): ValueAnimator =
        ValueAnimator.ofObject(PointFEvaluator(), PointF(0f, 0f), PointF(0f, 6f), PointF(0f, 0f)).setDuration(600L).apply {
            // Equally spaced keyframes put the point at (0, 6) at the 300 ms mark.
            addUpdateListener { onPoint(it.animatedValue) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // This also fires after cancel(), so onEnd runs then too.
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
        }

    /** Fades an alpha from 0 to 255. */
    @JvmStatic
    fun createAlphaAnimator(onAlpha: (Any) -> Unit): Animator =
        ValueAnimator.ofInt(0, 255).setDuration(300L).apply { addUpdateListener { onAlpha(it.animatedValue) } }

    @JvmStatic
    fun createTimedAnimator(from: Float, to: Float, duration: Long, onValue: (Any) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(from, to).setDuration(duration).apply { addUpdateListener { onValue(it.animatedValue) } }
}

/** A float animator that hands each value on. */
object AnimatorUtils {
    /**
     * Hands on the Float value, unlike AnimationUtils.createFloatAnimator, which passes the
     * animator.
     */
    @JvmStatic
    fun createFloatAnimator(from: Float, to: Float, duration: Long, onValue: (Float) -> Unit): ValueAnimator =
        AnimationUtils.createValueAnimator(from, to, duration, onValue)
}

/** The hoval's rectangle in a view. */
object RectUtils {
    /** The largest 3:4 rectangle that fits in width x height, centred. */
    @JvmStatic
    fun createRectF(width: Int, height: Int): RectF {
        // Example: 1080 x 1920 gives w = min(1080, 1440) = 1080 and h = 1440.
        val w = minOf(width.toFloat(), height * 0.75f)
        val h = w / 0.75f
        val left = (width - w) / 2f
        // Centring gives left 0 and top (1920 - 1440) / 2 = 240, so the rectangle is (0, 240,
        // 1080, 1680).
        val top = (height - h) / 2f
        return RectF(left, top, left + w, top + h)
    }

    /**
     * Offsets a copy, leaving the given rectangle unchanged.
     */
    @JvmStatic
    fun offsetRectF(rect: RectF, dy: Float): RectF = RectF(rect).apply { offset(0f, dy) }
}
