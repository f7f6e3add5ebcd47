/*
 * Turns each Result emitted by a flow into a Session.Action and sends it to the owning Session's
 * actions, so that stream outcomes drive the session's state machine.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.result.Result
import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StreamEventCollector(
        private val scope: CoroutineScope,
        private val owner: Session
) : FlowCollector<Result> {
    override suspend fun emit(value: Result) {
        LogUtils.log(scope)
        // the message is built but not passed on
        "Received: streamer " + value
        // Each Result subtype maps to a single action, and Empty becomes a Failure wrapping a
        // NetworkException built from owner.context. Any unmatched subtype yields null, which the
        // ?.let skips, so nothing is sent.
        when (value) {
            is Result.Ready -> Action.Idle
            is Result.Pending -> Action.Reset
            is Result.Failure -> Action.Connected(value.cause)
            is Result.Score -> Action.Streaming(value.value)
            is Result.Cancelled -> Action.StreamCancelled
            is Result.Error -> Action.StreamError(value.detail)
            is Result.ProovError -> Action.Failure(value.exception)
            is Result.Empty -> Action.Failure(NetworkException(
                    owner.context,
                    "Claim timeout, socket disconnected"
            ))
            else -> null
        }?.let { owner.actions.send(it) }
    }
}
