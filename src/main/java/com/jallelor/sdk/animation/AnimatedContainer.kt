package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.jallelor.sdk.utils.AnimationUtils
import kotlin.jvm.internal.Ref

class AnimatedContainer(context: Context) : ViewGroup(context) {

    companion object {

        private const val PROGRESS_ANIM_DURATION = 2000L
    }

    inner class AnimationController {

        private lateinit var owner: AnimatedContainer

        private var isReady: Boolean = false

        private fun startEntryAnimation() {
            createFadeAnimator().start()
            // Readiness is flagged as soon as the fade starts, not when it finishes.
            isReady = true
        }

        private fun createPulseGroupAnimator(): AnimatorSet {
            val elementAnimator = createElementAnimator()
            val pulseAnimator = createPulseAnimator()

            fun AnimatorSet.attachProgressAnimators() {
                // Both animators start at the same moment within the set.
                play(elementAnimator).with(pulseAnimator)
            }

            val pulseGroupAnimatorSet = AnimatorSet()
            pulseGroupAnimatorSet.attachProgressAnimators()

            pulseGroupAnimatorSet.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    // Runs the entry animation once, the first time the group finishes
                    if (!isControllerReady(this@AnimationController)) {
                        getEntryAnimator(this@AnimationController).start()

                        markReady(this@AnimationController)
                    }
                }

            })

            // The owner is marked as animating when the group is built, before anything starts it.
            setAnimating(owner, true)

            return pulseGroupAnimatorSet
        }

        private fun createElementAnimator(): ValueAnimator {
            val transferAnimator = AnimationUtils.createTransition(PointMirrorLambda(owner)) {
                reset(this@AnimationController)
            }

            return transferAnimator
        }

        private fun createFadeAnimator(): Animator {
            val entryAnimator = AnimationUtils.createAlphaAnimator(AlphaSetterLambda(owner))

            entryAnimator.addListener(EntryListener(owner))

            return entryAnimator
        }

        private fun createProgressAnimator(): ValueAnimator {
            // Shared with the update lambda so the cancel handler can read how far progress had
            // got when it was cancelled.
            val progressHolder = Ref.FloatRef()

            val progressAnimator = AnimationUtils.createTimedAnimator(
                0.0f,
                0.3f,
                PROGRESS_ANIM_DURATION,
                ElementUpdateLambda(owner, progressHolder)
            )

            // Linear timing keeps the value proportional to elapsed time, so 1000 ms into the 2000
            // ms run it is 0.15.
            progressAnimator.setInterpolator(LinearInterpolator())

            progressAnimator.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)

                    // Cancels any running pulse animator when progress begins; the safe call skips
                    // this if none is set.
                    getPulseAnimator(this@AnimationController)?.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Replaces the pulse animator with one starting from the progress reached so far
                    setPulseAnimator(
                        this@AnimationController,
                        createAnimator(this@AnimationController, progressHolder.element)
                    )

                    getPulseAnimator(this@AnimationController)?.start()
                }

            })

            return progressAnimator
        }

    }

}
