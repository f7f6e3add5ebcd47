/*
 * Routes one optional FlowEffect to the matching CameraSession call, handing over the camera
 * event, guidance or result that the effect supplies.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import kotlinx.coroutines.CoroutineScope

private class StateHandlerLambda(
    private val session: CameraSession,
    private val state: FlowEffect?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null state returns at once, so no CameraSession call is made; past this line the state
        // is non-null and can be smart-cast.
        state ?: return
        when (state) {
            is FlowEffect.Processing -> {
                CameraSession.onCameraEvent(session, state.cameraEvent())
            }

            is FlowEffect.CameraEvents -> {
                CameraSession.dispatchCameraEvent(session, state.cameraEvent())
            }

            is FlowEffect.GuidanceEffect -> {
                CameraSession.showGuidance(session, state.guidance())
            }

            is FlowEffect.FinishEffect -> {
                // Unlike the other branches, nothing is read from the effect here.
                CameraSession.awaitNextState(session)
            }

            is FlowEffect.FlowEventEffect -> {
                CameraSession.dispatchFlowEvent(session, state.result())
            }
        }
    }
}
