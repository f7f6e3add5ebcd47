package com.jallelor.sdk

import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.result.SessionFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Process-wide bus: the state of each session, and the integer signals and face guidance of the running one. */
object SessionEvents {
    @JvmField
    val state: MutableSharedFlow<JalleLorSessionState> = MutableSharedFlow(1, 16, BufferOverflow.DROP_OLDEST)

    /** The guidance the running session's face analysis gives, for its preview screen. */
    @JvmField
    val guidance: MutableSharedFlow<FaceFeedback.Guidance> = MutableSharedFlow(1, 16, BufferOverflow.DROP_OLDEST)

    private var bus: SessionFlow? = null

    @JvmStatic
    fun register(flow: SessionFlow) {
        bus = flow
    }

    @JvmStatic
    fun eventBus(): SessionFlow? = bus
}
