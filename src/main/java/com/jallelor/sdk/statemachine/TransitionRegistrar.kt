package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/** @suppress */
// Registers one transition handler per action type on the given state definition.
internal object TransitionRegistrar : (StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2) -> Unit {
    /**
     * Each action type gets exactly one handler, and every handler is built on the same definition
     * passed in. The Streaming and Abort handlers accept only a Failed state, as their invoke
     * signatures require.
     */
    override operator fun invoke(valueList: StateMachine.b_2<Session.State, Session.Action, Session.Effect>.a_2) {
        valueList.d(StateMachine.c_2.c.a(Session.Action.Start::class.java), StartEventTransition(valueList))
        valueList.d(StateMachine.c_2.c.a(Session.Action.Streaming::class.java), StreamingTransitionHandler(valueList))
        valueList.d(StateMachine.c_2.c.a(Session.Action.Stop::class.java), StopEventTransition(valueList))
        valueList.d(StateMachine.c_2.c.a(Session.Action.Complete::class.java), CompleteEventTransition(valueList))
        valueList.d(StateMachine.c_2.c.a(Session.Action.Failure::class.java), FailureEventHandler(valueList))
        valueList.d(StateMachine.c_2.c.a(Session.Action.Abort::class.java), AbortTransitionHandler(valueList))
    }
}
