package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay
import android.graphics.PointF

/*
* Offsets the two shapes by mirrored amounts
 */
internal class PointMirrorLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(min: Any) {
        min as PointF

        mirror(min)
    }

    fun mirror(min: PointF) {
        // Offsets are opposite on both axes: min (3, 2) gives bottom (-3, 2) and top (3, -2).
        overlay.bottomShape.offsetBy(-min.x, min.y)
        overlay.topShape.offsetBy(min.x, -min.y)
        overlay.invalidate()
    }
}
