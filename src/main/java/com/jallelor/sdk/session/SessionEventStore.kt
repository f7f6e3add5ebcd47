package com.jallelor.sdk.session

import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.config.SessionConfig
import com.jallelor.sdk.events.EventSourceCounter
import com.jallelor.sdk.provider.SessionComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The session controller of a session's components. It is built while the components are still
 * being built, so it reads them only when a frame processor first needs them: analyzer outcomes go
 * to the verification's outcome flow, and the best-frame report to the telemetry's count source.
 */
internal fun SessionEventStore(components: SessionComponents): SessionController {
    val report = object : EventSourceCounter {
        override fun report(data: HoldCheckpointData) = components.getJsonHolder().countSource.report(data)
    }
    return SessionController(
        SessionConfig(
            CoroutineScope(SupervisorJob() + Dispatchers.Default),
            BlurOptions.Options(),
            SessionConfig.Resources(report),
            SessionConfig.Flows(),
            SessionConfig.Handlers(outcomes = components.getState().photoViewEvents()),
        )
    )
}
