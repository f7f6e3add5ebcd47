/*
 * Holds a start/end pair from setWindow and sends it as uWindow, with threshold fixed at 1, in
 * applyParams.
 */
package com.jallelor.sdk.blur

internal class ThresholdWindow : UniformSetter() {
    private var windowValues: FloatArray = floatArrayOf()

    fun setWindow(windowStart: Int, windowEnd: Int) {
        windowValues = floatArrayOf(windowStart.toFloat(), windowEnd.toFloat())
    }

    fun applyParams(program: Int) {
        setUniform1f(getUniformLocation(program, "threshold"), 1f)
        // Needs setWindow first: the initial array is empty.
        setUniform2f(getUniformLocation(program, "uWindow"), windowValues[0], windowValues[1])
    }

    companion object
}
