package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
internal class StreamingTransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State.Running, Session.Action.Streaming) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Streaming actions that arrive while Running are not dropped; their payload is wrapped
     * in a Forward effect.
     */
    override fun invoke(
        sessionState: Session.State.Running,
        event: Session.Action.Streaming
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
        // Stays in the current state and only emits the event's payload as an effect.
        return with(builder) { sessionState.dontTransition(Session.Effect.Forward(event.payload())) }
    }
}
