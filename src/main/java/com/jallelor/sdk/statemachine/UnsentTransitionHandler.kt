package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine


/**
 * Every Unsent action gives the same UnsentEffect, because the event's contents are never read.
 */
internal class UnsentTransitionHandler(
    private val builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.Unreached>
) : Function2<State.Unreached, Action.Unsent, StateMachine.Graph.State.TransitionTo<State, Effect>> {

    override fun invoke(p1: State.Unreached, p2: Action.Unsent): StateMachine.Graph.State.TransitionTo<State, Effect> {
        return transitionOnUnsent(p1, p2)
    }

    fun transitionOnUnsent(
        state: State.Unreached,
        event: Action.Unsent
    ): StateMachine.Graph.State.TransitionTo<State, Effect> {
        // Stays in the current state and only emits the side effect.
        return with(builder) {
            // dontTransition is only reachable inside the builder scope, so the handler keeps the
            // builder it was given.
            state.dontTransition(
                Effect.UnsentEffect
            )
        }
    }
}
