/*
 * Stores two RGB arrays and uploads them as the "nextRGB" and "lineRGB" vec3 uniforms of a GL
 * program, using the inherited UniformSetter helpers. Call setColors before applyColors, because
 * both arrays start empty. Each method advances the companion counters start and end modulo 128,
 * and the parity of the result picks a branch, some of which throw.
 */
package com.jallelor.sdk.blur

class GuideColors : UniformSetter() {
    companion object {
        // State counters that decide which branch each call takes
        private var start = 1
        private var end = 0

        /**
         * After the class loads, step is 1 + 91 = 92, so end becomes 92 and the even step skips
         * the throw.
         */
        init {
            val step = start + 91
            end = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    private var nextRgb = FloatArray(0)
    private var lineRgb = FloatArray(0)

    /**
     * On the first call after loading, end 92 gives step 149 and start 21, then next 90 sets end
     * to 90, so this call stores both arrays and returns normally.
     */
    fun setColors(nextRgb: FloatArray, lineRgb: FloatArray) {
        val step = end + 57
        start = step % 128
        if (step % 2 != 0) {
            this.nextRgb = nextRgb
            this.lineRgb = lineRgb
            val next = start + 69
            end = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return
        }
        this.nextRgb = nextRgb
        this.lineRgb = lineRgb
        throw NullPointerException()
    }

    private fun applyNextColor(program: Int, rgb: FloatArray) {
        val step = end + 97
        start = step % 128
        nextRgb = rgb
        // Reads only indices 0 to 2 of rgb.
        setUniform3f(getUniformLocation(program, "nextRGB"), rgb[0], rgb[1], rgb[2])
        val next = end + 5
        start = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun applyLineColor(program: Int, rgb: FloatArray) {
        val step = end + 109
        start = step % 128
        if (step % 2 != 0) {
            lineRgb = rgb
            setUniform3f(getUniformLocation(program, "lineRGB"), rgb[0], rgb[1], rgb[2])
        } else {
            lineRgb = rgb
            val location = getUniformLocation(program, "lineRGB")
            val green = rgb[1]
            setUniform3f(location, green, green, rgb[4])
        }
        val next = end + 85
        start = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * With start 21 from setColors, end becomes 92, and both upload methods use that as their
     * base. These counters are private to this companion and are separate from the ones in
     * UniformSetter.
     */
    fun applyColors(program: Int) {
        end = (start + 71) % 128
        applyNextColor(program, nextRgb)
        applyLineColor(program, lineRgb)
        end = (start + 57) % 128
    }
}
