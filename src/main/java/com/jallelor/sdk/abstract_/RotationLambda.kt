/*
 * Casts each callback value to Float and forwards it, as degrees, to the overlay's updateRotation.
 */
package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay

internal class RotationLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(degrees: Any) {
        degrees as Float
        applyRotation(degrees)
    }

    fun applyRotation(degrees: Float) {
        overlay.updateRotation(degrees)
    }
}
