package com.jallelor.sdk.callbacks

import com.jallelor.sdk.listeners.EventSource

class ActionRunner(private val owner: EventReporter) : EventSource {
    override fun release() {
        // The holder is looked up on each call, not captured once.
        owner.statsRecorder.resourceGroup().resourceHolder().release()
    }
}
