package com.jallelor.sdk.animation

import android.graphics.Paint
import android.graphics.RectF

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

    fun hasOffset() = offset.length() != 0f

    /**
     * Rebuilt on every read.
     */
    val path: Path
        get() = buildPath(scale, offset.x, offset.y)

    fun setScale(scale: Float) {
        this.scale = scale
    }

    // Extra figures drawn with the outline, and the forms of the outline the overlay asks for.
    private val figures = Path()

    fun setOffset(y: Float) = setOffset(offset.x, y)

    fun offsetBy(dx: Float, dy: Float) = setOffset(offset.x + dx, offset.y + dy)

    fun reset() = figures.reset()

    fun addCircle(x: Float, y: Float, radius: Float, dir: Path.Direction) = figures.addCircle(x, y, radius, dir)

    fun addRect(left: Float, top: Float, right: Float, bottom: Float, dir: Path.Direction) =
        figures.addRect(left, top, right, bottom, dir)

    /** The figures alone, before any of the outline is drawn. */
    fun getInitialPath(): Path = Path(figures)

    /** The whole outline together with the figures around it. */
    fun getFullPathWithOverflow(): Path = Path(path).apply { addPath(figures) }

    /** A rounded rectangle from (left, top) with corner radii (rx, ry) and the given extent. */
    fun getInnerPath(left: Float, top: Float, rx: Float, ry: Float, extentX: Float, extentY: Float): Path =
        Path().apply { addRoundRect(RectF(left, top, left + (rx + extentX) * 2f, top + (ry + extentY) * 2f), rx, ry, Path.Direction.CW) }

    fun createOutlinePath(pct: Float): Path = getPartialPath(pct)

    /** The paint of a ring segment ending at point, its stroke as wide as the outline is scaled. */
    fun path(point: PrsStatePoint?, paint: Paint?): Paint =
        (paint ?: Paint()).apply { strokeWidth = 6f * scale * (point?.weight ?: 1f) }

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
