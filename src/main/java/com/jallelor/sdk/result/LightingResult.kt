/*
 * Lists the closed set of lighting outcomes: four stateless singletons plus two data classes
 * carrying an error or an exposure-lock flag.
 */
package com.jallelor.sdk.result

sealed class LightingResult {
    object Idle : LightingResult()
    object Released : LightingResult()
    object LightingInitialized : LightingResult()
    object ModelLoadingState : LightingResult()
    data class LightingModelError(val throwable: Throwable) : LightingResult()
    data class SetExposureLocked(private val locked: Boolean) : LightingResult() {
        /**
         * Read-only access to the private constructor flag; data-class equality and copy still
         * include it.
         */
        val isLocked get() = locked
    }
}
