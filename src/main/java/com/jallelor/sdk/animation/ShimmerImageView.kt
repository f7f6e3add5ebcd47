package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

public class ShimmerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val shimmerPaint: Paint = Paint()
    private var baseColor: Int = -3355444
    private val highlightColor: Int = -1
    private var isShimmering: Boolean = false
    private val animatorLazy: Lazy<ValueAnimator> = lazy(AnimatorFactory(this))

    init {
        shimmerPaint.style = Paint.Style.FILL
        shimmerPaint.color = -3355444
        // MULTIPLY means the white highlight leaves image pixels unchanged while baseColor darkens
        // them.
        shimmerPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    }

    // Moves a highlight band (20% of the width) across the view; progress is a fraction of the width.
    private fun updateGradient(progress: Float) {
        val width2: Float = getWidth().toFloat() * progress
        // CLAMP extends baseColor beyond the band, so the whole view is tinted except the
        // highlight.
        shimmerPaint.shader = LinearGradient(width2 + 0.0f, (getHeight().toFloat() * 0.5f) + 0.0f, (getWidth().toFloat() * 0.2f) + width2, (getHeight().toFloat() * 0.5f) + 0.0f, intArrayOf(baseColor, highlightColor, baseColor), null as FloatArray?, Shader.TileMode.CLAMP)
        invalidate()
    }

    private fun createAnimator(): ValueAnimator {
        // The range runs past 0 and 1 so the 20%-wide band starts fully off the left edge (-0.2w
        // to 0) and ends fully off the right (1.2w to 1.4w).
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(-0.2f, 1.2f).setDuration(2000)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener { animation -> updateGradient(animation.animatedValue as Float) }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                // Repeat the sweep after a pause while the shimmer is still active.
                if (isShimmering) {
                    // The delay is set only here, so the first sweep begins at once and later
                    // sweeps, a start after stop included, wait 2000 ms.
                    valueAnimator.setStartDelay(2000)
                    valueAnimator.start()
                }
            }
        })
        return valueAnimator
    }

    private class AnimatorFactory internal constructor(private val owner: ShimmerImageView) : Function0<ValueAnimator> {
        override fun invoke(): ValueAnimator = owner.createAnimator()
    }

    fun start() {
        if (!isShimmering) {
            animatorLazy.value.start()
            isShimmering = true
        }
    }

    fun stop() {
        // The repeat listener stays for a later start; with isShimmering false it does not
        // restart the sweep that cancel ends.
        isShimmering = false
        animatorLazy.value.cancel()
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After stop() only the plain image is drawn.
        if (isShimmering) {
            canvas.drawRect(0.0f, 0.0f, getWidth().toFloat(), getHeight().toFloat(), shimmerPaint)
        }
    }

    // Sizes the view to a third of the screen width with a fixed aspect ratio and
    // uses the resulting height as its bottom margin.
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = getContext().getResources().getDisplayMetrics().widthPixels / 3
        // E.g. a 1080 px wide screen gives 360 px wide and 106 px high (360 / 3.390625 ≈ 106.2).
        val height: Int = (width.toFloat() / 3.390625f).toInt()
        // Both measure specs are ignored, and the layout params must be FrameLayout.LayoutParams
        // or the next cast throws.
        setMeasuredDimension(width, height)
        (getLayoutParams() as FrameLayout.LayoutParams).bottomMargin = height
    }

    companion object
}
