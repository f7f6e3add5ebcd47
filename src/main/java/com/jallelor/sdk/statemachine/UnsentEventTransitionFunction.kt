package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Transition function for UnsentEvent actions in the session state machine.
 *
 * Moves to StartFailed with an UnsentEventEffect built from the event.
 *
 * @param builder The state definition builder for state transitions
 */
internal class UnsentEventTransitionFunction(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>
) : (Session.State.Unreached, Session.Action.UnsentEvent) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {

    /**
     * Creates the transition for an UnsentEvent action.
     *
     * @param state Current state in the transition
     * @param event UnsentEvent action details
     * @return Transition to StartFailed with an UnsentEventEffect
     */
    fun createUnsentEventTransition(
        state: Session.State.Unreached,
        event: Session.Action.UnsentEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> =
        with(builder) { state.transitionTo(Session.State.StartFailed,
            Session.Effect.UnsentEventEffect(
                event.result()
            )
        ) }

    /**
     * Every UnsentEvent action moves to StartFailed, whatever the current state. The action's result
     * is read once, when the transition is created, and stored in a new UnsentEventEffect.
     */
    override fun invoke(
        p1: Session.State.Unreached,
        p2: Session.Action.UnsentEvent
    ): StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> = createUnsentEventTransition(p1, p2)
}
