/*
 * Emits an integer on the session event bus's flow without suspending.
 */
package com.jallelor.sdk.events

import com.jallelor.sdk.SessionEvents

object SignalEmitter {

    @JvmStatic
    fun emitValue(value: Int) {

        // A value the flow cannot take is dropped; !! throws when eventBus() returns null.
        SessionEvents.eventBus()!!.flow().tryEmit(value)


    }
}
