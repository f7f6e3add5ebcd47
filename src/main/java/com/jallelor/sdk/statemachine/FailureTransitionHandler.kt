package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class FailureTransitionHandler(
    private val valueList: StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2,
) : (Session.State.Running, Session.Action.Failure) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Failure
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // A failure while Running targets Closed, and the failure payload travels in an Error
        // effect.
        return valueList.e(sessionState, Session.State.Closed, Session.Effect.Error(event.payload()))
    }

}
