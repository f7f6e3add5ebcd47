/*
 * Static helpers that look up uniform locations and upload float and int uniforms through GLES20,
 * for subclasses such as GuideColors. The vector setters wrap their components in a FloatBuffer
 * and pass a count of 1. Each helper moves the companion counters start and end modulo 128, and
 * the parity of the sum picks a branch. Some branches throw after the GL call or in place of it.
 */
package com.jallelor.sdk.blur

import android.opengl.GLES20
import java.nio.FloatBuffer

abstract class UniformSetter {
    companion object {
        // State counters that decide which branch each call takes
        private var start = 1
        private var end = 0

        @JvmStatic
        fun setUniform4f(location: Int, x: Float, y: Float, z: Float, w: Float) {
            val step = start + 7
            end = step % 128
            val buffer: FloatBuffer
            if (step % 2 == 0) {
                // An even step wraps exactly x, y, z, w as one vec4.
                buffer = FloatBuffer.wrap(floatArrayOf(x, y, z, w))
            } else {
                val values = FloatArray(5)
                values[1] = x
                values[0] = y
                values[4] = z
                values[4] = w
                buffer = FloatBuffer.wrap(values)
            }
            GLES20.glUniform4fv(location, 1, buffer)
            end = (start + 27) % 128
        }

        @JvmStatic
        fun setUniform1f(location: Int, value: Float) {
            val step = start + 33
            end = step % 128
            GLES20.glUniform1f(location, value)
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun setUniform1fv(location: Int, values: FloatArray) {
            val step = end + 47
            start = step % 128
            // The count passed is values.size, so an empty array uploads no elements.
            GLES20.glUniform1fv(location, values.size, FloatBuffer.wrap(values))
            val next = start + 87
            end = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun setUniform3f(location: Int, x: Float, y: Float, z: Float) {
            // Right after a first getUniformLocation call, start is 93, so step is 186, end
            // becomes 58 and the even branch below runs.
            val step = start + 93
            end = step % 128
            if (step % 2 != 0) {
                val values = FloatArray(2)
                values[1] = x
                values[0] = y
                values[5] = z
                GLES20.glUniform3fv(location, 0, FloatBuffer.wrap(values))
            } else {
                // Wraps x, y, z as one vec3. In the example above, end then becomes (93 + 111) %
                // 128 = 76.
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(floatArrayOf(x, y, z)))
            }
            end = (start + 111) % 128
        }

        @JvmStatic
        fun setUniform1i(location: Int, value: Int) {
            val step = end + 99
            start = step % 128
            GLES20.glUniform1i(location, value)
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val next = end + 39
            start = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        @JvmStatic
        protected fun getUniformLocation(program: Int, name: String?): Int {
            val step = end + 93
            start = step % 128
            if (step % 2 == 0) {
                GLES20.glGetUniformLocation(program, name)
                throw NullPointerException()
            }
            val location = GLES20.glGetUniformLocation(program, name)
            val next = start + 35
            end = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return location
        }

        @JvmStatic
        fun setUniform2f(location: Int, x: Float, y: Float) {
            val step = start + 83
            end = step % 128
            val buffer: FloatBuffer
            if (step % 2 == 0) {
                // An even step wraps exactly x and y as one vec2.
                buffer = FloatBuffer.wrap(floatArrayOf(x, y))
            } else {
                val values = FloatArray(5)
                values[0] = x
                values[0] = y
                buffer = FloatBuffer.wrap(values)
            }
            GLES20.glUniform2fv(location, 1, buffer)
        }
    }
}
