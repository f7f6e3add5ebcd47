package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.jallelor.sdk.utils.AnimationUtils

class PreviewOverlay(context: Context) : ViewGroup(context) {

    inner class AnimationController {
        private val animatorSet: AnimatorSet

        private fun createPulseAnimator(): ValueAnimator {
            return AnimationUtils.createRepeatingFloatAnimator(0.0f, 255.0f, 2000L, 2, 2) { animator ->
                ringPaint.alpha = (animator.animatedValue as Float).toInt()
                invalidate()
            }
        }

        private fun createFadeOutAnimator(from: Float): ValueAnimator {
            return AnimationUtils.createFloatAnimator(from, 0.0f, 200L) { animator ->
                ringPaint.alpha = (animator.animatedValue as Float).toInt()
                invalidate()
            }
        }

        private fun createRingColorAnimator(fromColor: Int, toColor: Int): ValueAnimator {
            return AnimationUtils.createArgbAnimator(fromColor, toColor) { animator ->
                ringPaint.color = animator.animatedValue as Int
                invalidate()
            }
        }

        fun finishAnimations() {
            // Both shapes offset: fade the ring to the highlight colour instead of jumping to the end state.
            if (topShape.hasOffset() && bottomShape.hasOffset()) {
                // animatorSet is left running here; only the ring colour changes.
                createRingColorAnimator(ringPaint.color, highlightColor).start()
                return
            }
            // end() jumps every child animator to its final value at once.
            animatorSet.end()
        }

        fun startAnimations() {
            animatorSet.start()
        }
    }

    inner class ProgressAnimator {
        private var animatorSet: AnimatorSet? = null

        fun play(
            onExpand: () -> Unit,
            onEnd: Runnable?,
            progressColors: Int,
            minPeriod: Int
        ) {
            // Ignored while a sequence is already running.
            if (animatorSet != null) {
                // animatorSet is reset only by the end listener, which is added only when onEnd is
                // non-null, so with a null onEnd every later call returns here.
                return
            }
            val sequence = createSequence(onExpand, 600L, 400L)
            animatorSet = sequence
            if (onEnd != null) {
                sequence.addListener(object : AbstractAnimatorListener() {
                    public override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Cleared before onEnd runs so that onEnd can call play again and start a
                        // new sequence instead of being ignored by the guard.
                        animatorSet = null
                        onEnd.run()
                    }
                })
            }
            animatorSet?.start()
        }

        private fun createUpdateAnimator(
            onExpand: () -> Unit,
            duration: Long
        ): ValueAnimator {
            val animator = ValueAnimator.ofFloat(1.0f, 2.0f).setDuration(duration)
            animator.interpolator = AccelerateInterpolator()
            animator.addListener(object : AbstractAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // onExpand fires when the offset animation starts, after the colour step has
                    // finished, not when play is called.
                    onExpand()
                }
            })
            animator.addUpdateListener { animation ->
                topShape.setOffset(animation.animatedValue as Float)
                invalidate()
            }
            return animator
        }

        private fun createSequence(
            onExpand: () -> Unit,
            duration: Long,
            startDelay: Long
        ): AnimatorSet {
            val colorAnim = createColorAnimator()
            val updateAnim = createUpdateAnimator(onExpand, duration)
            val scaleAnim = buildAnimator(duration)
            val sequence = AnimatorSet()
            sequence.startDelay = startDelay
            // Order after the 400 ms start delay: the colour animator runs first, then the offset
            // and scale animators run together for 600 ms.
            sequence.play(colorAnim).before(updateAnim)
            sequence.play(updateAnim).with(scaleAnim)
            return sequence
        }
    }
}
