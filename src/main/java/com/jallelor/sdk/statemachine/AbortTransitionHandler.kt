package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class AbortTransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State.Running, Session.Action.Abort) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Abort,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // From Running, an abort targets Closed and carries the abort payload in an Aborted effect.
        return with(builder) { sessionState.transitionTo(Session.State.Closed, Session.Effect.Aborted(event.payload())) }
    }
}
