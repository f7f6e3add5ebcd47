package com.jallelor.sdk.statemachine

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.model.CameraState

internal class SuspendGotoLambda(
) : suspend (CameraState, CameraConfig) -> Unit {
    /**
     * Returns without suspending, so the caller resumes at once.
     */
    override suspend fun invoke(camera: CameraState, config: CameraConfig) {
        // Both values are ignored; the lambda only completes.
    }
}
