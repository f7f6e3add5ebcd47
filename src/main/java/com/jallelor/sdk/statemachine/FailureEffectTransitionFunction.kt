package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition function for Failure actions in the session.
 *
 * Moves to StartFailed with a FailureEffect built from the action.
 *
 * @param builder The state definition builder for state transitions
 */
internal class FailureEffectTransitionFunction(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>
) : (Session.State.Unreached, Session.Action.Failure) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Creates the transition for a Failure action.
     *
     * @param state Current state in the transition
     * @param action Failure action details
     * @return Transition to StartFailed with a FailureEffect
     */
    fun createFailureEffectTransition(
        state: Session.State.Unreached,
        action: Session.Action.Failure
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.StartFailed, Session.Effect.FailureEffect(action.error())) }

    /**
     * The target is always StartFailed, whatever the current state. A new FailureEffect is built
     * on each call, holding the error read from that action when the transition is made.
     */
    override fun invoke(
        p1: Session.State.Unreached,
        p2: Session.Action.Failure
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> = createFailureEffectTransition(p1, p2)
}
