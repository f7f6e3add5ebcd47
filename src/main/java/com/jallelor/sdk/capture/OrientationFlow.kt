/*
 * Turns a nullable orientation stream into a non-null, non-portrait one by routing every upstream
 * value through an OrientationFilterCollector.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns orientations, excluding portrait ones.
 */
internal class OrientationFlow(private val upstream: Flow<Orientation?>) : Flow<Orientation> {
    override suspend fun collect(collector: FlowCollector<Orientation>) {
        // Each collect call starts its own upstream collection with a fresh filter wrapped around
        // the caller's collector.
        upstream.collect(OrientationFilterCollector(collector))
    }
}
