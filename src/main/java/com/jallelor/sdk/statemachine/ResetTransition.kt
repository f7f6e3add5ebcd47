/*
 * Turns a Reset action received in Error into a move back to Begin with a Restart effect, so the
 * session starts over instead of ending as it does after Failure or Stop.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

internal class ResetTransition(private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Error>)
    : (Session.State.Error, Session.Action.Reset) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    fun resetTransition(
        state: Session.State.Error,
        action: Session.Action.Reset,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.Begin, Session.Effect.Restart) }

    /**
     * Nothing in the action is read, so every Reset gives the same target state and effect.
     */
    override fun invoke(p1: Session.State.Error, p2: Session.Action.Reset) =
        resetTransition(p1, p2)
}
