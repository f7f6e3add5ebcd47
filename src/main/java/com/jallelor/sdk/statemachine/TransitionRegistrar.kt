package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
// Registers one transition handler per action type on the given state definition.
internal object TransitionRegistrar : (StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) -> Unit {
    /**
     * Each action type gets exactly one handler, and every handler is built on the same definition
     * passed in.
     */
    override operator fun invoke(valueList: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) {
        valueList.on(StateMachine.Matcher.any(Session.Action.Start::class.java), StartEventTransition(valueList))
        valueList.on(StateMachine.Matcher.any(Session.Action.Streaming::class.java), StreamingTransitionHandler(valueList))
        valueList.on(StateMachine.Matcher.any(Session.Action.Stop::class.java), StopEventTransition(valueList))
        valueList.on(StateMachine.Matcher.any(Session.Action.Complete::class.java), CompleteTransitionHandler(valueList))
        valueList.on(StateMachine.Matcher.any(Session.Action.Failure::class.java), FailureTransitionHandler(valueList))
        valueList.on(StateMachine.Matcher.any(Session.Action.Abort::class.java), AbortTransitionHandler(valueList))
    }
}
