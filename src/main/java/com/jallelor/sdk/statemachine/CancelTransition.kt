package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

internal class CancelTransition(private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>)
    : (Session.State, Session.Action.Cancel) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Cancel from Error, or while connecting, connected or running, ends the session with the
     * canceler taken from the action, whereas Stop always reports the user.
     */
    fun cancelTransition(
        state: Session.State,
        action: Session.Action.Cancel,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.Ended, Session.Effect.Canceled(action.payload())) }

    override fun invoke(p1: Session.State, p2: Session.Action.Cancel) =
        cancelTransition(p1, p2)
}
