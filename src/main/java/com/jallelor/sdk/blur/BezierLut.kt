/*
 * Precomputes two cubic Bezier curves, ht and hb, as x and y tables of 99 samples each, and
 * uploads them with their length as shader uniforms in applyTo.
 */
package com.jallelor.sdk.blur

import kotlin.math.pow

internal class BezierLut : UniformSetter() {
    private val totalPoints = 99

    private val htXControl = floatArrayOf(0.5f, 0.08667f, 0f, 0f)
    private val htYControl = floatArrayOf(1.0f, 1.0f, 0.7925f, 0.525f)
    private val hbXControl = floatArrayOf(0.0f, 0.0f, 0.18f, 0.5f)
    private val hbYControl = floatArrayOf(0.525f, 0.2575f, 0.0f, 0f)

    /**
     * Initializers run top to bottom, so totalPoints and the control arrays above must already be
     * set when these call sampleBezier.
     */
    private var htX: FloatArray = sampleBezier(htXControl)
    private var htY: FloatArray = sampleBezier(htYControl)
    private var hbX: FloatArray = sampleBezier(hbXControl)
    private var hbY: FloatArray = sampleBezier(hbYControl)

    // Samples the cubic Bezier curve with the four control values in p at totalPoints steps.
    private fun sampleBezier(p: FloatArray): FloatArray {
        val result = mutableListOf<Float>()

        var t = 0
        while (t < totalPoints) {
            // s runs from 0 to 98/99 and never reaches 1, so the curve stops short of p[3]; at t =
            // 0 the sum is p[0], so htX[0] = 0.5.
            val s = t.toFloat() / totalPoints

            val l = (1 - s).toDouble()

            val result1 = l.pow(3.0).toFloat() * p[0] +
                l.pow(2.0).toFloat() * p[1] * 3f * s +
                p[2] * 3f * l.toFloat() * s.toDouble().pow(2.0).toFloat() +
                p[3] * s.toDouble().pow(3.0).toFloat()

            result.add(result1)

            t++
        }

        return result.toFloatArray()
    }

    fun applyTo(program: Int) {
        setUniform1i(getUniformLocation(program, "totalPoints"), totalPoints)
        setUniform1fv(getUniformLocation(program, "ht_x"), htX)
        setUniform1fv(getUniformLocation(program, "ht_y"), htY)
        setUniform1fv(getUniformLocation(program, "hb_x"), hbX)
        setUniform1fv(getUniformLocation(program, "hb_y"), hbY)
    }

    companion object
}
