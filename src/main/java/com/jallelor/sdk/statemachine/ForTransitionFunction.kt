package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition function for ForEvent actions in the session state machine.
 *
 * Moves to NewState with a ForEventEffect built from the event.
 *
 * @param builder The state definition builder for state transitions
 */
internal class ForTransitionFunction(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>
) : (Session.State.ByteState, Session.Action.ForEvent) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Creates the transition for a ForEvent action.
     *
     * @param state Current state in the transition
     * @param event ForEvent action details
     * @return Transition to NewState with a ForEventEffect
     */
    fun createForTransition(
        state: Session.State.ByteState,
        event: Session.Action.ForEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.NewState,
            Session.Effect.ForEventEffect(
                event.result()
            )
        ) }

    /**
     * Every ForEvent action moves to NewState, whichever ByteState is current. The action's result
     * is read once, when the transition is created, and stored in a new ForEventEffect.
     */
    override fun invoke(
        p1: Session.State.ByteState,
        p2: Session.Action.ForEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> = createForTransition(p1, p2)
}
