/*
 * Rebuilds the overlay outline from each Float callback value, stores it in elementRef, then
 * invalidates the overlay.
 */
package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay
import kotlin.jvm.internal.Ref

internal class ElementUpdateLambda(private val overlay: PreviewOverlay, private val elementRef: Ref.FloatRef) : (Any) -> Unit {

    override fun invoke(element: Any) {
        element as Float
        updateElement(element)
    }

    fun updateElement(element: Float){
        overlay.setOutlinePath(overlay.baseShape.createOutlinePath(element))
        // The caller holding elementRef sees the last applied value.
        elementRef.element = element
        overlay.invalidate()
    }
}
