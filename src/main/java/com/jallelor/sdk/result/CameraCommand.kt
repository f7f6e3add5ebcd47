/*
 * Defines three camera commands in a sealed hierarchy: a captured frame, an exposure-lock flag and
 * a focal length, each with accessors and value-style equals, hashCode and toString. Each subclass
 * keeps a private pair of counters in its companion object, and every instance of that subclass
 * shares them. Most methods change these counters and test the parity of a sum taken from them.
 * They throw ArithmeticException or NullPointerException when the parity falls one way. So whether
 * a call returns depends on the order of earlier calls on any instance of the same subclass.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.cameray.CapturedFrame

sealed class CameraCommand {
    /**
     * Wraps one CapturedFrame; all four methods read and write the counters shared by every
     * SetExifData instance.
     */
    class SetExifData(private val exifData: CapturedFrame) : CameraCommand() {

        fun getExifData(): CapturedFrame {
            // Parity is tested on opType plus 65. From the start state opType is 1, so the sum is
            // 66, which is even: the frame is returned and opValue becomes 66.
            val i = opType
            opValue = (i + 25) % 128
            val exifData = this.exifData
            val next = i + 65
            opValue = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return exifData
        }

        override fun toString(): String {
            // The string is built before the check, so a throw discards it. With opValue 0 the sum
            // is 47, which is odd, so the call returns and sets opType to 47.
            val s = "SetExifData(exifData=$exifData)"
            val next = opValue + 47
            opType = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return s
        }

        override fun hashCode(): Int {
            val next = opValue + 71
            opType = next % 128
            if (next % 2 == 0) {
                // On this path the frame's own hashCode still runs before the throw, so any side
                // effect of that call still happens.
                exifData.hashCode()
                throw NullPointerException()
            }
            return exifData.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // The counter check comes before the identity test, so comparing an object with itself
            // can still throw.
            val i = opValue
            val first = i + 31
            var state = first % 128
            opType = state
            if (first % 2 == 0) {
                throw NullPointerException()
            }
            if (this === other) {
                state += 117
                opValue = state % 128
                if (state % 2 != 0) {
                    throw NullPointerException()
                }
                return true
            }
            if (other !is SetExifData) {
                val next = i + 15
                opType = next % 128
                val result = next % 2 == 0
                opType = (i + 77) % 128
                return result
            }
            // Frames are compared through their own equals, via the != operator.
            if (exifData != other.exifData) {
                val current = opValue
                val next = current + 107
                opType = next % 128
                val result = next % 2 == 0
                val after = current + 63
                opType = after % 128
                if (after % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return result
            }
            opValue = (opType + 19) % 128
            return true
        }

        // Rolling state counters; certain parities make a call throw.
        private companion object {
            var opType = 1
            var opValue = 0
        }
    }

    class ExposureLockChanged(private val locked: Boolean) : CameraCommand() {

        fun isLocked(): Boolean {
            // This method reads opValue but writes only opType, so repeated calls see the same
            // opValue until another method changes it.
            val i = opValue
            opType = (i + 101) % 128
            val locked = this.locked
            val next = i + 65
            opType = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return locked
        }

        override fun toString(): String {
            val s = "ExposureLockChanged(isLocked=$locked)"
            val next = opValue + 29
            opType = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return s
        }

        override fun hashCode(): Int {
            val i = opType
            // Unlike the other checks in this class, this one throws on an odd sum. From opType 1
            // the sum is 28, so the check passes and opValue becomes 28.
            val first = i + 27
            opValue = first % 128
            if (first % 2 != 0) {
                throw NullPointerException()
            }
            // The hash is 1 when locked and 0 when unlocked. With opValue at 28 the final sum is
            // 103, which is odd, so an unlocked command returns 0.
            var result = if (locked) 1 else 0
            if (result != 0) {
                opValue = (i + 95) % 128
                opValue = (i + 81) % 128
                result = 1
            }
            val next = opValue + 75
            opType = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            val i = opValue
            val first = i + 93
            val state = first % 128
            opType = state
            if (first % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            if (this !== other) {
                if (other !is ExposureLockChanged) {
                    opValue = (state + 91) % 128
                    opValue = (state + 17) % 128
                    return false
                }
                // Two distinct instances are equal only when they hold the same lock flag.
                if (locked == other.locked) {
                    opType = (i + 23) % 128
                    return true
                }
                opValue = (state + 31) % 128
                return false
            }
            // Identical references take this path and can still throw on the final parity test.
            val shifted = (i + 103) % 128
            opType = shifted
            val next = shifted + 7
            opValue = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return true
        }

        // Rolling state counters; certain parities make a call throw.
        private companion object {
            var opType = 1
            var opValue = 0
        }
    }

    class SetFocalLength(private val focalLength: Float) : CameraCommand() {

        /**
         * This method has no throwing check: it returns Float.hashCode of the field and only moves
         * opValue.
         */
        override fun hashCode(): Int {
            opValue = (opType + 105) % 128
            val hashCode = focalLength.hashCode()
            opValue = (opType + 29) % 128
            return hashCode
        }

        override fun equals(other: Any?): Boolean {
            val i = opType
            // From opType 1 the sum is 66, which is even, so the comparison goes on. An odd sum
            // throws before any field is read.
            val first = i + 65
            opValue = first % 128
            if (first % 2 != 0) {
                throw NullPointerException()
            }
            if (this !== other) {
                if (other !is SetFocalLength) {
                    val shifted = (i + 11) % 128
                    opValue = shifted
                    val next = shifted + 125
                    opType = next % 128
                    if (next % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    return false
                }
                // Float.compareTo treats NaN as equal to NaN and orders -0.0 below 0.0, so those
                // pairs are decided differently than with ==.
                if (focalLength.compareTo(other.focalLength) != 0) {
                    val current = opValue
                    opType = (current + 39) % 128
                    opType = (current + 89) % 128
                    return false
                }
                opValue = (opType + 71) % 128
                return true
            }
            opValue = (i + 83) % 128
            opValue = (i + 113) % 128
            return true
        }

        override fun toString(): String {
            val s = "SetFocalLength(focalLength=$focalLength)"
            // This method has no throwing check; it only moves opType forward from opValue.
            opType = (opValue + 63) % 128
            return s
        }

        fun getFocalLength(): Float {
            // Starting from opValue 0 the sum is 97, which is odd, so the focal length is returned
            // and opType becomes 97.
            val next = opValue + 97
            opType = next % 128
            val focalLength = this.focalLength
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return focalLength
        }

        // Rolling state counters; certain parities make a call throw.
        private companion object {
            var opType = 1
            var opValue = 0
        }
    }
}
