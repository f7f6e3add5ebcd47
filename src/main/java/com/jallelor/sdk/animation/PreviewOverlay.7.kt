package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup

class PreviewOverlay(context: Context) : ViewGroup(context) {

    inner class AnimationController {
        private var paused: Boolean = false
        private var pulseAnimator: ValueAnimator? = null
        private var active: Boolean = false
        private lateinit var exitAnimator: ValueAnimator

        private val animatorSet: AnimatorSet = createAnimatorSet()
        private val animator: Animator = createFadeAnimator()

        private fun startAnimations() {
            // A fresh progress animator on every start means stop always checks the most recent
            // one.
            exitAnimator = createProgressAnimator()

            val animatorSet = AnimatorSet()
            // Unless paused, the progress animation runs together with the fade animation
            if (!paused) {
                animatorSet.play(animator).with(exitAnimator)
            } else {
                animatorSet.play(exitAnimator)
            }
            animatorSet.start()
            active = true
        }

        // Cancels the progress animation while it is still running, otherwise fades out
        private fun stopAnimations() {
            // active only becomes true after startAnimations assigns exitAnimator, so the lateinit
            // field is never read uninitialized, and a second stop without a new start does
            // nothing.
            if (active) {
                active = false
                if (exitAnimator.isRunning) {
                    exitAnimator.cancel()
                    // A cancelled progress animation skips the fade-out entirely.
                    return
                }
                pulseAnimator = createFadeOutAnimator(0.3f)
                pulseAnimator?.start()
            }
        }
    }
}
