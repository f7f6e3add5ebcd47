/*
 * Re-emits each StreamMessage it collects into the owning session's event flow, unchanged.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.result.StreamMessage

import kotlinx.coroutines.flow.FlowCollector

internal class EventForwarder(private val owner: StreamSession) : FlowCollector<StreamMessage> {
    override suspend fun emit(value: StreamMessage) {
        owner.getEventFlow().emit(value)
    }
}
