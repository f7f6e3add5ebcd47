/*
 * Publishes one fixed coordinate pair as a point event on the owning controller's point flow.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.result.Events

internal class PointEmitter(
    private val owner: LivenessController,
    private val posX: Double,
    private val posY: Double,
) {
    suspend fun emit() {
        owner.pointFlow.emit(Events.Point(posX, posY))
    }
}
