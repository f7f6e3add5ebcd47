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
    fun setAlphaLevel(alphaValue: Int)
    fun updateVisibility(matchStepValue: Int)
    fun setScale(scaleValue: Float)
    fun setRotation(angleValue: Float)
    fun setSkew(factor: Float)
    fun setDelay(delayMs: Int)
    fun resetPath(uniformsJson: Int)
    fun updateProgress(value: Int)
    fun finishAnimation(sid: Int)
    fun setDuration(transitionMs: Long)
    fun clearOverlay()
    fun hideOverlay()
    fun importState(state: Int)
    fun packageFrame(widthOverride: Int)
    fun privateHighlight(heightOverride: Int)
    fun publicBorder(view: Int)
    fun returnToStart(entry: Int)
    fun strictLayout(view: Int)
    fun switchMode(alpha: Int)
    fun throwError(faceWidth: Int)
    fun setEnabledState(isValidating: Boolean)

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
