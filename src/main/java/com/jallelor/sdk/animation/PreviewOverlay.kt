/*
 * Draws an animated outline overlay inside a ViewGroup and composites a dimming or cut-out
 * rectangle over its children. onSizeChanged builds the ShapePath outlines from the view size and
 * cornerRatio, and onDraw draws them through a canvas transform that maps defaultBounds onto
 * clipRect. Public setters such as setProgress, showCompletionState and revealClip either swap the
 * outline path at once or drive it through animators. AnimationController and ProgressAnimator
 * write back through shared state: the ShapePath offsets and scale, foregroundPaint's colour and
 * alpha, the animating flag and cornerRatio, and each of their updates requests a redraw. A second
 * group of members shows status text in a child TextView and starts one combined ring animation
 * the first time a status other than NextLoad arrives.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.jallelor.sdk.R
import com.jallelor.sdk.abstract_.AlphaSetterLambda
import com.jallelor.sdk.abstract_.ElementUpdateLambda
import com.jallelor.sdk.abstract_.PointMirrorLambda
import com.jallelor.sdk.utils.AnimationUtils
import com.jallelor.sdk.utils.AnimatorUtils
import com.jallelor.sdk.utils.RectUtils
import kotlin.jvm.JvmName
import kotlin.jvm.internal.Ref
import kotlin.math.sign

class PreviewOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Picks the draw order of the ring and fill in onDraw, and while true stops setTrackColor from
     * requesting a redraw.
     */
    private var animating: Boolean = false


    /**
     * The main outline; innerPath starts out as this shape's own Path object, so the two draws in
     * onDraw use one path until innerPath is reassigned.
     */
    internal var baseShape = ShapePath()


    /**
     * Drawn with glowPaint; reset in AnimationController puts its offset back to (0, -6), and
     * finishAnimations checks whether it is offset.
     */
    private var leftShape = ShapePath().apply { setOffset(0f, -6f) }


    /**
     * Drawn with maskPaint, which erases; its resting offset (0, 6) mirrors leftShape's.
     */
    private var bottomSegment = ShapePath().apply { setOffset(0f, 6f) }


    private var borderPath = Path()


    /**
     * Drawn with fillPaint; onSizeChanged and setOutlinePath replace it.
     */
    private var innerPath: Path = baseShape.path


    /**
     * The source space for scaleCanvasToRect, and the fallback overlay rectangle used when
     * overlayRect is still null.
     */
    private val defaultBounds = Rect(0, 0, 300, 400)


    /**
     * The ring colour that setTrackColor copies into foregroundPaint and that colour animators
     * start from; endAnimations and beginErrorAnimation overwrite it.
     */
    private var foregroundColor: Int = Color.WHITE


    /**
     * Where the ring colour animators end; setEndColour replaces it.
     */
    private var endColor = Color.parseColor("#01AC41")


    private val primaryAlpha = Color.parseColor("#1703fc")


    private val errorColor = Color.parseColor("#9c0e0e")


    /**
     * Null until startAnimation; while set, dispatchDraw cuts the overlay out instead of dimming,
     * and beginFillTransition and showCompletionState animate.
     */
    private var animationController: AnimationController? = null


    /**
     * While true, dispatchDraw paints overlayRect, and onDraw skips its dim-and-glow branch.
     */
    private var hasOverlay = false


    /**
     * Hue bases that updateRotation adds its offset to; setTrackColor leaves baseHue at 0 and
     * accentHue at 0.2.
     */
    private var baseHue = 0f


    private var accentHue = 0f


    /**
     * Filled by onLayout with the full view, by setDimming with defaultBounds, or by revealClip
     * with the shared clipRect object.
     */
    private var overlayRect: Rect? = null


    private val foregroundPaint = Paint()


    private val fillPaint = Paint()


    private val glowPaint = Paint()


    internal val maskPaint = Paint()


    private val glowPaint2 = Paint()


    private val highlightPaint = Paint()


    private val accentPaint = Paint()


    /**
     * Only the hue slot of each array is written, by updateRotation; the saturation and value
     * slots keep what they already hold.
     */
    private var hsvStart = FloatArray(3)


    private var hsvEnd = FloatArray(3)


    /**
     * Target rectangle for scaleCanvasToRect in onDraw, which dereferences it with !!, so it has
     * to be set before a draw.
     */
    private var clipRect: Rect? = null


    /**
     * DST_OVER paints only where the layer is still transparent, so this dims around the children
     * rather than over them.
     */
    private val dimPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#4D000000")
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    }


    /**
     * Any non-null value makes initHelper return early, and updateState cancels through it.
     */
    private var currentState: ProgressAnimator? = null



    /**
     * Null until onSizeChanged (or updateClipRect) has run.
     */
    fun getArcBounds(): RectF? = arcBounds


    private fun getForegroundPaint(): Paint = foregroundPaint



    /**
     * When false, onDraw draws nothing at all.
     */
    private var drawEnabled: Boolean = true


    /**
     * Gates the push below the app bar in updateClipRect.
     */
    private var ready: Boolean = true


    private var animating2: Boolean = false


    private var arcBounds: RectF? = null


    /**
     * The share of width and height given to the far corner in onSizeChanged; animateProgress
     * keeps it in the range 0.3 to 1.0.
     */
    private var cornerRatio: Float = 0.3f



    init {
        setupPaints()
    }



    /**
     * glowPaint draws behind existing pixels, maskPaint erases with DST_OUT, and the three fill
     * paints draw normally; no stroke widths are set here.
     */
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



    /**
     * Rebuilds every shape from the new size; for example, w=300, h=400, no padding and
     * cornerRatio 0.3 give start corners at 12, endCornerX 92, endCornerY 122 and arcBounds (-3,
     * 3, 303, 397).
     */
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
        // The far corner grows with cornerRatio, so a later size change also reflects whatever
        // ratio animateProgress last set.
        val endCornerX = (width * cornerRatio) + arcPadding
        val endCornerY = (height * cornerRatio) + arcPadding

        arcBounds = RectF(
            insetLeft - strokeRadius,
            insetTop + strokeRadius,
            insetLeft + width + strokeRadius,
            insetTop + height - strokeRadius
        )

        // borderPath.set copies the contours, so borderPath keeps its own Path object instead of
        // sharing innerPath's.
        innerPath = baseShape.getInnerPath(
            0f,
            0f,
            startCornerX,
            startCornerY,
            endCornerX,
            endCornerY
        )
        borderPath.set(innerPath)
        
        // With the numbers above this gives 208 by 268.
        val shapeWidth = (startCornerX + endCornerX) * 2f
        val shapeHeight = (startCornerY + endCornerY) * 2f
        
        leftShape.reset()
        leftShape.addCircle(startCornerX, startCornerY, cornerRadius, Path.Direction.CW)
        leftShape.addRect(startCornerX, 0f, endCornerX, shapeHeight, Path.Direction.CW)
        leftShape.addCircle(endCornerX, startCornerY, cornerRadius, Path.Direction.CW)
        // strokeOffset minus cornerRadius is -4, so with height 400 this rectangle spans y 4 to
        // 396 and x 12 to 196.
        leftShape.addRect(
            startCornerX,
            0f - (strokeOffset - cornerRadius),
            shapeWidth - startCornerX,
            height + (strokeOffset - cornerRadius),
            Path.Direction.CW
        )
        
        // Same layout as leftShape except the two circles sit at shapeHeight - startCornerY, near
        // the bottom (y 256 in the example).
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



    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each child is laid out over the whole view, so the status TextView covers the overlay's
        // full area.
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

        // Set only once; a rectangle already given by setDimming or revealClip is kept.
        if (this.overlayRect == null) {
            this.overlayRect = Rect(0, 0, this.width, this.height)
        }
    }



    override fun dispatchDraw(canvas: Canvas) {
        // Drawing into an offscreen layer makes the DST_OVER and DST_OUT modes below combine only
        // with the children's pixels, not with whatever lies behind this view.
        val saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        if (hasOverlay) {
            // drawRect returns Unit, so the elvis branch runs only when there is no controller:
            // with a controller the rect is cut out of the children, otherwise it dims behind
            // them.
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
     * Afterwards both fields point at the same Path object, so a later borderPath.set in
     * onSizeChanged writes into the path passed here; no redraw is requested.
     */
    internal fun setOutlinePath(path: Path) {
        innerPath = path
        borderPath = path
    }



    fun setInitialState() {
        setOutlinePath(leftShape.getInitialPath())
    }



    /**
     * Zero swaps the path at once; any other value starts animateProgress and stores a fresh
     * ProgressAnimator, which blocks later initHelper calls.
     */
    fun setProgress(progress: Float) {
        if (progress == 0.0f) {
            setOutlinePath(leftShape.getInitialPath())
        } else {
            currentState = progressAnimatorOf(progress)
        }
    }



    fun initializeDefaultColors() {
        setTrackColor(0)
    }



    fun selectIndex(index: Int) {
        setTrackColor(index)
    }



    /**
     * Takes every colour from foregroundColor: the ring gets it unchanged, and the glow and
     * highlight paints get it hue-shifted by accentHue 0.2.
     */
    fun setTrackColor(index: Int) {
        getForegroundPaint().color = foregroundColor
        baseHue = 0.0f
        accentHue = 0.0f
        
        val baseColor = foregroundColor
        accentHue = 0.2f
        
        getGlowPaint().color = applyHueShift(baseColor, accentHue)
        getHighlightPaint().color = applyHueShift(foregroundColor, accentHue)

        // While an animation owns the paints, its own updates trigger redraws.
        if (!animating) {
            invalidate()
        }
    }



    /**
     * Only acts when a controller exists: it animates the outline to full (target 1.0) and then
     * stops the controller's animations.
     */
    fun beginFillTransition() {
        animationController?.let {
            currentState = progressAnimatorOf(1.0f)
            animationController?.stopAnimations()
        }
    }



    /**
     * Without a controller the full path is set at once and no redraw is requested here.
     */
    fun showCompletionState() {
        animationController?.let {
            currentState = progressAnimatorOf(1.0f)
        } ?: setOutlinePath(leftShape.getFullPathWithOverflow())
    }



    /**
     * A redraw is requested only while overlayRect is still null; then visible=true fills it with
     * defaultBounds itself.
     */
    fun setDimming(visible: Boolean) {
        hasOverlay = visible
        if (overlayRect == null) {
            if (visible) {
                this.overlayRect = defaultBounds
            }
            invalidate()
        }
    }



    /**
     * Stops the controller first, then places a square of half-size startRadius around the point;
     * for example cx 150, cy 200, radius 50 gives (100, 150, 200, 250).
     */
    fun revealClip(cx: Float, cy: Float, startRadius: Float) {
        endAnimations()
        hasOverlay = true
        val clip = clipRect ?: Rect(0, 0, defaultBounds.right, defaultBounds.bottom).also { clipRect = it }
        // toInt truncates toward zero, so fractional centres lose their fraction.
        clip.set((cx - startRadius).toInt(), (cy - startRadius).toInt(), (cx + startRadius).toInt(), (cy + startRadius).toInt())
        // overlayRect and clipRect now share one Rect object, so a later change to either moves
        // both the overlay and the onDraw target.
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



    /**
     * Sets animating before setTrackColor, so that call does not redraw, and onDraw then draws the
     * fill over the error-coloured ring.
     */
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
        animationController?.stopAnimations()
        // This changes only the field; foregroundPaint keeps its colour until setTrackColor,
        // setForegroundColor or ringColor writes it.
        foregroundColor = primaryAlpha
        if (!animating) {
            invalidate()
        }
    }



    /**
     * Converts to HSV, replaces the hue with (hue + shift) * 6 and converts back; saturation and
     * value are kept, and alpha is not carried over.
     */
    private fun applyHueShift(color: Int, hue: Float): Int {
        val hsv = FloatArray(3)
        toHsv(color, hsv)
        hsv[0] = (hsv[0] + hue) * 6.0f
        return Color.HSVToColor(hsv)
    }



    private fun getGlowPaint(): Paint = glowPaint



    private fun getHighlightPaint(): Paint = highlightPaint



    /**
     * Sets DST_OUT on the shared accentPaint on each call, so once this has run, onDraw's border
     * path is also drawn in that mode.
     */
    private fun getAccentPaint(): Paint {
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



        @JvmStatic
        private fun configureStrokePaint(paint: Paint, color: Int) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6.0f
            paint.strokeCap = Paint.Cap.ROUND
            paint.isAntiAlias = true
            paint.color = color
        }




        /**
         * Translates and scales the canvas so that the centre of [source] lands on the centre of [target].
         */
        @JvmStatic
        private fun scaleCanvasToRect(canvas: Canvas, source: Rect?, target: Rect?) {
            // Both sizes must be non-zero; with source 300x400 and target (0, 0, 150, 200) the
            // ratios are 0.5 and 0.5, the translation is (0, 0), and the source centre (150, 200)
            // lands on (75, 100).
            val widthRatio = target!!.width().toFloat() / source!!.width()
            val heightRatio = target.height().toFloat() / source.height()
            val sourceHalfWidth = source.width() / 2
            val sourceHalfHeight = source.height() / 2
            val targetHalfWidth = target.width() / 2
            val targetHalfHeight = target.height() / 2
            canvas.translate(
                targetHalfWidth - sourceHalfWidth * widthRatio + target.left,
                targetHalfHeight - sourceHalfHeight * heightRatio + target.top
            )
            // Both axes use widthRatio, so the drawing keeps the source aspect ratio.
            canvas.scale(widthRatio, widthRatio)
        }



        @JvmStatic
        fun getRingSize(instance: PreviewOverlay): Int {
            return instance.foregroundColor
        }



        /**
         * Shared by progressAnimatorOf and the controller's progress animator.
         */
        private const val PROGRESS_ANIM_DURATION = 2000L

        const val DEFAULT_RING_COLOR = 0

        private fun animatorSet(vararg animators: Animator): AnimatorSet = AnimatorSet().apply { playTogether(*animators) }

        // Scales the outline about the centre of its 300x400 area.
        private fun onFloatUpdate(host: PreviewOverlay, animator: ValueAnimator) {
            // A value of 0.8 gives offsets (30, 40) and scale 0.8; non-Float values are ignored.
            val value = animator.animatedValue as? Float ?: return
            host.outline.setOffset((300.0f - value * 300.0f) / 2.0f, (400.0f - value * 400.0f) / 2.0f)
            host.outline.setScale(value)
            host.invalidate()
        }

        // Sets the ring colour and stops the progress once the highlight is reached.
        private fun onIntegerUpdate(host: PreviewOverlay, animator: ValueAnimator, progress: ValueAnimator) {
            // A non-Int animated value leaves the colour unchanged.
            val value = animator.animatedValue as? Int ?: return
            host.ringColor = value
            if (animator.animatedFraction >= 1f) progress.cancel()
        }
    }


    /**
     * Runs only when currentState is null; any ProgressAnimator stored earlier by setProgress or
     * the fill methods blocks it too.
     */
    fun initHelper(function: () -> Unit, runnable: Runnable?) {
        if (currentState == null) {

            val listener = ProgressAnimator()

            currentState = listener

            listener.play(function, runnable, 600, 400)

        }
    }


    /**
     * With no controller this does nothing.
     */
    fun bindSegment(state: AnimationState) {
        animationController?.onStateChanged(state)
    }


    /**
     * Maps [progress] onto the range 0.3..1.0 and animates towards it. The end listener is only
     * attached when the target reaches 1.0.
     */
    fun animateProgress(progress: Float, duration: Long) {
        // For example progress 0.5 gives target 0.65, and progress 1.0 gives exactly 1.0.
        val target = progress * 0.7f + 0.3f
        val animator: ValueAnimator = animateProgress(cornerRatio, target, duration)
        if (target == 1.0f) {

            animator.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    setAnimating(false)
                }
            })

        }
        // Stored before the animator runs, so the next call starts from this target even if the
        // current animation is still running.
        cornerRatio = target
        animator.start()
    }


    /**
     * Unlike setAnimating, this requests no redraw.
     */
    internal fun markReady() {
        animating = true
    }


    /**
     * getIdentifier returns 0 when the platform dimension is not found, which makes the height 0.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }


    private fun applyPrimaryPaint() {
        glowPaint.setColor(Color.HSVToColor(hsvStart))
        glowPaint.setAlpha(180)
    }


    private fun applySecondaryPaint() {
        maskPaint.setColor(Color.HSVToColor(hsvEnd))
        maskPaint.setAlpha(180)
    }

    /**
     * Builds the bounds from the view size, optionally moves them below the app bar, and truncates
     * them into clipRect.
     */
    private fun updateClipRect() {
        arcBounds = RectUtils.createRectF(width, height)
        if (ready) {

            // For example an app bar of 168 px, density 3 and a status bar of 72 px give 258, so
            // bounds whose top is at 100 move down by 158.
            val computeOffset = computeOffset()

            // Push the bounds down so they start below the app bar
            if (arcBounds!!.top < computeOffset) {
                arcBounds = RectUtils.offsetRectF(arcBounds!!, computeOffset - arcBounds!!.top)
            }

        }

        clipRect = Rect(arcBounds!!.left.toInt(), arcBounds!!.top.toInt(), arcBounds!!.right.toInt(), arcBounds!!.bottom.toInt())
    }


    private fun computeOffset(): Float {
        return resources.getDimensionPixelSize(R.dimen.jallelor__app_bar_size) +
            resources.displayMetrics.density * 6.0f + getStatusBarHeight()
    }


    private fun createAlphaAnimator(offset: Long): ValueAnimator {
        return AnimationUtils.createValueAnimator(1.0f, 0.0f, offset) { alpha = it }
    }


    /**
     * Offsets both hues by the same amount and pushes them into glowPaint and maskPaint at alpha
     * 180.
     */
    internal fun updateRotation(rotationOffset: Float) {
        // Wrap negative hues back into the 0..360 range
        hsvStart[0] = ((this.accentHue + rotationOffset) % 360.0f).let {

            // Kotlin's % keeps the sign of the dividend: accentHue 0.2 with offset -90.2 gives
            // -90, which becomes 270.
            if (it != 0f && sign(it) != sign(360.0f)) it + 360.0f else it

        }
        hsvEnd[0] = ((this.baseHue + rotationOffset) % 360.0f).let {

            if (it != 0f && sign(it) != sign(360.0f)) it + 360.0f else it

        }
        applyPrimaryPaint()
        applySecondaryPaint()
        invalidate()
    }


    fun computeScaleFactor(): Float {
        // Without a clip rect a fixed factor is used
        val clip = this.clipRect ?: return 0.9f

        // Landscape compares heights and portrait compares widths; a 540-wide clip in a 1080-wide
        // portrait view gives 0.5.
        return if (this.width > this.height) {

            clip.height().toFloat() / this.height

        } else {

            clip.width().toFloat() / this.width

        }
    }


    /**
     * The transform maps defaultBounds onto clipRect, and the border is drawn last, on top of both
     * branches.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (this.drawEnabled) {

            canvas.save()

            scaleCanvasToRect(canvas, defaultBounds, this.clipRect)

            if (!this.hasOverlay) {
                // Dropping the transform lets the dim rectangle use view coordinates; the
                // transform is then applied again for the shapes.
                canvas.restore()
                canvas.save()
                canvas.drawRect(this.overlayRect!!, dimPaint)
                scaleCanvasToRect(canvas, defaultBounds, this.clipRect)
                if (this.animating2) {
                    canvas.drawPath(this.leftShape.path, glowPaint)
                    canvas.drawPath(this.bottomSegment.path, maskPaint)
                }

                // While animating, the fill is drawn over the ring; otherwise the ring is drawn
                // over the fill, as in the overlay branch.
                if (this.animating) {
                    canvas.drawPath(this.baseShape.path, foregroundPaint)
                    canvas.drawPath(this.innerPath, fillPaint)
                } else {
                    canvas.drawPath(this.innerPath, fillPaint)
                    canvas.drawPath(this.baseShape.path, foregroundPaint)
                }

            } else {
                canvas.drawPath(this.innerPath, fillPaint)
                canvas.drawPath(this.baseShape.path, foregroundPaint)
            }


            canvas.drawPath(this.borderPath, accentPaint)

            canvas.restore()

        }
    }


    /**
     * Putting cornerRatio back at 0.3 makes the next animateProgress start from the bottom of its
     * range.
     */
    fun resetOverlay() {
        this.cornerRatio = 0.3f
        this.hasOverlay = true

        this.setTrackColor(-1)
    }


    private var screenRect: Rect? = null

    private var hovalEndColor: Int = 0

    private val hovalEndPaint: Paint = Paint()

    private var portraitMode: Boolean = false

    private val surroundPaint: Paint = Paint()


    fun setSurroundColor(color: Int) {
        surroundPaint.color = color
        this.invalidate()
    }


    /**
     * Unlike setTrackColor, this also forces the ring paint back to full opacity.
     */
    fun setForegroundColor(color: Int) {
        foregroundColor = color
        foregroundPaint.color = color
        foregroundPaint.alpha = 255
        this.invalidate()
    }


    fun setHovalEndColor(color: Int) {
        hovalEndColor = color
        hovalEndPaint.color = color
    }


    fun setPortraitMode(portrait: Boolean) {
        portraitMode = portrait
    }


    @JvmName("setScreenRect")
    fun setScreenRect(rect: Rect?) {
        screenRect = rect
    }


    /**
     * Builds a new controller and starts it; the previous controller, if any, is no longer
     * referenced here.
     */
    fun startAnimation() {
        animationController = AnimationController()
        animationController!!.startAnimations()
    }


    fun cancelAnimations() {
        if (animationController != null) {

            animationController!!.finishAnimations()

        }
    }


    fun updateState() {
        currentState?.cancelAnimation()
    }


    // The names the overlay's animators and lambdas use for its shapes, paints and colours.
    internal val topShape: ShapePath get() = leftShape
    internal val bottomShape: ShapePath get() = bottomSegment
    internal val outline: ShapePath get() = baseShape
    internal val primaryPaint: Paint get() = glowPaint
    internal val ringPaint: Paint get() = foregroundPaint
    private val highlightColor: Int get() = endColor
    internal val ringStartColor: Int get() = foregroundColor
    internal val ringEndColor: Int get() = endColor
    /**
     * Reads and writes foregroundPaint directly; colour animators use the setter, which redraws on
     * every frame.
     */
    internal var ringColor: Int
        get() = foregroundPaint.color
        set(value) {
            foregroundPaint.color = value
            invalidate()
        }

    /**
     * Index 0 gives the start colour and any other index gives the end colour.
     */
    fun getRingColor(index: Int): Int = if (index == DEFAULT_RING_COLOR) foregroundColor else endColor

    /**
     * Changes the draw order in onDraw and redraws.
     */
    internal fun setAnimating(value: Boolean) {
        animating = value
        invalidate()
    }

    /**
     * Starts the outline animation straight away; the returned ProgressAnimator has not played
     * anything yet.
     */
    private fun progressAnimatorOf(progress: Float): ProgressAnimator {
        animateProgress(progress, PROGRESS_ANIM_DURATION)
        return ProgressAnimator()
    }

    /**
     * Only records the two values; the one-argument public selectIndex recolours instead.
     */
    private fun selectIndex(index: Int, value: Int) {
        selectedIndex = index
        position = value
    }

    /**
     * With four shapes this gives 0.25, 0.5, 0.75 and 1.0.
     */
    private fun shapeFraction(index: Int): Float = (index + 1).toFloat() / shapes.size

    // One animator over the given values that redraws the overlay on each step.
    private fun List<Float?>.createRadiusAnimator(view: PreviewOverlay): ValueAnimator =
        ValueAnimator.ofFloat(*filterNotNull().ifEmpty { listOf(0f) }.toFloatArray()).setDuration(200L).apply {
            addUpdateListener { view.invalidate() }
        }

    /**
     * Runs the fade and progress animators as one set, and on stop either cancels the progress
     * animator (whose cancel listener fades out from where it stopped) or starts its own fade-out.
     */
    inner class AnimationController {
        private var paused: Boolean = false



        private lateinit var exitAnimator: ValueAnimator



        private var active: Boolean = false



        private lateinit var pulseAnimator: ValueAnimator



        private var stopped: Boolean = false



        private var owner: PreviewOverlay = this@PreviewOverlay



        /**
         * One set per controller, reused by every startAnimations call, which adds another play
         * entry to it before starting.
         */
        private val animatorSet: AnimatorSet = AnimatorSet()



        /**
         * Lazy, so every startAnimations call in a controller reuses the same fade animator
         * instance.
         */
        private val animator: Animator by lazy { createFadeAnimator() }




        private fun handleMatchedState() = finishAnimations()

        /**
         * A running controller is not restarted.
         */
        private fun handleOtherState() {
            if (!active) startAnimations()
        }

        private fun isControllerReady(controller: AnimationController) = controller.isReady

        private fun getEntryAnimator(controller: AnimationController) = controller.createFadeAnimator()

        private fun markReady(controller: AnimationController) {
            controller.isReady = true
        }

        // Puts the two shapes back where the transition found them.
        private fun reset(controller: AnimationController) {
            controller.owner.topShape.setOffset(0f, -6f)
            controller.owner.bottomShape.setOffset(0f, 6f)
            controller.owner.invalidate()
        }

        private fun getPulseAnimator(controller: AnimationController): ValueAnimator? =
            if (controller::pulseAnimator.isInitialized) controller.pulseAnimator else null

        private fun setPulseAnimator(controller: AnimationController, animator: ValueAnimator) {
            controller.pulseAnimator = animator
        }

        private fun createAnimator(controller: AnimationController, from: Float) = controller.createFadeOutAnimator(from)

        // One state takes its own branch; every other state takes the default one.
        fun onStateChanged(newState: AnimationState) {

            when (newState) {
                AnimationState.FACE_VISIBLE -> handleMatchedState()
                else -> handleOtherState()
            }

        }




        internal fun startAnimations() {


            // Assigned before active is set, so stopAnimations reads it only after this has run.
            exitAnimator = createProgressAnimator()



            // Unless paused, the progress animation runs together with the fade animation
            if (!paused) {

                animatorSet.play(animator).with(exitAnimator)

            } else {

                animatorSet.play(exitAnimator)

            }


            animatorSet.start()


            active = true


        }


        // Cancels the progress animation while it is still running, otherwise fades out
        internal fun stopAnimations() {


            // Clearing active first makes repeat calls do nothing until startAnimations runs
            // again.
            if (active) {

                active = false

                if (exitAnimator.isRunning) {
                    exitAnimator.cancel()
                    return
                }

                // The fade-out runs from 0.3 to 0 over 200 ms, and each frame writes the truncated
                // value into ringPaint's alpha.
                pulseAnimator = createFadeOutAnimator(0.3f)

                pulseAnimator?.start()

            }


        }


        private fun createPulseAnimator(): ValueAnimator {

            return AnimationUtils.createRepeatingFloatAnimator(0.0f, 255.0f, 2000L, 2, ValueAnimator.REVERSE) { animator ->

                ringPaint.alpha = (animator.animatedValue as Float).toInt()

                invalidate()

            }

        }


        /**
         * Each frame writes the value, truncated to Int, into ringPaint's alpha and redraws.
         */
        private fun createFadeOutAnimator(from: Float): ValueAnimator {

            return AnimationUtils.createFloatAnimator(from, 0.0f, 200L) { animator ->

                ringPaint.alpha = (animator.animatedValue as Float).toInt()

                invalidate()

            }

        }


        private fun createRingColorAnimator(fromColor: Int, toColor: Int): ValueAnimator {

            return AnimationUtils.createArgbAnimator(fromColor, toColor) { animator ->

                ringPaint.color = animator.animatedValue as Int

                invalidate()

            }

        }


        fun finishAnimations() {

            // Both shapes offset: fade the ring to the highlight colour instead of jumping to the end state.
            if (topShape.hasOffset() && bottomShape.hasOffset()) {

                createRingColorAnimator(ringPaint.color, highlightColor).start()

                return

            }

            // end() moves every animator in the set straight to its final value and fires its end
            // listeners.
            animatorSet.end()

        }




        private var isReady: Boolean = false


        private fun startEntryAnimation() {
            createFadeAnimator().start()
            isReady = true
        }


        /**
         * Plays the element transition with the alpha pulse, and the first time the group ends
         * also plays the entry fade.
         */
        private fun createPulseGroupAnimator(): AnimatorSet {
            val elementAnimator = createElementAnimator()
            val pulseAnimator = createPulseAnimator()

            fun AnimatorSet.attachProgressAnimators() {
                play(elementAnimator).with(pulseAnimator)
            }

            val pulseGroupAnimatorSet = AnimatorSet()
            pulseGroupAnimatorSet.attachProgressAnimators()

            pulseGroupAnimatorSet.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    // Runs the entry animation once, the first time the group finishes
                    if (!isControllerReady(this@AnimationController)) {
                        getEntryAnimator(this@AnimationController).start()

                        markReady(this@AnimationController)
                    }
                }

            })

            // The animating flag is set when the group is built, not when it starts.
            owner.setAnimating(true)

            return pulseGroupAnimatorSet
        }


        /**
         * The block given to createTransition calls reset, which puts the shapes back at offsets
         * -6 and 6.
         */
        private fun createElementAnimator(): ValueAnimator {
            return AnimationUtils.createTransition(PointMirrorLambda(owner)) {
                reset(this@AnimationController)
            }
        }


        /**
         * A fresh alpha animator driven through AlphaSetterLambda, with EndCallbackListener
         * attached for its end.
         */
        private fun createFadeAnimator(): Animator {
            val entryAnimator = AnimationUtils.createAlphaAnimator(AlphaSetterLambda(owner))

            entryAnimator.addListener(EndCallbackListener(owner))

            return entryAnimator
        }


        private fun createProgressAnimator(): ValueAnimator {
            // A mutable box shared by ElementUpdateLambda and the cancel listener below, which
            // reads the last value stored in it.
            val progressHolder = Ref.FloatRef()

            val progressAnimator = AnimationUtils.createTimedAnimator(
                0.0f,
                0.3f,
                PROGRESS_ANIM_DURATION,
                ElementUpdateLambda(owner, progressHolder)
            )

            // Linear timing spreads the 0 to 0.3 range evenly over the 2000 ms.
            progressAnimator.setInterpolator(LinearInterpolator())

            progressAnimator.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)

                    getPulseAnimator(this@AnimationController)?.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Replaces the pulse animator with one starting from the progress reached so far
                    setPulseAnimator(
                        this@AnimationController,
                        createAnimator(this@AnimationController, progressHolder.element)
                    )

                    getPulseAnimator(this@AnimationController)?.start()
                }

            })

            return progressAnimator
        }


    }



    /**
     * Plays a colour change, then an expansion and scale of the shapes, at most one sequence at a
     * time per instance.
     */
    inner class ProgressAnimator {
        private var animatorSet: AnimatorSet? = null

        fun cancelAnimation() {
            animatorSet?.cancel()
        }

        // The ring turns from its colour to the end colour.
        private fun createColorAnimator(): ValueAnimator =
            ValueAnimator.ofObject(ArgbEvaluator(), foregroundColor, endColor).setDuration(200L).apply {
                addUpdateListener { ringColor = it.animatedValue as Int }
            }

        // The outline grows by a tenth over the duration.
        private fun buildAnimator(duration: Long): ValueAnimator =
            ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(duration).apply {
                addUpdateListener {
                    baseShape.setScale(it.animatedValue as Float)
                    invalidate()
                }
            }

        fun play(
            onExpand: () -> Unit,
            onEnd: Runnable?,
            progressColors: Int,
            minPeriod: Int
        ) {
            // Ignored while a sequence is already running.
            if (animatorSet != null) {
                return
            }
            // The sequence always uses 600 ms and a 400 ms delay.
            val sequence = createSequence(onExpand, 600L, 400L)
            animatorSet = sequence
            // animatorSet is cleared only by this listener, which is added only when onEnd is
            // given.
            if (onEnd != null) {
                sequence.addListener(object : com.jallelor.sdk.animation.AbstractAnimatorListener() {
                    public override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet = null
                        onEnd.run()
                    }
                })
            }
            animatorSet?.start()
        }

        private fun createUpdateAnimator(
            onExpand: () -> Unit,
            duration: Long
        ): ValueAnimator {
            // AccelerateInterpolator starts slowly and speeds up, so the expansion speeds up
            // toward its end.
            val animator = ValueAnimator.ofFloat(1.0f, 2.0f).setDuration(duration)
            animator.interpolator = AccelerateInterpolator()
            animator.addListener(object : com.jallelor.sdk.animation.AbstractAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    onExpand()
                }
            })
            animator.addUpdateListener { animation ->
                topShape.setOffset(animation.animatedValue as Float)
                invalidate()
            }
            return animator
        }

        /**
         * After the start delay the 200 ms colour change runs first, then the expansion and scale
         * run together for the given duration; with the values from play that totals 1200 ms.
         */
        private fun createSequence(
            onExpand: () -> Unit,
            duration: Long,
            startDelay: Long
        ): AnimatorSet {
            val colorAnim = createColorAnimator()
            val updateAnim = createUpdateAnimator(onExpand, duration)
            val scaleAnim = buildAnimator(duration)
            val sequence = AnimatorSet()
            sequence.startDelay = startDelay
            sequence.play(colorAnim).before(updateAnim)
            sequence.play(updateAnim).with(scaleAnim)
            return sequence
        }
    }

    private var position = 2

    /**
     * Added as a child during construction, so onLayout sizes it to the full view.
     */
    private val guidanceMessage: TextView = TextView(context).also { addView(it) }

    private val progressView: RingProgressView = RingProgressView(context)


    private var status: SdkState? = null

    private var animated = false

    private var animationSet: AnimatorSet? = null


    private var selectedIndex = 0


    /**
     * Read by startAnimationIfNotStarted to build one radius value and one stroke value per shape.
     */
    private val shapes: MutableList<Shape> = ArrayList()


    /**
     * Tracks the status animation set: start and end both clear animationSet and record an index
     * and position through the two-argument selectIndex.
     */
    private val listener = object : AnimatorListener {
        // startAnimationIfNotStarted stores the set before starting it, so the usual path runs
        // onAnimationEnd first, clearing animationSet and recording (3, 10), then records (2, 12);
        // with no stored set it records (1, 29).
        override fun onAnimationStart(animation: Animator) {
            var i = 2
            while (i > 0) {
                if ((animationSet != null).not()) {

                    selectIndex(1, 29)

                    return

                } else {

                    onAnimationEnd(animation)

                    selectIndex(2, 12)

                    return

                }
                i /= 0
            }
        }

        // Clears the stored set and records index 3 and position 10.
        override fun onAnimationEnd(animation: Animator) {
            try {
                var i = 3
                while (i > 0) {

                    animationSet = null

                    selectIndex(3, 10)

                    i = 0

                }
            } catch (e: Exception) {
                throw e
            }
        }

        // On cancel the framework also calls onAnimationEnd, so the end handling runs twice.
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * Resolves and shows the instruction text, starts the one-time ring animation for any status
     * other than NextLoad, and records a non-null base colour as position through the two-argument
     * selectIndex.
     */
    fun updateState(status: SdkState) {
        this.status = status
        val instructionText = InstructionTextProvider(resources).resolveInstructionText(status)
        guidanceMessage.text = instructionText
        if ((status !is SdkState.Loading.NextLoad)) {
            startAnimationIfNotStarted()
        }
        status.baseColor()?.let {
            selectIndex(46, it)
        }
    }


    /**
     * animated is never cleared in this class, so the combined animation is built at most once per
     * view.
     */
    private fun startAnimationIfNotStarted() {
        if (animated.not()) {
            animated = true
            selectedIndex = 0
            animationSet?.cancel()

            val ringColor = RingColorAnimator(this).createColorAnimator()
            // One fraction per shape, as given by shapeFraction.
            val radiusAnimator = shapes.mapIndexed { i, shape -> shapeFraction(i) }.createRadiusAnimator(this)
            // Shapes without a base shape or path yield null here, and createRadiusAnimator drops
            // those values.
            val strokeAnimator = shapes.mapIndexed { i, it ->
                it.baseShape?.path(it.hintPoint, null)?.strokeWidth
            }.createRadiusAnimator(this)
            animationSet = AnimatorSet()
            animationSet?.playTogether(ringColor, radiusAnimator, strokeAnimator)
            animationSet?.addListener(listener)
            animationSet?.start()
        }
    }


    /**
     * Builds the 200 ms ring colour animator from the host's start colour to its end colour,
     * setting host.ringColor on each frame.
     */
    internal class RingColorAnimator(private val host: PreviewOverlay) {
        private var animatorSet: AnimatorSet? = null

        internal fun createColorAnimator(): ValueAnimator {
            val ringColor = ValueAnimator.ofObject(
                ArgbEvaluator(),
                host.ringStartColor,
                host.ringEndColor
            ).setDuration(200L)

            ringColor.addUpdateListener { onIntegerUpdate(host, it) }
            return ringColor
        }

        fun cancelAnimation() {
            animatorSet?.cancel()
        }

        companion object {
            // Scales the outline and shifts it so a 300x400 area stays centred.
            private fun onFloatUpdate(host: PreviewOverlay, animator: ValueAnimator) {
                val value = animator.animatedValue as? Float
                if (value != null) {

                    val offsetX = (300.0f - value * 300.0f) / 2.0f

                    val offsetY = (400.0f - value * 400.0f) / 2.0f

                    host.outline.setOffset(offsetX, offsetY)

                    host.outline.setScale(value)

                    host.invalidate()

                }
            }

            private fun onIntegerUpdate(host: PreviewOverlay, animator: ValueAnimator) {
                val value = animator.animatedValue as? Int
                if (value != null) {

                    host.ringColor = value

                }
            }
        }
    }


    /**
     * Builds per-shape animators that scale the outline and fade the ring colour, and owns the
     * progress animator that a finished colour fade cancels.
     */
    internal inner class RingAnimatorListener(private val host: PreviewOverlay, private val progressAnimator: ValueAnimator) {
        private var animatorSet: AnimatorSet? = null

        internal fun createShapeAnimator(
            currentFraction: Double,
            newFraction: Double,
            gap: Long,
            index: Int,
            baseShape: ShapePath?,
            hintPoint: PrsStatePoint?
        ): Animator? {
            // Each frame goes through the companion's onFloatUpdate, which scales and recentres
            // the outline in the 300x400 space.
            val scale = ValueAnimator.ofFloat(
                (currentFraction).toFloat(),
                (newFraction).toFloat()
            ).setDuration(500L)

            scale.addUpdateListener { onFloatUpdate(host, it) }

            val colorAnimator = createColorAnimator()
            colorAnimator.startDelay = 100L
            return animatorSet(
                colorAnimator, scale
            ).apply {
                // Staggers shapes by half the gap each; gap 200 and index 3 give a 300 ms delay,
                // and the colour change starts 100 ms after the scale.
                startDelay = (gap * index) / 2
            }
        }

        internal fun createColorAnimator(): ValueAnimator {
            val ringHighlightColor = host.getRingColor(1)
            val ringColor = ValueAnimator.ofObject(
                ArgbEvaluator(),
                host.getRingColor(com.jallelor.sdk.animation.PreviewOverlay.DEFAULT_RING_COLOR),
                ringHighlightColor
            ).setDuration(150L)

            val host = host
            val progressAnimator = progressAnimator
            // When the 150 ms fade from the ring colour to the end colour completes, this cancels
            // progressAnimator.
            ringColor.addUpdateListener { onIntegerUpdate(host, it, progressAnimator) }
            return ringColor
        }

        fun endAnimation() {
            animatorSet?.cancel()
            progressAnimator.cancel()
            animatorSet = null
        }
    }
}
