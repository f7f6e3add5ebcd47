/*
 * Turns a Failure action received while Running into a transition to Closed whose Error effect
 * carries the action's payload.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class FailureTransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State.Running, Session.Action.Failure) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Failure
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // with(builder) is needed because transitionTo is a member extension of the state
        // definition builder.
        return with(builder) { sessionState.transitionTo(Session.State.Closed, Session.Effect.Error(event.payload())) }
    }

}
