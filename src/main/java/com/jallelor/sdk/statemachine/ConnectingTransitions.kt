/*
 * Registers three action handlers on the Connecting state's builder. Connected moves the machine
 * to Connected, while UnsentEvent and Failure move it to StartFailed.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transitions out of [Session.State.Connecting].
 */
object ConnectingTransitions {
    /**
     * Expects the builder for Connecting, and each on call inside adds one handler to it.
     */
    fun configure(machine: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Connecting>) {
        with(machine) {
            // The action's contents are ignored, and the OnConnected effect carries no payload.
            on(StateMachine.Matcher.any(Session.Action.Connected::class.java)) { _ ->
                transitionTo(
                    Session.State.Connected,
                    Session.Effect.OnConnected
                )
            }
            // UnsentEvent and Failure both lead to StartFailed. Only the effect differs, carrying either
            // the event or the reason.
            on(StateMachine.Matcher.any(Session.Action.UnsentEvent::class.java)) { action: Session.Action.UnsentEvent ->
                transitionTo(
                    Session.State.StartFailed,
                    Session.Effect.OnEvent(action.event())
                )
            }
            // Uses OnConnectingFailure rather than ConnectedFailureTransition's
            // OnConnectedFailure, so the effect tells which state the failure came from.
            on(StateMachine.Matcher.any(Session.Action.Failure::class.java)) { action: Session.Action.Failure ->
                transitionTo(
                    Session.State.StartFailed,
                    Session.Effect.OnConnectingFailure(action.reason())
                )
            }
        }
    }
}
