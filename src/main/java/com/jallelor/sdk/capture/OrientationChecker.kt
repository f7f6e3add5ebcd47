package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.exception.InvalidOptionsException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fails the controller for each orientation that Liveness Assurance does not support.
 */
internal class OrientationChecker(private val outer: LivenessController) : FlowCollector<Orientation> {
    /**
     * Every value arriving is treated as unsupported, so portrait and null orientations must
     * already be filtered out upstream.
     */
    override suspend fun emit(value: Orientation) {
        outer.failWith(InvalidOptionsException(outer.errorTag, "Liveness Assurance is currently only supported in portrait orientation (currently: $value)"))
    }
}
