package com.jallelor.sdk.abstract_

import com.jallelor.sdk.animation.PreviewOverlay
import android.graphics.PointF

/*
* Offsets the two shapes by mirrored amounts
 */
internal class PointMirrorLambda(private val overlay: PreviewOverlay) : (Any) -> Unit {

    override fun invoke(offset: Any) {
        offset as PointF

        mirror(offset)
    }

    fun mirror(offset: PointF) {
        // Offsets are opposite on both axes: offset (3, 2) gives bottom (-3, 2) and top (3, -2).
        overlay.bottomShape.offsetBy(-offset.x, offset.y)
        overlay.topShape.offsetBy(offset.x, -offset.y)
        overlay.invalidate()
    }
}
