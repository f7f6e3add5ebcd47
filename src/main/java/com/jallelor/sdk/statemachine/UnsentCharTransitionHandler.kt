package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine


/**
 * Handles UnsentChar while in Unreached by always moving to StartFailed.
 */
internal class UnsentCharTransitionHandler(
    private val builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.Unreached>
) : Function2<State.Unreached, Action.UnsentChar, StateMachine.Graph.State.TransitionTo<State, Effect>> {

    override fun invoke(p1: State.Unreached, p2: Action.UnsentChar): StateMachine.Graph.State.TransitionTo<State, Effect> {
        return transitionOnUnsentChar(p1, p2)
    }

    fun transitionOnUnsentChar(
        state: State.Unreached,
        event: Action.UnsentChar
    ): StateMachine.Graph.State.TransitionTo<State, Effect> {
        // The event's payload becomes the UnsentCharEffect, so the effect a listener receives depends on
        // this event, unlike Unsent.
        return with(builder) {
            state.transitionTo(
                State.StartFailed,
                Effect.UnsentCharEffect(event.payload())
            )
        }
    }

}
