package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine

import kotlin.Unit

/**
 * Set up for every state without a definition of its own (Begin, Failed, Closed, Ended,
 * Finished, StartFailed). The wildcard builder type lets this configure a state of any type.
 */
internal class FallbackStateHandler(
) : Function1<StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<*>, Unit> {
    override fun invoke(builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<*>) {
        handleFallback(builder)
    }

    /**
     * With nothing registered, the machine finds no transition for any event in a state set up
     * this way.
     */
    fun handleFallback(
        builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<*>
    ) {
        // This state registers no transitions.
    }

    companion object {
        val instance: FallbackStateHandler = FallbackStateHandler()
    }
}
