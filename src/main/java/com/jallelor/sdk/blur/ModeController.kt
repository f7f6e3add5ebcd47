/*
 * Declares the effect's controller as two kinds of call. One kind takes plain values such as
 * offsets, colours, scale, rotation, skew, a duration or an enabled flag; the other takes a GL
 * program handle. The default xxxMode methods add nothing: each passes its program unchanged to
 * one of those calls, so an implementation only overrides the targets.
 */
package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.capture.BlurOptions.BlurMode
import com.jallelor.sdk.preview.PreviewLayout

/**
 * Keeps the values of the full-screen effect and uploads them to a GL program. The xxxMode calls
 * of a [com.jallelor.sdk.modes.ModeHandler] pass its program to the upload each one names.
 */
interface ModeController {
    fun setOffset(xOffsetPx: Float, yOffsetPx: Float)
    fun showViewport(blurMode: BlurMode)
    fun updateColors(primary: FloatArray, secondary: FloatArray)
    fun applyState(previewWidthPx: Int, previewHeightPx: Int, previewLayout: PreviewLayout, onReady: Boolean)
    fun fitToBounds(rect: Rect, size: Size)
    fun setAlphaLevel(program: Int)
    fun updateVisibility(program: Int)
    fun setScale(scaleValue: Float)
    fun setRotation(angleValue: Float)
    fun setSkew(factor: Float)
    fun setDelay(program: Int)
    fun resetPath(program: Int)
    fun updateProgress(program: Int)
    fun finishAnimation(program: Int)
    fun setDuration(transitionMs: Long)
    fun clearOverlay()
    fun hideOverlay()
    fun importState(program: Int)
    fun packageFrame(program: Int)
    fun privateHighlight(program: Int)
    fun publicBorder(program: Int)
    fun returnToStart(program: Int)
    fun strictLayout(program: Int)
    fun switchMode(program: Int)
    fun throwError(program: Int)
    fun setEnabledState(isValidating: Boolean)

    /**
     * The aliases do not follow their names: continueMode reaches returnToStart, abstractMode
     * setAlphaLevel, finallyMode updateProgress, booleanMode setDelay and extendMode
     * finishAnimation.
     */
    fun resetMode(program: Int) = resetPath(program)
    fun importMode(program: Int) = importState(program)
    fun publicMode(program: Int) = publicBorder(program)
    fun privateMode(program: Int) = privateHighlight(program)
    fun throwMode(program: Int) = throwError(program)
    fun strictMode(program: Int) = strictLayout(program)
    fun packageMode(program: Int) = packageFrame(program)
    fun continueMode(program: Int) = returnToStart(program)
    fun abstractMode(program: Int) = setAlphaLevel(program)
    fun finallyMode(program: Int) = updateProgress(program)
    fun booleanMode(program: Int) = setDelay(program)
    fun extendMode(program: Int) = finishAnimation(program)
}
