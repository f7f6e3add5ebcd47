/*
 * Acts as the filtering stage inside OrientationFlow, deciding for each upstream value whether the
 * wrapped downstream collector receives it.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on orientations, skipping null and portrait ones.
 */
internal class OrientationFilterCollector(private val collector: FlowCollector<Orientation>) : FlowCollector<Orientation?> {
    override suspend fun emit(value: Orientation?) {
        // The null check comes first, so isPortrait is never called on a null value.
        if ((value != null) && !value.isPortrait()) {
            collector.emit(value)
        }
    }
}
