/*
 * Builds a fixed, normalised 7×7 Gaussian blur kernel once at construction and sends it, together
 * with offset values and a blur factor, to a shader program as uniforms. setMode chooses the
 * starting factor of 1 or 0. setOffset and setBlurAmount then adjust the values that
 * uploadUniforms and applyBlurFactor send.
 */
package com.jallelor.sdk.blur

import com.jallelor.sdk.capture.BlurOptions.BlurMode

internal class BlurFilter : UniformSetter() {

    @JvmField
    var blurAmount = 0f

    private val radius = 3

    private val size = radius * 2 + 1

    /**
     * The 49 weights are stored row by row, at index size * (u + radius) + (v + radius).
     */
    private var kernel = FloatArray(size * size)

    private var blurXOffset = -1f
    private var blurYOffset = -1f

    private var mode: BlurMode = BlurMode.CLEAR

    init {
        computeKernel()
    }

    private fun computeKernel() {
        val arr = Array(size) {
            DoubleArray(size)
        }

        var sumTotal = 0.0

        // Weights not above 60% of the centre weight are left out of the kernel
        val distanceFromCentre = 0.6 * gaussianWeight(0, 0)

        // Because exp(-d²/18) > 0.6 holds only while u² + v² ≤ 9, offsets such as (2,2) and (3,0)
        // are kept and (3,1) is dropped, which leaves 29 of the 49 taps non-zero.
        for (u in -radius..radius) {
            for (v in -radius..radius) {
                val newUV = gaussianWeight(u, v)
                val pixelValue =
                    if (newUV > distanceFromCentre) {
                        newUV
                    } else {
                        0.0
                    }

                arr[u + radius][v + radius] =
                    pixelValue

                sumTotal += pixelValue
            }
        }

        // Dividing by sumTotal makes the taps add up to 1. The centre tap always passes the
        // threshold, so the sum is never zero, and the constant divisor in gaussianWeight cancels
        // out here.
        for (y in 0 until size)
            for (x in 0 until size) {
                arr[y][x] = arr[y][x] / sumTotal
                kernel[size * y + x] = arr[y][x].toFloat()
            }
    }

    fun setOffset(offsetX: Int, offsetY: Int) {
        // For example, offsetX = 96 gives 96 / 480 * 2.5 = 0.5.
        blurXOffset = offsetX / 480f * 2.5f
        blurYOffset = offsetY / 640f * 2.5f
    }

    fun applyBlurFactor(programId: Int) {
        val loc = getUniformLocation(programId, "innerHovalBlurFactor")
        setUniform1f(loc, blurAmount)
    }

    fun setMode(newMode: BlurMode) {
        mode = newMode

        blurAmount = when (newMode) {
            BlurMode.BLUR -> 1.0f
            BlurMode.CLEAR -> 0.0f
        }
    }

    fun isBlur(): Boolean {
        return mode == BlurMode.BLUR
    }

    /**
     * Uniform locations are looked up by name on every call.
     */
    fun uploadUniforms(programId: Int) {
        setUniform1fv(getUniformLocation(programId, "kernel"), kernel)
        setUniform1f(getUniformLocation(programId, "blurXOffset"), blurXOffset)
        setUniform1f(getUniformLocation(programId, "blurYOffset"), blurYOffset)
        applyBlurFactor(programId)
    }

    /**
     * In CLEAR mode the value is discarded, and a later setMode call overwrites any value set here
     * with 1 or 0.
     */
    fun setBlurAmount(value: Float) {
        if (mode == BlurMode.BLUR) {
            blurAmount = value
        }
    }


    companion object {

        // 2D Gaussian with a variance of 9 (sigma = 3)
        private fun gaussianWeight(u: Int, v: Int): Double {
            val squaredDistance = u * u + v * v
            return Math.pow(Math.E, -squaredDistance / 18.0) / 56.548667764616276
        }
    }
}
