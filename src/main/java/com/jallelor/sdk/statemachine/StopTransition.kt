/*
 * Turns a Stop action received in Error into a move to Ended with a Canceled effect. The canceler
 * is fixed to ClaimCanceler.USER, whereas Cancel takes it from the action's payload.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.ClaimCanceler
import com.tinder.StateMachine

internal class StopTransition(private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Error>)
    : (Session.State.Error, Session.Action.Stop) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * The action's contents are ignored, so every Stop reports the user as canceler, whatever
     * triggered it.
     */
    fun stopTransition(
        state: Session.State.Error,
        action: Session.Action.Stop,
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.Ended, Session.Effect.Canceled(ClaimCanceler.USER)) }

    override fun invoke(p1: Session.State.Error, p2: Session.Action.Stop) =
        stopTransition(p1, p2)
}
