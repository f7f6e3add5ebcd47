package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

internal class CancelTransition(private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Error>)
    : (Session.State.Error, Session.Action.Cancel) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Cancel from Error ends the session with the canceler taken from the action, whereas Stop
     * always reports the user.
     */
    fun cancelTransition(
        state: Session.State.Error,
        action: Session.Action.Cancel,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.Ended, Session.Effect.Canceled(action.payload())) }

    override fun invoke(p1: Session.State.Error, p2: Session.Action.Cancel) =
        cancelTransition(p1, p2)
}
