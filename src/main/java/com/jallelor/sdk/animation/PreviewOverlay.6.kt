package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import com.jallelor.sdk.state.AnimationState
import kotlin.jvm.JvmName

class PreviewOverlay(context: Context) : ViewGroup(context) {
    private var animationController: AnimationController? = null
    private var currentState: AbstractAnimatorListener? = null
    private var screenRect: Rect? = null
    private var foregroundColor: Int = 0
    private var hovalEndColor: Int = 0
    private val foregroundPaint: Paint
    private val hovalEndPaint: Paint
    private var portraitMode: Boolean = false
    private val surroundPaint: Paint

    fun setSurroundColor(color: Int) {
        surroundPaint.color = color
        this.invalidate()
    }

    fun setForegroundGColor(color: Int) {
        foregroundColor = color
        foregroundPaint.color = color
        // Any alpha in the given color is overridden, so the foreground always draws fully opaque.
        foregroundPaint.alpha = 255
        this.invalidate()
    }

    /**
     * Unlike the surround and foreground setters, this does not invalidate; the new color shows on
     * the next redraw.
     */
    fun setHovalEndColor(color: Int) {
        hovalEndColor = color
        hovalEndPaint.color = color
    }

    fun setPortraitMode(portrait: Boolean) {
        portraitMode = portrait
    }

    @JvmName("setScreenRect")
    fun setScreenRect(rect: Rect?) {
        screenRect = rect
    }

    /**
     * Each call builds a fresh controller, and cancelAnimations only reaches the most recent one.
     */
    fun startAnimation() {
        animationController = AnimationController()
        animationController!!.startAnimations()
    }

    /**
     * Does nothing if startAnimation has never been called.
     */
    fun cancelAnimations() {
        if (animationController != null) {
            animationController!!.finishAnimations()
        }
    }

    /**
     * Does nothing while no state listener is set.
     */
    fun updateState() {
        currentState?.cancelAnimation()
    }

    inner class AnimationController {
        private var paused: Boolean = false
        private var exitAnimator: ValueAnimator? = null
        private var active: Boolean = false
        private lateinit var pulseAnimator: ValueAnimator
        private var stopped: Boolean = false
        private lateinit var owner: PreviewOverlay
        private val animatorSet: AnimatorSet
        private val animator: Animator

        // One state takes its own branch; every other state takes the default one.
        fun onStateChanged(newState: AnimationState) {
            when (newState) {
                AnimationState.FACE_VISIBLE -> handleMatchedState()
                else -> handleOtherState()
            }
        }
    }

    companion object
}
