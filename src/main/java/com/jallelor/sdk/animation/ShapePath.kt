package com.jallelor.sdk.animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF

class ShapePath {
    private var scale = 1f
    private val offset = PointF()

    /**
     * Measured from the path at first use, so later setScale or setOffset calls do not change
     * getPartialPath.
     */
    private val measure by lazy { PathMeasure(path, true) }

    fun setOffset(x: Float, y: Float) {
        offset.set(x, y)
    }

    fun hasOffset() = offset.length() == 0f

    /**
     * Rebuilt on every read.
     */
    val path: Path
        get() = buildPath(scale, offset.x, offset.y)

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun getPartialPath(pct: Float): Path {
        val partialPath = Path()
        // Fraction of the outline length from the top centre: 0.5 gives the first half, 0 an empty
        // path.
        measure.getSegment(0f, pct * measure.length, partialPath, true)
        return partialPath
    }

    companion object {
        // Closed outline of 300 x 400 units, scaled and then shifted by the offset.
        private fun buildPath(scale: Float, offsetX: Float, offsetY: Float): Path {
            val path = Path()
            // With scale 0.5 and offset (10, 20), the top centre is (85, 20) and the bottom centre
            // (85, 220).
            val centerX = 150f * scale + offsetX
            val zero = scale * 0f
            val top = zero + offsetY
            path.moveTo(centerX, top)
            val right = 300f * scale + offsetX
            val upperY = 83.12f * scale + offsetY
            val middleY = 190.4f * scale + offsetY
            path.cubicTo(273.57f * scale + offsetX, top, right, upperY, right, middleY)
            val bottom = 400f * scale + offsetY
            path.cubicTo(right, 295.52f * scale + offsetY, 245.49f * scale + offsetX, bottom, centerX, bottom)
            val left = zero + offsetX
            path.cubicTo(54.51f * scale + offsetX, bottom, left, 297.68f * scale + offsetY, left, middleY)
            path.cubicTo(left, upperY, 26.43f * scale + offsetX, top, centerX, top)
            return path
        }
    }
}
