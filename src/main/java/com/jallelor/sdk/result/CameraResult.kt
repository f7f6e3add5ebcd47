/*
 * Models the camera outcomes a caller can receive: a metering area, a focus change or an error.
 * Because the class is sealed, a `when` over these variants can be exhaustive. The two plain
 * classes write their own equality, hash and text, each based on their single wrapped value.
 */
package com.jallelor.sdk.result

import android.graphics.RectF

import com.jallelor.sdk.core.exception.CameraException

sealed class CameraResult {
    /**
     * The area is private, so outside code sees it only through toString. Two results are equal
     * when their RectF values compare equal by coordinates.
     */
    class MeteringAreaResult(private val area: RectF) : CameraResult() {
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other is MeteringAreaResult) {
                if (this.area == other.area) {
                    true
                } else false
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return this.area.hashCode()
        }

        override fun toString(): String {
            // The printed label is MeteringAreaDefined, not the class name.
            return "MeteringAreaDefined(area=" + this.area + ')'
        }
    }

    /** The camera's focus was gained or lost. */
    data class Focus(val focused: Boolean) : CameraResult()

    class ErrorResult(val exception: CameraException) : CameraResult() {
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is ErrorResult) {
                false
            } else if (this.exception != other.exception) {
                false
            } else {
                true
            }
        }

        override fun hashCode(): Int {
            return this.exception.hashCode()
        }

        override fun toString(): String {
            return "Error(exception=" + this.exception + ')'
        }
    }

}
