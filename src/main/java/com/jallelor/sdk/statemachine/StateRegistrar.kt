package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.Session.Action
import com.jallelor.sdk.statemachine.Session.Effect
import com.jallelor.sdk.statemachine.Session.State
import com.tinder.StateMachine

import kotlin.Unit

/**
 * Holds no fields, so the one shared instance can configure any ByteState definition.
 */
internal class StateRegistrar private constructor(

) : Function1<StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.ByteState>, Unit> {
    override fun invoke(valueList: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.ByteState>) {
        registerHandlers(valueList)
    }
    fun registerHandlers(
        valueList: StateMachine.GraphBuilder<State, Action, Effect>.StateDefinitionBuilder<State.ByteState>
    ) {
        // Every handler gets this same builder, because transitionTo and dontTransition are
        // members of its scope. Each event class is matched with its own matcher.
        valueList.on(
            StateMachine.Matcher.any(Action.ElseEvent::class.java),
            ElseTransitionHandler(valueList)
        )
        valueList.on(
            StateMachine.Matcher.any(Action.ByteEvent::class.java),
            ByteTransitionHandler(valueList)
        )
        valueList.on(
            StateMachine.Matcher.any(Action.ForEvent::class.java),
            ForTransitionFunction(valueList)
        )
        valueList.on(
            StateMachine.Matcher.any(Action.Failure::class.java),
            IfTransitionFunction(valueList)
        )
        valueList.on(
            StateMachine.Matcher.any(Action.Streaming::class.java),
            TryTransitionFunction(valueList)
        )
    }

    companion object {
        val instance: StateRegistrar =
            StateRegistrar()
    }
}
