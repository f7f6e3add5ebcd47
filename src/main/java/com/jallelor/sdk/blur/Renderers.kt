/*
 * Each class keeps a few values through plain setters and writes them into a shader program only
 * when its upload call runs with a program handle; setting a value alone touches no GPU state.
 * Upload names differ per class, so a caller must pair each class with its own call for every
 * program in use. Integer values are converted to floats for the 2f uniforms, and each upload
 * looks up its uniform location by name on every call.
 */
package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size

// The parts of the full-screen effect: each keeps its values and uploads them to a program.

/** The size of the preview. */
internal class PreviewResolution : UniformSetter() {
    private var width = 0
    private var height = 0

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun upload(program: Int) = setUniform2f(getUniformLocation(program, "uResolution"), width.toFloat(), height.toFloat())
}

/** Where the face is in the preview. */
internal class SizeTracker : UniformSetter() {
    private var rect = Rect()
    /**
     * Starts at 1 by 1 so that check divides by a nonzero size before update is first called;
     * update needs a nonzero size for the same reason.
     */
    private var size = Size(1, 1)
    private var previewHeight = 0
    private var rotated = false

    fun track(previewHeight: Int, rotated: Boolean) {
        this.previewHeight = previewHeight
        this.rotated = rotated
    }

    fun update(rect: Rect, size: Size) {
        // The Rect is stored by reference, not copied, so later changes the caller makes to it
        // show up at the next check.
        this.rect = rect
        this.size = size
    }

    fun width() = size.width

    fun height() = size.height

    /**
     * Sends the face box as fractions of the stored size, done in floating point. For example, a
     * left of 120 on a width of 480 gives 0.25.
     */
    fun check(program: Int) = setUniform4f(
        getUniformLocation(program, "uFaceRect"),
        rect.left.toFloat() / size.width, rect.top.toFloat() / size.height,
        rect.right.toFloat() / size.width, rect.bottom.toFloat() / size.height,
    )
}

/** Where the face looks. */
internal class GazeRenderer : UniformSetter() {
    private var gaze = 0
    private var progress = 0

    fun draw(gaze: Int, progress: Int) {
        this.gaze = gaze
        this.progress = progress
    }

    /**
     * Packs gaze and progress, both ints, into the two components of one vec2.
     */
    fun track(program: Int) = setUniform2f(getUniformLocation(program, "uGaze"), gaze.toFloat(), progress.toFloat())
}

/** The frame size the effect is drawn for. */
internal class FrameCounter : UniformSetter() {
    private var width = 0
    private var height = 0

    fun count(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun skip(program: Int) = setUniform2f(getUniformLocation(program, "uFrameSize"), width.toFloat(), height.toFloat())
}

/** The progress ring. */
internal class ProgressRenderer : UniformSetter() {
    private var size = Size(0, 0)
    private var progress = 0f
    private var enabled = false

    fun update(width: Int, height: Int) {
        size = Size(width, height)
    }

    fun isActive() = enabled

    fun reset() {
        progress = 0f
    }

    fun setProgress(value: Float) {
        progress = value
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Only progress is uploaded; the size and the enabled flag are only kept here. reset clears
     * progress but leaves enabled as it was.
     */
    fun setStep(program: Int) = setUniform1f(getUniformLocation(program, "uProgress"), progress)
}

/** The scale of the ring. */
internal class RingRenderer : UniformSetter() {
    private var scale = 1f

    fun setScale(value: Float) {
        scale = value
    }

    fun highlight(program: Int) = setUniform1f(getUniformLocation(program, "uRingScale"), scale)
}

/** The offset and timing of the hoval's motion. */
internal class TouchHandler : UniformSetter() {
    private var x = 0f
    private var y = 0f
    private var duration = 0L
    private var visible = true

    fun handleOffset(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * Restores the offset and visibility but keeps the duration.
     */
    fun reset() {
        x = 0f
        y = 0f
        visible = true
    }

    fun hide() {
        visible = false
    }

    /**
     * Visibility goes up as 1 or 0 in a float uniform; the stored duration is not sent.
     */
    fun finishAnimation(program: Int) {
        setUniform2f(getUniformLocation(program, "uOffset"), x, y)
        setUniform1f(getUniformLocation(program, "uVisible"), if (visible) 1f else 0f)
    }
}

/** The style of the overlay around the hoval. */
internal class StatusRenderer : UniformSetter() {
    private var width = 0
    private var height = 0
    private var style = 0
    private var rotated = false

    fun render(width: Int, height: Int, style: Int, rotated: Boolean) {
        setSize(width, height)
        this.style = style
        this.rotated = rotated
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun clear() {
        style = 0
    }

    /**
     * Sends only the style. Size and rotation go with applyStatic, so a full update needs both
     * calls.
     */
    fun returnToStart(program: Int) = setUniform1i(getUniformLocation(program, "uStyle"), style)

    fun applyStatic(program: Int) {
        setUniform2f(getUniformLocation(program, "uOverlaySize"), width.toFloat(), height.toFloat())
        setUniform1i(getUniformLocation(program, "uRotated"), if (rotated) 1 else 0)
    }
}
