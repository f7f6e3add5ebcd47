/*
 * Applies each callback value, cast to Int, as both overlay paints' alpha, then invalidates the
 * overlay.
 */
package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay

internal class AlphaSetterLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(alpha: Any) {
        // Non-Int values throw ClassCastException.
        alpha as Int
        applyAlpha(alpha)
    }

    fun applyAlpha(alpha: Int) {
        overlay.primaryPaint.alpha = alpha
        overlay.maskPaint.alpha = alpha
        overlay.invalidate()
    }
}
