/*
 * Handles a Complete action received while Running by moving the session to Closed and emitting a
 * Completed effect that wraps the action's payload.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class CompleteTransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State.Running, Session.Action.Complete) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Complete
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // Closed is the same target that Abort uses, so only the Completed effect type tells the
        // outcome apart.
        return with(builder) { sessionState.transitionTo(Session.State.Closed, Session.Effect.Completed(event.payload())) }
    }
}
