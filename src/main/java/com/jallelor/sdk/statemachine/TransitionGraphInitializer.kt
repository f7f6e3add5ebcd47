package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Registers the action handlers of a state in the session state machine.
 */
internal object TransitionGraphInitializer : (StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2) -> Unit {
    /**
     * Registers the handlers for Idle, ForEvent and Failure actions.
     *
     * @param builder The state definition builder to register the handlers on
     */
    fun registerTransitions(builder: StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2) {
        // Handler for Idle actions
        builder.d(
            StateMachine.c_2.c.a(Session.Action.Idle::class.java),
            CharTransitionHandler(builder)
        )

        // Handler for ForEvent actions
        builder.d(
            StateMachine.c_2.c.a(Session.Action.ForEvent::class.java),
            ForTransitionHandler(builder)
        )

        // Handler for Failure actions
        builder.d(
            StateMachine.c_2.c.a(Session.Action.Failure::class.java),
            IfTransitionHandler(builder)
        )
    }

    /**
     * Registers the handlers on the given builder.
     *
     * @param p1 The state definition builder to configure
     */
    override fun invoke(p1: StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2) {
        // Implementing the function type lets this object be passed wherever a configuration block
        // taking this builder is expected. Each call registers the Idle, ForEvent and Failure
        // handlers on the builder it receives.
        registerTransitions(p1)
    }
}
