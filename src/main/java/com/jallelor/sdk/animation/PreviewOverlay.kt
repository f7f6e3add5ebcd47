package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup
import com.jallelor.sdk.utils.AnimatorUtils

class PreviewOverlay(context: Context) : ViewGroup(context) {
    private var animating: Boolean = false
    private var baseShape = ShapePath()
    private var leftShape = ShapePath().apply { setOffset(0f, -6f) }
    private var bottomSegment = ShapePath().apply { setOffset(0f, 6f) }
    private var borderPath = Path()
    private var innerPath: Path = baseShape.getPath()
    private val defaultBounds = Rect(0, 0, 300, 400)
    private var foregroundColor: Int = Color.WHITE
    private var endColor = Color.parseColor("#01AC41")
    private val primaryAlpha = Color.parseColor("#1703fc")
    private val errorColor = Color.parseColor("#9c0e0e")
    private var animationController: AnimationController? = null
    private var hasOverlay = false
    private var baseHue = 0f
    private var accentHue = 0f
    private var overlayRect: Rect? = null
    private val foregroundPaint = Paint()
    private val fillPaint = Paint()
    private val glowPaint = Paint()
    private val maskPaint = Paint()
    private val glowPaint2 = Paint()
    private val highlightPaint = Paint()
    private val accentPaint = Paint()
    private var hsvStart = FloatArray(3)
    private var hsvEnd = FloatArray(3)
    private var clipRect: Rect? = null
    private val dimPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#4D000000")
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    }
    private var currentState: ProgressAnimator? = null

    fun getArcBounds(): RectF? = arcBounds
    private fun getForegroundPaint(): Paint = foregroundPaint

    private var drawEnabled: Boolean = true
    private var ready: Boolean = true
    private var animating2: Boolean = false
    private var arcBounds: RectF? = null
    private var cornerRatio: Float = 0.3f

    init {
        setupPaints()
    }

    private fun setupPaints() {
        glowPaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#41FFFFFF")
            strokeCap = Paint.Cap.SQUARE
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        }
        maskPaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#73000000")
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        glowPaint2.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#2EFFFFFF")
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            textSize = 24f
        }
        highlightPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#1737FF")
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
        accentPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#18000000")
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val strokeRadius = 3f
        val cornerRadius = 10f
        val insetLeft = paddingLeft.toFloat()
        val insetTop = paddingTop.toFloat()
        val insetRight = paddingRight.toFloat()
        val insetBottom = paddingBottom.toFloat()
        val width = w - insetLeft - insetRight
        val height = h - insetTop - insetBottom
        
        val strokeOffset = strokeRadius * 2f
        val arcPadding = 2f
        val startCornerX = cornerRadius + arcPadding
        val startCornerY = cornerRadius + arcPadding
        // The corner extent scales with the padded size, so a 300 px wide content area gives 300 *
        // 0.3 + 2 = 92.
        val endCornerX = (width * cornerRatio) + arcPadding
        val endCornerY = (height * cornerRatio) + arcPadding

        // Arc bounds are pulled in vertically and pushed out horizontally by the stroke radius, so
        // with no padding and 300 x 400 they become (-3, 3, 303, 397).
        arcBounds = RectF(
            insetLeft - strokeRadius,
            insetTop + strokeRadius,
            insetLeft + width + strokeRadius,
            insetTop + height - strokeRadius
        )

        innerPath = baseShape.getInnerPath(
            0f,
            0f,
            startCornerX,
            startCornerY,
            endCornerX,
            endCornerY
        )
        // set() copies the contents, so later edits to innerPath do not reach borderPath here.
        borderPath.set(innerPath)
        
        val shapeWidth = (startCornerX + endCornerX) * 2f
        val shapeHeight = (startCornerY + endCornerY) * 2f
        
        leftShape.reset()
        leftShape.addCircle(startCornerX, startCornerY, cornerRadius, Path.Direction.CW)
        leftShape.addRect(startCornerX, 0f, endCornerX, shapeHeight, Path.Direction.CW)
        leftShape.addCircle(endCornerX, startCornerY, cornerRadius, Path.Direction.CW)
        leftShape.addRect(
            startCornerX,
            0f - (strokeOffset - cornerRadius),
            shapeWidth - startCornerX,
            height + (strokeOffset - cornerRadius),
            Path.Direction.CW
        )
        
        bottomSegment.reset()
        bottomSegment.addCircle(startCornerX, shapeHeight - startCornerY, cornerRadius, Path.Direction.CW)
        bottomSegment.addRect(startCornerX, 0f, endCornerX, shapeHeight, Path.Direction.CW)
        bottomSegment.addCircle(endCornerX, shapeHeight - startCornerY, cornerRadius, Path.Direction.CW)
        bottomSegment.addRect(
            startCornerX,
            0f - (strokeOffset - cornerRadius),
            shapeWidth - startCornerX,
            height + (strokeOffset - cornerRadius),
            Path.Direction.CW
        )
    }

    /**
     * Children are never positioned here, so they keep whatever bounds they already have.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn into an offscreen layer so the DST_OUT and DST_OVER modes below blend
        // only with this view's own pixels; restoring the count composites the layer back in one
        // step.
        val saveLayer = canvas.saveLayer(null, null, 31)
        super.dispatchDraw(canvas)
        // With a controller the overlay rectangle is cut out of the drawn children; without one
        // the dim fill is painted only behind what is already there.
        if (hasOverlay) {
            animationController?.let {
                canvas.drawRect(overlayRect ?: defaultBounds, getAccentPaint())
            } ?: canvas.drawRect(overlayRect ?: defaultBounds, dimPaint)
        }
        canvas.restoreToCount(saveLayer)
    }

    fun setDrawEnabled(enabled: Boolean) {
        drawEnabled = enabled
        invalidate()
    }

    /**
     * After this call both fields point to the same Path object, so a change through one shows
     * through the other.
     */
    private fun setOutlinePath(path: Path) {
        innerPath = path
        borderPath = path
    }

    fun setInitialState() {
        setOutlinePath(leftShape.getInitialPath())
    }

    /**
     * Zero resets the outline at once; any other value only records the target state and does not
     * trigger a redraw here.
     */
    fun setProgress(progress: Float) {
        if (progress == 0.0f) {
            setOutlinePath(leftShape.getInitialPath())
        } else {
            currentState = ProgressAnimator.of(progress)
        }
    }

    fun initializeDefaultColors() {
        setTrackColor(0)
    }

    fun selectIndex(index: Int) {
        setTrackColor(index)
    }

    fun setTrackColor(index: Int) {
        getForegroundPaint().color = foregroundColor
        baseHue = 0.0f
        accentHue = 0.0f
        
        val baseColor = foregroundColor
        accentHue = 0.2f
        
        getGlowPaint().color = applyHueShift(baseColor, accentHue)
        getHighlightPaint().color = applyHueShift(foregroundColor, accentHue)

        // beginErrorAnimation sets the flag first, so the error colour change does not invalidate
        // from here.
        if (!animating) {
            invalidate()
        }
    }

    /**
     * This does nothing without a controller; with one, the target is set to full and the
     * controller is stopped.
     */
    fun beginFillTransition() {
        animationController?.let {
            currentState = ProgressAnimator.of(1.0f)
            animationController?.stopController()
        }
    }

    fun showCompletionState() {
        animationController?.let {
            currentState = ProgressAnimator.of(1.0f)
        } ?: setOutlinePath(leftShape.getFullPathWithOverflow())
    }

    fun setDimming(visible: Boolean) {
        hasOverlay = visible
        if (overlayRect == null) {
            if (visible) {
                this.overlayRect = defaultBounds
            }
            invalidate()
        }
    }

    fun revealClip(cx: Float, cy: Float, startRadius: Float) {
        // Stopping animations also sets the foreground colour back to the primary value before the
        // clip is applied.
        endAnimations()
        hasOverlay = true
        // One Rect is created lazily and reused on every later call.
        val clip = clipRect ?: Rect(0, 0, defaultBounds.right, defaultBounds.bottom).also { clipRect = it }
        // The clip is a square of side 2 * startRadius around the centre, truncated to whole
        // pixels: (150, 200, 50) gives (100, 150, 200, 250).
        clip.set((cx - startRadius).toInt(), (cy - startRadius).toInt(), (cx + startRadius).toInt(), (cy + startRadius).toInt())
        overlayRect = clip
        invalidate()
    }

    fun setFill() {
        showCompletionState()
    }

    fun setBeginFill() {
        beginFillTransition()
    }

    fun setEndColour(color: Int) {
        endColor = color
        getGlowPaint().color = color
    }

    fun beginErrorAnimation() {
        animating = true
        foregroundColor = errorColor
        setTrackColor(0)
    }

    fun startIndeterminateAnimation() {
        showCompletionState()
    }

    private fun endAnimations() {
        animating = false
        animationController?.stopController()
        foregroundColor = primaryAlpha
        if (!animating) {
            invalidate()
        }
    }

    private fun applyHueShift(color: Int, hue: Float): Int {
        val hsv = FloatArray(3)
        toHsv(color, hsv)
        // The hue offset is added and then scaled by six, so 0.2 on a hue of 0 gives 1.2 degrees.
        // Alpha is dropped because only the red, green and blue parts are converted, and the
        // rebuilt colour is fully opaque.
        hsv[0] = (hsv[0] + hue) * 6.0f
        return Color.HSVToColor(hsv)
    }

    private fun getGlowPaint(): Paint = glowPaint

    private fun getHighlightPaint(): Paint = highlightPaint

    private fun getAccentPaint(): Paint {
        // A new xfermode is set on every call, so the accent paint always cuts out when it is
        // used.
        accentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        return accentPaint
    }

    // Animates the outline from one progress value to another, redrawing on every frame.
    private fun animateProgress(from: Float, to: Float, duration: Long): ValueAnimator =
        AnimatorUtils.createFloatAnimator(from, to, duration) { value ->
            setOutlinePath(baseShape.getPartialPath(value))
            invalidate()
        }

    companion object {
        @JvmStatic
        private fun toHsv(color: Int, hsv: FloatArray) {
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
        }
    }
}
