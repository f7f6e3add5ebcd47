package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition function for Streaming actions.
 *
 * Stays in the current state and emits a StreamingEffect.
 *
 * @param builder The state definition builder for state transitions
 */
internal class StreamingEffectTransitionFunction(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>
) : (Session.State.Unreached, Session.Action.Streaming) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Creates the transition for a Streaming action.
     *
     * @param state Current state in the transition
     * @param action Streaming action details
     * @return Transition that keeps the current state with a streaming effect
     */
    fun createStreamingEffectTransition(
        state: Session.State.Unreached,
        action: Session.Action.Streaming
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.dontTransition(Session.Effect.StreamingEffect(action.payload())) }

    /**
     * Unlike the Failure and UnsentEvent functions, no target state is passed here. Only a
     * StreamingEffect carrying the action's payload is supplied, built anew on each call.
     */
    override fun invoke(
        p1: Session.State.Unreached,
        p2: Session.Action.Streaming
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> = createStreamingEffectTransition(p1, p2)
}
