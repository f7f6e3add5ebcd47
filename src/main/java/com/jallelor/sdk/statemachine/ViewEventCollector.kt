/*
 * Maps each ViewResult emitted by a flow onto a Session action and sends it to the owning
 * Session's actions.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.result.ViewResult
import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ViewEventCollector(
        private val scope: CoroutineScope,
        private val owner: Session
) : FlowCollector<ViewResult> {
    override suspend fun emit(value: ViewResult) {
        LogUtils.log(scope)
        // the message is built but not passed on
        "Received: view " + value
        // Error forwards its exception as a Failure, Success sends Stop, and Loading sends a
        // Cancel carrying ClaimCanceler.USER, giving one action per emitted value.
        when (value) {
            is ViewResult.Error -> owner.actions.send(Action.Failure(value.exception))
            is ViewResult.Success -> owner.actions.send(Action.Stop)
            is ViewResult.Loading -> owner.actions.send(Action.Cancel(ClaimCanceler.USER))
        }
    }

}
