/*
 * Rebuilds the overlay outline from each Float callback value and invalidates, like
 * ElementUpdateLambda but without recording the value.
 */
package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay

internal class ValueUpdateLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(value: Any) {
        value as Float
        updateOutline(value)
    }

    fun updateOutline(value: Float){
        overlay.setOutlinePath(overlay.baseShape.createOutlinePath(value))
        overlay.invalidate()
    }
}
