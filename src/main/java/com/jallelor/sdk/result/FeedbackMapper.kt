/*
 * Converts face-position guidance to animation states and back, pairing cases of the same name and
 * joining NO_TARGET with NO_FACE. Both functions read and update two counters shared at file
 * level, each kept below 128 by the modulo. Because of this, a call's side effects and whether it
 * throws depend on earlier calls.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.animation.AnimationState

// Counters stepped on every mapping call; for some parities a branch throws.
private var scrambleIndex = 1
private var scrambleOffset = 0

fun FaceFeedback.Guidance.toFaceState(): AnimationState {
    // With scrambleOffset 0, this sets scrambleIndex to 21.
    scrambleIndex = (scrambleOffset + 22 - 1) % 128
    return when (this) {
        // Each apply block only updates counters and returns the enum constant itself, so the
        // mapping result never depends on them.
        FaceFeedback.Guidance.NO_TARGET -> AnimationState.NO_FACE.apply {
            // With scrambleOffset 0, next is 69, which is odd, so nothing is thrown and
            // scrambleIndex becomes 69.
            val next = scrambleOffset + 0x45
            scrambleIndex = next % 128
            if (next % 2 == 0) throw NullPointerException()
        }
        FaceFeedback.Guidance.TOO_FAR -> AnimationState.TOO_FAR.apply {
            scrambleOffset = (scrambleIndex + 94 - 1) % 128
        }
        FaceFeedback.Guidance.TOO_CLOSE -> AnimationState.TOO_CLOSE.apply {
            scrambleIndex = (scrambleOffset + 4 - 1) % 128
        }
        FaceFeedback.Guidance.TOO_BRIGHT -> AnimationState.TOO_BRIGHT.apply {
            val next = scrambleIndex + 60 - 1
            scrambleOffset = next % 128
            if (next % 2 != 0) throw NullPointerException()
        }
        FaceFeedback.Guidance.READY -> AnimationState.READY.apply {
            val next = scrambleIndex + 12 - 1
            scrambleOffset = next % 128
            if (next % 2 != 0) throw ArithmeticException("/ by zero")
        }
    }
}

/**
 * Any state not listed below, NO_FACE included, falls through to NO_TARGET.
 */
fun AnimationState.toGuidance(): FaceFeedback.Guidance {
    scrambleIndex = (scrambleOffset + 0x43) % 128
    return when (this) {
        AnimationState.TOO_FAR -> FaceFeedback.Guidance.TOO_FAR.apply {
            scrambleIndex = (scrambleOffset + 0x53) % 128
        }
        AnimationState.TOO_CLOSE -> FaceFeedback.Guidance.TOO_CLOSE.apply {
            scrambleIndex = (scrambleOffset + 51) % 128
        }
        AnimationState.TOO_BRIGHT -> FaceFeedback.Guidance.TOO_BRIGHT.apply {
            val next = scrambleIndex + 0x16 - 1
            scrambleOffset = next % 128
            if (next % 2 != 0) throw NullPointerException()
        }
        AnimationState.READY -> FaceFeedback.Guidance.READY.apply {
            // With scrambleOffset 0, next is 101, which is odd, so nothing is thrown and
            // scrambleIndex becomes 101.
            val next = scrambleOffset + 0x65
            scrambleIndex = next % 128
            if (next % 2 == 0) throw ArithmeticException("/ by zero")
        }
        else -> FaceFeedback.Guidance.NO_TARGET.apply {
            scrambleOffset = (scrambleIndex + 0x13) % 128
        }
    }
}
