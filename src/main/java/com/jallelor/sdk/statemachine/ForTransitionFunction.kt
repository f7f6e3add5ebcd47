package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition function for ForEvent actions in the session state machine.
 *
 * Moves to StartFailed with a ForEventEffect built from the event.
 *
 * @param builder The state definition builder for state transitions
 */
internal class ForTransitionFunction(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>
) : (Session.State.Unreached, Session.Action.ForEvent) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Creates the transition for a ForEvent action.
     *
     * @param state Current state in the transition
     * @param event ForEvent action details
     * @return Transition to StartFailed with a ForEventEffect
     */
    fun createForTransition(
        state: Session.State.Unreached,
        event: Session.Action.ForEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.StartFailed,
            Session.Effect.ForEventEffect(
                event.result()
            )
        ) }

    /**
     * Every ForEvent action moves to StartFailed, whatever the current state. The action's result
     * is read once, when the transition is created, and stored in a new ForEventEffect.
     */
    override fun invoke(
        p1: Session.State.Unreached,
        p2: Session.Action.ForEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> = createForTransition(p1, p2)
}
