/*
 * Receives ModeController calls and forwards each one to one of the renderer, tracker and handler
 * objects it owns, so callers drive the overlay through a single object. applyState is the hub: it
 * builds a fresh PreviewResolution and pushes the preview width and height, plus the layout's
 * rotation and style, to most of the renderers. The other methods pass a single value or program
 * handle to one or two collaborators. Every method also steps the two counters in the companion
 * object, and in most methods their parity at that moment decides whether the call returns or
 * throws after forwarding.
 */
package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.capture.BlurOptions.BlurMode
import com.jallelor.sdk.preview.PreviewLayout

/**
 * Forwards overlay updates to the individual renderers.
 */
internal class FaceOverlayPresenter : ModeController {
    /**
     * Held in the companion object, so one pair of values is shared by every instance and advanced
     * by calls on any of them; both stay in 0..127 because each update ends with % 128.
     */
    companion object {
        // Counters stepped on every call; on some parities a call fails after doing its work.
        private var opaqueSeed = 1
        private var opaqueCache = 0
    }

    /**
     * Set only by applyState, each call replacing it, and read by importState.
     */
    private lateinit var previewResolution: PreviewResolution
    /**
     * Receives the blur mode, the preview size as an offset, the blur amount, uniform uploads and
     * the blur factor; updateProgress checks its isBlur before applying the factor.
     */
    private var pathRenderer = BlurFilter()
    /**
     * Fed by applyState, only when onReady is true, and by fitToBounds; strictLayout reads its
     * width and height, so what it reports depends on which of those ran last.
     */
    private var sizeTracker = SizeTracker()
    private var gazeRenderer = GazeRenderer()
    private var frameCounter = FrameCounter()
    /**
     * updateVisibility resets it and sets a step only while isActive is true, whereas throwError
     * resets it and sets the step unconditionally.
     */
    private var progressRenderer = ProgressRenderer()
    private val maskRenderer = GuideColors()
    private val ringRenderer = RingRenderer()
    private val boundsRenderer = ThresholdWindow()
    /**
     * Target of setOffset, finishAnimation, setDuration, clearOverlay and hideOverlay.
     */
    private val touchHandler = TouchHandler()
    private val statusRenderer = StatusRenderer()

    override fun setOffset(xOffsetPx: Float, yOffsetPx: Float) {
        val i = opaqueCache
        // (i and 91) + (i or 91) equals i + 91, so with opaqueCache at 0 the seed becomes 91,
        // which is odd and takes the first branch; both branches forward the offset first.
        opaqueSeed = ((i and 91) + (i or 91)) % 128
        if (opaqueSeed % 2 != 0) {
            touchHandler.handleOffset(xOffsetPx, yOffsetPx)
        } else {
            touchHandler.handleOffset(xOffsetPx, yOffsetPx)
            (84/0)
        }
    }

    override fun showViewport(blurMode: BlurMode) {
        val i = opaqueCache
        opaqueSeed = ((i and 109) + (i or 109)) % 128
        if (opaqueSeed % 2 != 0) {
            pathRenderer.setMode(blurMode)
        } else {
            pathRenderer.setMode(blurMode)
            throw NullPointerException()
        }
    }

    override fun updateColors(primary: FloatArray, secondary: FloatArray) {
        val i = opaqueCache
        // (i xor 51) + ((i and 51) shl 1) is another form of i + 51; the colors reach maskRenderer
        // on both branches before the parity decides the outcome.
        opaqueSeed = ((i xor 51) + ((i and 51) shl 1)) % 128
        if (opaqueSeed % 2 != 0) {
            maskRenderer.setColors(primary, secondary)
        } else {
            maskRenderer.setColors(primary, secondary)
            (69/0)
        }
    }

    /**
     * Creates a fresh [PreviewResolution] for the given preview size and passes the
     * size and the [PreviewLayout] values on to the renderers.
     */
    override fun applyState(
        previewWidthPx: Int,
        previewHeightPx: Int,
        previewLayout: PreviewLayout,
        onReady: Boolean
    ) {
        // Each call builds a new resolution sized to the preview and drops the previous one. Later
        // importState calls act on this newest resolution.
        previewResolution = PreviewResolution().apply {
            setSize(previewWidthPx, previewHeightPx)
        }
        // Runs before the onReady branch, so the threshold window tracks the preview size even
        // when onReady is false.
        boundsRenderer.setWindow(previewWidthPx, previewHeightPx)
        if (onReady) {
            val i = opaqueCache
            opaqueSeed = (((i xor 69) + ((i and 69) shl 1)))%128
            // Only the height and rotation are passed here, not the width; with onReady false the
            // tracker keeps whatever it last held.
            sizeTracker.track(previewHeightPx, previewLayout.rotation)
            val i2 = opaqueSeed
            // Unlike most methods, applyState throws on neither parity; these counter steps only
            // change later outcomes.
            opaqueCache = (((i2 and 55) + (i2 or 55)))%128
            (opaqueCache % 2)
        }
        frameCounter.count(previewWidthPx, previewHeightPx)
        gazeRenderer.draw(previewWidthPx, previewHeightPx)
        progressRenderer.update(previewWidthPx, previewHeightPx)
        pathRenderer.setOffset(previewWidthPx, previewHeightPx)
        // statusRenderer is the only collaborator here that also receives the layout style.
        statusRenderer.render(previewWidthPx, previewHeightPx, previewLayout.style, previewLayout.rotation)
        
        // With opaqueCache at 0 this leaves the seed at 49.
        opaqueSeed = (opaqueCache + 49) % 128
        opaqueSeed % 2
    }

    /**
     * sizeTracker is updated from rect and size before statusRenderer is cleared; neither counter
     * step here can raise.
     */
    override fun fitToBounds(rect: Rect, size: Size) {
        opaqueCache = (opaqueSeed + 37) % 128
        opaqueCache % 2
        sizeTracker.update(rect, size)
        statusRenderer.clear()
        opaqueCache = (opaqueSeed + 47) % 128
        opaqueCache % 2
    }

    override fun setAlphaLevel(program: Int) {
        val i = opaqueCache
        // With opaqueCache at 0 the seed is 51, odd, so the params are applied and opaqueCache
        // becomes 51 + 3 = 54; an even seed applies them and then throws NullPointerException.
        opaqueSeed = ((i xor 51) + ((i and 51) shl 1))%128
        if (opaqueSeed % 2 != 0) {
            boundsRenderer.applyParams(program)
            val i2 = opaqueSeed
            opaqueCache = (((i2 and 3) + (i2 or 3)))%128
            (opaqueCache % 2)
        } else {
            boundsRenderer.applyParams(program)
            throw NullPointerException()
        }
    }

    override fun updateVisibility(program: Int) {
        opaqueSeed = (opaqueCache + 45) % 128
        (opaqueSeed % 2)
        // The step change is skipped entirely while progressRenderer is inactive; the counter
        // updates run either way.
        if (progressRenderer.isActive()) {
            opaqueSeed = (opaqueCache + 33) % 128
            opaqueSeed % 2
            progressRenderer.reset()
            progressRenderer.setStep(program)
            opaqueSeed = (opaqueCache + 95) % 128
            opaqueSeed % 2
        }
        val i2 = opaqueCache
        opaqueSeed = ((i2 and 103) + (i2 or 103))%128
        (opaqueSeed % 2)
    }

    override fun setScale(scaleValue: Float) {
        // With opaqueCache at 0 the seed is 13, odd, so the progress value is set and the call
        // returns.
        opaqueSeed = (opaqueCache + 13) % 128
        if (opaqueSeed % 2 != 0) {
            progressRenderer.setProgress(scaleValue)
        } else {
            progressRenderer.setProgress(scaleValue)
            (73/0)
        }
    }

    override fun setRotation(angleValue: Float) {
        val i = opaqueCache
        opaqueSeed = ((i and 55) + (i or 55))%128
        (opaqueSeed % 2)
        // The angle argument is passed on as the blur amount of pathRenderer.
        pathRenderer.setBlurAmount(angleValue)
        opaqueSeed = (opaqueCache + 123) % 128
        opaqueSeed % 2
    }

    override fun setSkew(factor: Float) {
        val i = opaqueCache
        opaqueSeed = ((i xor 109) + ((i and 109) shl 1))%128
        (opaqueSeed % 2)
        ringRenderer.setScale(factor)
        val i2 = opaqueSeed
        // (i2 and 90) + (i2 or 90) - 1 equals i2 + 89.
        opaqueCache = ((i2 and 90) + (i2 or 90) - 1)%128
        (opaqueCache % 2)
    }

    override fun setDelay(program: Int) {
        opaqueCache = (opaqueSeed + 115) % 128
        // Here the even parity is the returning path: the starting seed 1 plus 115 gives 116, so
        // the skip count reaches frameCounter and the call returns.
        if (opaqueCache % 2 == 0) {
            frameCounter.skip(program)
        } else {
            frameCounter.skip(program)
            (31/0)
        }
    }

    override fun resetPath(program: Int) {
        val i = opaqueSeed
        opaqueCache = (((i and 95) + (i or 95)))%128
        if (opaqueCache % 2 == 0) {
            pathRenderer.uploadUniforms(program)
        } else {
            pathRenderer.uploadUniforms(program)
            (29/0)
        }
        // A second parity test follows the upload, so the call can still end after the uniforms
        // were sent.
        opaqueSeed = (opaqueCache + 93) % 128
        if (opaqueSeed % 2 == 0) {
            (60/0)
        }
    }

    override fun updateProgress(program: Int) {
        val i = opaqueCache
        opaqueSeed = ((i and 123) + (i or 123))%128
        (opaqueSeed % 2)
        // The blur factor is applied only when pathRenderer reports blur.
        if (pathRenderer.isBlur()) {
            opaqueSeed = (opaqueCache + 75) % 128
            opaqueSeed % 2
            pathRenderer.applyBlurFactor(program)
            val i1 = opaqueCache
            // (i1 and 64) + (i1 or 64) - 1 equals i1 + 63.
            opaqueSeed = ((i1 and 64) + (i1 or 64) - 1) % 128
            opaqueSeed % 2
        }
        val i2 = opaqueCache
        opaqueSeed = ((i2 and 113) + (i2 or 113))%128
        (opaqueSeed % 2)
    }

    override fun finishAnimation(program: Int) {
        opaqueCache = (opaqueSeed + 37) % 128
        opaqueCache % 2
        // The animation is finished on touchHandler between two counter steps, and no branch here
        // can raise.
        touchHandler.finishAnimation(program)
        val i = opaqueCache
        opaqueSeed = ((i and 47) + (i or 47))%128
        (opaqueSeed % 2)
    }

    override fun setDuration(transitionMs: Long) {
        opaqueSeed = (opaqueCache + 43) % 128
        if (opaqueSeed % 2 != 0) {
            // The duration reaches touchHandler on both branches; only the even branch then
            // throws.
            touchHandler.setDuration(transitionMs)
        } else {
            touchHandler.setDuration(transitionMs)
            throw NullPointerException()
        }
        val i = opaqueCache
        opaqueSeed = ((i and 45) + (i or 45))%128
        (opaqueSeed % 2)
    }

    override fun clearOverlay() {
        opaqueSeed = (opaqueCache + 93) % 128
        (opaqueSeed % 2)
        // The reset happens before the parity test, so the handler is already reset when an odd
        // opaqueCache makes the call throw.
        touchHandler.reset()
        val i2 = opaqueSeed
        opaqueCache = ((i2 and 119) + (i2 or 119))%128
        if (opaqueCache % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun hideOverlay() {
        val i = opaqueSeed
        opaqueCache = ((i and 41) + (i or 41))%128
        if (opaqueCache % 2 != 0) {
            // hide runs on both branches; with the starting seed 1, opaqueCache becomes 42, even,
            // and the call returns.
            touchHandler.hide()
            throw NullPointerException()
        } else {
            touchHandler.hide()
        }
    }

    override fun importState(program: Int) {
        opaqueSeed = (opaqueCache + 61) % 128
        val i = opaqueSeed
        // The branches set opaqueCache to the seed plus 69 or plus 51, chosen only by whether
        // applyState has run.
        if (!::previewResolution.isInitialized) {
            opaqueCache = ((i and 70) + (i or 70) - 1)%128
            (opaqueCache % 2)
        } else {
            opaqueCache = ((i xor 51) + ((i and 51) shl 1))%128
            (opaqueCache % 2)
        }
        // previewResolution is lateinit, so this throws UninitializedPropertyAccessException unless
        // applyState has run first. The isInitialized check above only picks the counter step; it
        // does not guard this call.
        previewResolution.upload(program)
        opaqueSeed = (opaqueCache + 119) % 128
        if (opaqueSeed % 2 == 0) {
            throw NullPointerException()
        }
    }

    override fun packageFrame(program: Int) {
        opaqueCache = (opaqueSeed + 75) % 128
        if (opaqueCache % 2 != 0) {
            // maskRenderer, which updateColors also feeds, applies its colors to program on both
            // branches.
            maskRenderer.applyColors(program)
            throw NullPointerException()
        } else {
            maskRenderer.applyColors(program)
        }
        val i = opaqueCache
        opaqueSeed = ((i and 11) + (i or 11))%128
        (opaqueSeed % 2)
    }

    override fun privateHighlight(program: Int) {
        val i = opaqueSeed
        opaqueCache = ((i and 103) + (i or 103))%128
        if (opaqueCache % 2 != 0) {
            // The highlight is applied before the parity is acted on; an odd opaqueCache then
            // throws.
            ringRenderer.highlight(program)
            throw NullPointerException()
        } else {
            ringRenderer.highlight(program)
        }
    }

    override fun publicBorder(program: Int) {
        val i = opaqueSeed
        opaqueCache = ((i and 79) + (i or 79))%128
        (opaqueCache % 2)
        // gazeRenderer, which applyState also sizes, tracks program before the parity test on
        // opaqueSeed + 87.
        gazeRenderer.track(program)
        opaqueCache = (opaqueSeed + 87) % 128
        if (opaqueCache % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun returnToStart(program: Int) {
        val i = opaqueSeed
        opaqueCache = ((i and 115) + (i or 115))%128
        if (opaqueCache % 2 == 0) {
            statusRenderer.returnToStart(program)
        } else {
            statusRenderer.returnToStart(program)
            (25/0)
        }
    }

    override fun strictLayout(program: Int) {
        opaqueSeed = (opaqueCache + 113) % 128
        opaqueSeed % 2
        // The size comes from sizeTracker, so the static status layout reflects the last track or
        // update call on it.
        statusRenderer.setSize(sizeTracker.width(), sizeTracker.height())
        statusRenderer.applyStatic(program)
        opaqueSeed = (opaqueCache + 71) % 128
        if (opaqueSeed % 2 == 0) {
            (4/0)
        }
    }

    override fun switchMode(program: Int) {
        opaqueCache = ((opaqueSeed or 43) + (opaqueSeed and 43))%128
        (opaqueCache % 2)
        // sizeTracker checks program before the parity test on opaqueSeed + 23.
        sizeTracker.check(program)
        opaqueCache = (opaqueSeed + 23) % 128
        if (opaqueCache % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun throwError(program: Int) {
        // With opaqueCache at 0 the seed is 89, odd, so the call returns and opaqueCache becomes
        // (89 + 85) % 128 = 46; both paths reset progressRenderer and set the step.
        opaqueSeed = (opaqueCache + 89) % 128
        if (opaqueSeed % 2 == 0) {
            progressRenderer.reset()
            progressRenderer.setStep(program)
            throw NullPointerException()
        }
        progressRenderer.reset()
        progressRenderer.setStep(program)
        val i = opaqueSeed
        opaqueCache = ((i xor 85) + ((i and 85) shl 1))%128
        (opaqueCache % 2)
    }

    override fun setEnabledState(isValidating: Boolean) {
        opaqueSeed = (opaqueCache + 81) % 128
        // With opaqueCache at 0 the seed is 81, odd, so the flag is passed and the call returns.
        if (opaqueSeed % 2 != 0) {
            progressRenderer.setEnabled(isValidating)
        } else {
            progressRenderer.setEnabled(isValidating)
            (35/0)
        }
    }
}
