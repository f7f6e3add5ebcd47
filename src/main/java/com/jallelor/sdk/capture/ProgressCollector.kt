/*
 * Sends each non-null progress value to the session socket as a command and drops nulls.
 */
package com.jallelor.sdk.capture

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressCollector(private val owner: StreamSession) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        value?.let { owner.getSocket().sendCommand(it) }
    }
}
