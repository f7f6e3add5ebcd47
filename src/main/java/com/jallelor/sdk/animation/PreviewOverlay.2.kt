package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.jallelor.sdk.state.AnimationState

/**
 * A translucent overlay that dims its surroundings and draws outline paths.
 */
class PreviewOverlay : ViewGroup {

    private var animationController: Controller? = null
    private var currentState: AbstractAnimatorListener? = null

    private var animating2: Boolean = false
    private var baseShape: ShapePath = ShapePath()
    private var leftShape: ShapePath = ShapePath().also { it.setOffset(0f, -6f) }
    private var bottomSegment: ShapePath = ShapePath().also { it.setOffset(0f, 6f) }
    private var borderPath: Path = Path()
    private var innerPath: Path = baseShape.getPath()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val defaultBounds = Rect(0, 0, 300, 400)

    private var foregroundColor: Int = Color.WHITE
    private var endColor: Int = Color.parseColor("#01AC41")

    private val primaryAlpha: Int = Color.parseColor("#1703fc")
    private val errorColor: Int = Color.parseColor("#9c0e0e")
    private val foregroundPaint = Paint()
    private val fillPaint = Paint()
    private val glowPaint: Paint = Paint()
    private val maskPaint = Paint()
    private val glowPaint2 = Paint()
    private val highlightPaint = Paint()
    private val accentPaint = Paint()
    private var hsvStart: FloatArray = FloatArray(3)
    private var hsvEnd: FloatArray = FloatArray(3)
    private var cornerRatio = 0.3f
    private var ready = true

    private val dimPaint: Paint = Paint().apply {
        this.style = Paint.Style.FILL
        // DST_OVER draws behind pixels already on the canvas, so the dim shows only where nothing
        // opaque has been drawn.
        this.color = Color.parseColor("#4D000000")
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    }

    init {
        setupPaints()
    }

    fun initHelper(function: () -> Unit, runnable: Runnable?) {
        // Only the first call plays. Later calls do nothing while currentState is set.
        if (currentState == null) {
            val listener = AbstractAnimatorListener()
            currentState = listener
            listener.play(function, runnable, 600, 400)
        }
    }

    fun bindSegment(state: AnimationState) {
        // Does nothing while animationController is null.
        animationController?.onStateChanged(state)
    }

    /**
     * Maps [progress] onto the range 0.3..1.0 and animates towards it. The end listener is only
     * attached when the target reaches 1.0.
     */
    fun animateProgress(progress: Float, duration: Long) {
        // Maps 0..1 onto 0.3..1.0, so 0.5 becomes 0.65. The end listener needs progress to be
        // exactly 1.0f.
        val pr = progress * 0.7f + 0.3f
        val va: ValueAnimator = createProgressAnimator(cornerRatio, pr, duration)
        if (pr == 1.0f) {
            va.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    resetProgressActive()
                }
            })
        }
        // The target is stored before the animation runs, so the next call starts from this value
        // even if this animation is still running.
        cornerRatio = pr
        va.start()
    }

    companion object {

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
            // Both rects must be non-null and source must be non-empty. The `!!` throws on null.
            val widthRatio = target!!.width().toFloat() / source!!.width()
            val heightRatio = target.height().toFloat() / source.height()
            val sourceHalfWidth = source.width() / 2
            val sourceHalfHeight = source.height() / 2
            val targetHalfWidth = target.width() / 2
            val targetHalfHeight = target.height() / 2
            // For source 300x400 and target 600x800 at (10,20), the ratio is 2, so the translation
            // is (300 - 300 + 10, 400 - 400 + 20) = (10,20).
            canvas.translate(
                targetHalfWidth - sourceHalfWidth * widthRatio + target.left,
                targetHalfHeight - sourceHalfHeight * heightRatio + target.top
            )
            // Only widthRatio scales both axes, so the aspect is kept. heightRatio only affects
            // the translation.
            canvas.scale(widthRatio, widthRatio)
        }
    }
}
