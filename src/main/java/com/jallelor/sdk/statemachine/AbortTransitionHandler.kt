package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class AbortTransitionHandler(
    private val valueList: StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2,
) : (Session.State.Failed, Session.Action.Abort) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    override fun invoke(
        sessionState: Session.State.Failed,
        event: Session.Action.Abort,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // From Failed, an abort targets Closed and carries the abort payload in an Aborted effect.
        return valueList.e(sessionState, Session.State.Closed, Session.Effect.Aborted(event.payload()))
    }
}
