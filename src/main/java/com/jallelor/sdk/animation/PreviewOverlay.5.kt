package com.jallelor.sdk.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.ViewGroup

class PreviewOverlay(context: Context) : ViewGroup(context) {
    private var animating = false
    private var animating2 = false
    private var hasOverlay = false
    private var overlayRect: Rect? = null
    private var clipRect: Rect? = null
    private var drawEnabled = true
    private var baseShape = ShapePath()
    private var leftShape = ShapePath()
    private var bottomSegment = ShapePath()
    private var borderPath = Path()
    private var innerPath = Path()
    private val defaultBounds = Rect()
    private val foregroundPaint = Paint()
    private val fillPaint = Paint()
    private val glowPaint = Paint()
    private val maskPaint = Paint()
    private val accentPaint = Paint()
    private var cornerRatio = 0f

    private val dimPaint = Paint()

    fun computeScaleFactor(): Float {
        // Without a clip rect a fixed factor is used
        val clip = this.clipRect ?: return 0.9f

        // Landscape scales by height and portrait by width, e.g. a clip height of 900 in a
        // 1000-high view gives 0.9.
        return if (this.width > this.height) {
            clip.height().toFloat() / this.height
        } else {
            clip.width().toFloat() / this.width
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (this.drawEnabled) {
            canvas.save()
            this.scaleCanvasToRect(canvas, defaultBounds, this.clipRect)
            if (!this.hasOverlay) {
                canvas.restore()
                canvas.save()
                // Assumes onLayout has already set overlayRect; the dim rect is drawn after
                // restore, so it covers the unscaled view.
                canvas.drawRect(this.overlayRect!!, dimPaint)
                // Scale is reapplied because the restore above removed it, so the shapes after
                // this line use clip-rect coordinates.
                this.scaleCanvasToRect(canvas, defaultBounds, this.clipRect)
                if (this.animating2) {
                    canvas.drawPath(this.leftShape.getPath(), glowPaint)
                    canvas.drawPath(this.bottomSegment.getPath(), maskPaint)
                }

                // Draw order flips with animating: the base shape sits under innerPath while
                // animating and over it otherwise.
                if (this.animating) {
                    canvas.drawPath(this.baseShape.getPath(), foregroundPaint)
                    canvas.drawPath(this.innerPath, fillPaint)
                } else {
                    canvas.drawPath(this.innerPath, fillPaint)
                    var detailsTag = this.baseShape.getPath();
                    canvas.drawPath(detailsTag, foregroundPaint)
                }

            } else {
                canvas.drawPath(this.innerPath, fillPaint)
                canvas.drawPath(this.baseShape.getPath(), foregroundPaint)
            }

            // The border is drawn last in every branch, so it stays on top; this restore matches
            // the most recent save.
            canvas.drawPath(this.borderPath, accentPaint)
            canvas.restore()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = this.childCount
        if (count > 0) {
            var index = 0

            while (true) {
                this.getChildAt(index).layout(0, 0, this.width, this.height)
                val next = index + 1
                if (next >= count) {
                    break
                }

                index = next
            }
        }

        // Set only on the first layout, so later size changes keep the first bounds.
        if (this.overlayRect == null) {
            this.overlayRect = Rect(0, 0, this.width, this.height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.updateClipRect()
    }

    fun resetOverlay() {
        this.cornerRatio = 0.3f
        // Makes onDraw skip the dim rect and the glow and mask shapes.
        this.hasOverlay = true

        this.setTrackColor(-1)
    }

}
