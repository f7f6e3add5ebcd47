/*
 * Clears the owning overlay's animating flag whenever an animation it listens to ends.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class EndCallbackListener(private val owner: PreviewOverlay) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        owner.setAnimating(false)
    }
}
