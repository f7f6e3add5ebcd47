package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Registers the action handlers of a state in the session state machine.
 */
internal object TransitionGraphInitializer : (StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) -> Unit {
    /**
     * Registers the handlers for Idle, UnsentEvent and Failure actions.
     *
     * @param builder The state definition builder to register the handlers on
     */
    fun registerTransitions(builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) {
        // Handler for Idle actions
        builder.on(
            StateMachine.Matcher.any(Session.Action.Idle::class.java),
            IdleTransitionHandler(builder)
        )

        // Handler for UnsentEvent actions
        builder.on(
            StateMachine.Matcher.any(Session.Action.UnsentEvent::class.java),
            UnsentEventTransitionFunction(builder)
        )

        // Handler for Failure actions
        builder.on(
            StateMachine.Matcher.any(Session.Action.Failure::class.java),
            FailureEffectTransitionFunction(builder)
        )
    }

    /**
     * Registers the handlers on the given builder.
     *
     * @param p1 The state definition builder to configure
     */
    override fun invoke(p1: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) {
        // Implementing the function type lets this object be passed wherever a configuration block
        // taking this builder is expected. Each call registers the Idle, UnsentEvent and Failure
        // handlers on the builder it receives.
        registerTransitions(p1)
    }
}
