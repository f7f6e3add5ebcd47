/*
 * Turns a Failure action received in the Error state into a move to Ended, with a Failed effect
 * that carries the action's reason.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

internal class FailureTransition(private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Error>)
    : (Session.State.Error, Session.Action.Failure) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Runs transitionTo inside the builder's scope because it is a member extension of the state
     * definition builder, called with the current Error state as receiver.
     */
    fun failureTransition(
        state: Session.State.Error,
        action: Session.Action.Failure,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.Ended, Session.Effect.Failed(action.reason())) }

    override fun invoke(p1: Session.State.Error, p2: Session.Action.Failure) =
        failureTransition(p1, p2)
}
