package com.jallelor.sdk.statemachine

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.model.Claim

internal class NoOpClaimCallback(
) : suspend (Claim, CameraConfig) -> Unit {
    /**
     * Returns without suspending, so the caller resumes at once.
     */
    override suspend fun invoke(claim: Claim, config: CameraConfig) {
        // Both values are ignored; the lambda only completes.
    }
}
