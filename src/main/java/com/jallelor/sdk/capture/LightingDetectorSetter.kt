/*
 * Stores a lighting detector sample string in the owner's component values, then reports that
 * change.
 */
package com.jallelor.sdk.capture

internal class LightingDetectorSetter(private val owner: DebugLines) {

    suspend fun emitLightingDetector(sample: String) {
        setLightingDetector(sample)
    }

    private suspend fun setLightingDetector(sample: String) {
        owner.componentValues[DebugLines.ComponentType.LIGHTING_DETECTOR.ordinal] =
            sample
        // Comes after the store, so the slot already holds the new sample.
        owner.notifyChanged("lightingDetectorDebug")
    }
}
