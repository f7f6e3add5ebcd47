/*
 * Registers five action handlers on the Unreached state's definition builder, each handler keeping
 * that builder so its transitionTo or dontTransition call runs in the builder's scope. Matching is
 * by action class, so any instance of a matched action reaches its handler; for example,
 * UnsentChar moves to StartFailed while Unsent stays in place and emits UnsentEffect.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine

import kotlin.Unit

/**
 * Holds no fields, so the one shared instance configures the Unreached state,
 * which no transition enters.
 */
internal class UnreachedTransitions private constructor(

) : Function1<StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.Unreached>, Unit> {
    /**
     * Lets this object be passed wherever a state-configuration lambda for Unreached is expected,
     * delegating to registerHandlers.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.Unreached>) {
        registerHandlers(builder)
    }
    fun registerHandlers(
        builder: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.Unreached>
    ) {
        builder.on(
            StateMachine.Matcher.any(Action.UnsentChar::class.java),
            UnsentCharTransitionHandler(builder)
        )
        builder.on(
            StateMachine.Matcher.any(Action.Unsent::class.java),
            UnsentTransitionHandler(builder)
        )
        builder.on(
            StateMachine.Matcher.any(Action.UnsentEvent::class.java),
            UnsentEventTransitionFunction(builder)
        )
        builder.on(
            StateMachine.Matcher.any(Action.Failure::class.java),
            FailureEffectTransitionFunction(builder)
        )
        builder.on(
            StateMachine.Matcher.any(Action.Streaming::class.java),
            StreamingEffectTransitionFunction(builder)
        )
    }

    companion object {
        /**
         * The private constructor makes this shared instance the only way to obtain one.
         */
        val instance: UnreachedTransitions =
            UnreachedTransitions()
    }
}
