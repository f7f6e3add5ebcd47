/*
 * Each Unit this collector receives makes the upstream emitter wait until the owner's
 * waitUntilReady returns; the value itself is ignored.
 */
package com.jallelor.sdk.capture

import kotlinx.coroutines.flow.FlowCollector

internal class ReadyCollector (private val owner: FrameProcessor) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        owner.waitUntilReady()
    }
}
