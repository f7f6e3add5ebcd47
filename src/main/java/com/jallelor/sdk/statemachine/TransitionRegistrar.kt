package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
// Registers one transition handler per action type on the given state definition.
internal object TransitionRegistrar : (StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) -> Unit {
    /**
     * Each action type gets exactly one handler, and every handler is built on the same definition
     * passed in.
     */
    override operator fun invoke(builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>) {
        builder.on(StateMachine.Matcher.any(Session.Action.Start::class.java), StartEventTransition(builder))
        builder.on(StateMachine.Matcher.any(Session.Action.Streaming::class.java), StreamingTransitionHandler(builder))
        builder.on(StateMachine.Matcher.any(Session.Action.Stop::class.java), StopEventTransition(builder))
        builder.on(StateMachine.Matcher.any(Session.Action.Complete::class.java), CompleteTransitionHandler(builder))
        builder.on(StateMachine.Matcher.any(Session.Action.Failure::class.java), FailureTransitionHandler(builder))
        builder.on(StateMachine.Matcher.any(Session.Action.Abort::class.java), AbortTransitionHandler(builder))
    }
}
