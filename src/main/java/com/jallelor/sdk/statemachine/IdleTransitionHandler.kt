/*
 * Handles an Idle action received while Running by moving to Finished with the fixed Finish
 * effect, which carries no payload.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class IdleTransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State.Running, Session.Action.Idle) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Delegates to newTransition, so calling the handler as a function and calling newTransition
     * directly give the same transition.
     */
    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Idle,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        return newTransition(sessionState, event)
    }

    fun newTransition(sessionState: Session.State.Running, event: Session.Action.Idle): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        return with(builder) { sessionState.transitionTo(Session.State.Finished, Session.Effect.Finish) }
    }

}
