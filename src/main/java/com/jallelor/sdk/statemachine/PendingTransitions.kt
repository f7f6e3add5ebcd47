/*
 * Sets how the Pending state reacts to actions. Proceed is accepted without leaving Pending.
 * Cancel ends the session with a Canceled effect built from the action's payload. Failure ends it
 * with PendingFailed rather than the Failed effect used from Error.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

// Registers the transitions of the pending state.
internal object PendingTransitions : (StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Pending>) -> Unit {
    /**
     * Lets the object be passed straight to the library's state block, which supplies the builder
     * for Pending.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Pending>) {
        builder.registerTransitions()
    }

    private fun StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<Session.State.Pending>.registerTransitions() {
        // Registering Proceed with dontTransition keeps the machine in Pending with no effect,
        // rather than leaving the action unhandled.
        on<Session.Action.Proceed> {
            dontTransition()
        }

        on<Session.Action.Cancel> { action ->
            transitionTo(Session.State.Ended, Session.Effect.Canceled(action.payload()))
        }

        on<Session.Action.Failure> { action ->
            transitionTo(Session.State.Ended, Session.Effect.PendingFailed(action.reason()))
        }
    }
}
