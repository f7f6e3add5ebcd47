package com.jallelor.sdk.capture

import com.jallelor.sdk.result.Message2

import kotlinx.coroutines.flow.FlowCollector

internal class EventForwarder(private val owner: StreamSession) : FlowCollector<Message2> {
    override suspend fun emit(value: Message2) {
        // Every message is passed on unchanged to the session's event flow.
        owner.getEventFlow().emit(value)
    }
}
