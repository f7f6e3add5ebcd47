package com.jallelor.sdk.animation

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.jallelor.sdk.R

/** A point on the ring with the weight of its stroke. */
data class PrsStatePoint(val x: Float, val y: Float, val weight: Float = 1f)

/** One segment of the ring: its outline and the point it ends at. */
class Shape(val baseShape: ShapePath?, val hintPoint: PrsStatePoint?)

/** What the SDK is doing, as the overlay shows it. */
sealed class SdkState {
    open fun baseColor(): Int? = null

    sealed class Loading : SdkState() {
        object FirstLoad : Loading()
        object NextLoad : Loading()
    }

    class Guidance(val state: AnimationState) : SdkState() {
        override fun baseColor(): Int? = if (state == AnimationState.READY) Color.GREEN else null
    }

    object Completed : SdkState() {
        override fun baseColor(): Int = Color.GREEN
    }
}

/** The instruction shown for each state. */
class InstructionTextProvider(private val resources: Resources) {
    fun resolveInstructionText(status: SdkState): String = resources.getString(
        when (status) {
            is SdkState.Loading -> R.string.jallelor__instruction_loading
            is SdkState.Guidance -> when (status.state) {
                AnimationState.NO_FACE -> R.string.jallelor__instruction_no_face
                AnimationState.TOO_FAR -> R.string.jallelor__instruction_too_far
                AnimationState.TOO_CLOSE -> R.string.jallelor__instruction_too_close
                AnimationState.TOO_BRIGHT -> R.string.jallelor__instruction_too_bright
                else -> R.string.jallelor__instruction_hold_still
            }
            SdkState.Completed -> R.string.jallelor__instruction_done
        }
    )
}

/** A ring that fills as progress goes from 0 to 1. */
class RingProgressView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.WHITE
    }
    private val bounds = RectF()

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        bounds.set(3f, 3f, width - 3f, height - 3f)
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint)
    }
}
