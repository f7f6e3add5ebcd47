package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine


/**
 * Handles ElseEvent while in ByteState by always moving to NewState.
 */
internal class ElseTransitionHandler(
    private val builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.ByteState>
) : Function2<State.ByteState, Action.ElseEvent, StateMachine.Graph.State.TransitionTo<State, Effect>> {

    override fun invoke(p1: State.ByteState, p2: Action.ElseEvent): StateMachine.Graph.State.TransitionTo<State, Effect> {
        return transitionOnElse(p1, p2)
    }

    fun transitionOnElse(
        state: State.ByteState,
        event: Action.ElseEvent
    ): StateMachine.Graph.State.TransitionTo<State, Effect> {
        // The event's payload becomes the CharEffect, so the effect a listener receives depends on
        // this event, unlike ByteEvent.
        return with(builder) {
            state.transitionTo(
                State.NewState,
                Effect.CharEffect(event.payload())
            )
        }
    }

}
