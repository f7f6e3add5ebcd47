/*
 * Casts each untyped callback value to Int and forwards it to the overlay's selectIndex.
 */
package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay

internal class IndexSetterLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(index: Any) {
        index as Int
        setIndex(index)
    }

    fun setIndex(index: Int) {
        overlay.selectIndex(index)
    }
}
