/*
 * Forwards one stored SessionEvent to the owning FrameProcessor's frameEvents flow each time emit
 * is called.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.codec.SessionEvent

private class EventEmitter(private val owner: FrameProcessor, private val event: SessionEvent) {
    suspend fun emit() {
        owner.frameEvents.emit(event)
    }
}
