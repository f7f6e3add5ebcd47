/*
 * On animation start, runs the callback, sets the overlay's ring paint to fill-and-stroke, then
 * marks the overlay ready.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Paint

internal class StartCallbackListener(private val onStart: () -> Unit, private val owner: PreviewOverlay) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        // Runs first, before the ring paint's style changes.
        onStart()
        owner.ringPaint.style = Paint.Style.FILL_AND_STROKE
        owner.markReady()
    }
}
