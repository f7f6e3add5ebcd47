/*
 * Models an operation's outcome as a sealed type whose Failure case carries a JalleLorException,
 * with equality, hashing and text derived from that exception.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.core.exception.JalleLorException

sealed class Outcome2 {

    class Failure(val exception: JalleLorException) : Outcome2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Failure) {
                return false
            }
            // Equality rests only on the exception's own equals, matching hashCode below.
            return exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String {
            // The text labels this case Error, not Failure.
            return "Error(exception=" + exception + ')'
        }
    }
}
