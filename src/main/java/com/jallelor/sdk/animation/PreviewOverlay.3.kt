package com.jallelor.sdk.animation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.ViewGroup

/**
 * Only a Context constructor exists, so this view is built in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class PreviewOverlay(context: Context) : ViewGroup(context) {

    private val fillPaint = Paint()
    private val foregroundPaint = Paint()
    private val maskPaint = Paint()

    private val glowPaint = Paint()
    private val glowPaint2 = Paint()
    private val highlightPaint = Paint()
    private val accentPaint = Paint()

    private var animating = false

    private var foregroundColor: Int = 0
    private val primaryAlpha = 0
    private val errorColor = 0
    private var endColor = 0

    private var hsvStart = FloatArray(3)
    private var hsvEnd = FloatArray(3)

    private var baseHue = 0f
    private var accentHue = 0f

    init {
        setupPaints()
    }

    private fun markReady() {
        animating = true
    }

    private fun setupPaints() {
        alpha = 1f
        // ViewGroup skips onDraw by default, so without this nothing this overlay draws would
        // appear.
        setWillNotDraw(false)

        // Track paint
        foregroundPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.SQUARE
            isAntiAlias = true
            color = foregroundColor
        }

        // Arc paints
        glowPaint2.apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = Color.parseColor("#7cFFFFFF")
        }
        highlightPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.SQUARE
            isAntiAlias = true
            color = Color.WHITE
        }
        accentPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 6f
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = endColor
        }

        // Glow paints
        configureStrokePaint(glowPaint, primaryAlpha)
        configureStrokePaint(maskPaint, errorColor)

        // HSV bases of the glow colours
        toHsv(primaryAlpha, hsvStart)
        toHsv(errorColor, hsvEnd)
        // Index 0 of an HSV array is the hue, from 0 to 360 degrees.
        baseHue = hsvStart.first()
        accentHue = hsvEnd.first()

        // Clears whatever it is drawn over
        fillPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.TRANSPARENT
            // CLEAR erases the pixels under each shape whatever the paint colour, which is why the
            // colour is transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        invalidate()
    }

    private fun setTrackColor(color: Int) {
        foregroundPaint.color = color
        invalidate()
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0 px.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun applyPrimaryPaint() {
        glowPaint.setColor(Color.HSVToColor(hsvStart))
        // Must come after setColor, which replaces the alpha too; 180 of 255 is about 71% opacity.
        glowPaint.setAlpha(180)
    }

    private fun applySecondaryPaint() {
        maskPaint.setColor(Color.HSVToColor(hsvEnd))
        maskPaint.setAlpha(180)
    }
}
