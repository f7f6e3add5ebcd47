/*
 * Maps a Failure in the Connected state to StartFailed, with an OnConnectedFailure effect.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition taken on a failure while in [Session.State.Connected].
 */
class ConnectedFailureTransition(private val machine: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Connected>) {
    /**
     * The with block makes transitionTo resolve on the supplied builder, and only the failure's
     * reason goes into the effect.
     */
    fun transition(oldState: Session.State.Connected, action: Session.Action.Failure): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(machine) { oldState.transitionTo(Session.State.StartFailed, Session.Effect.OnConnectedFailure(action.reason())) }
}
