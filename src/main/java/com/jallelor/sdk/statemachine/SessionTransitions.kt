package com.jallelor.sdk.statemachine

import com.jallelor.sdk.result.FinalOutcome
import com.tinder.StateMachine
import kotlinx.coroutines.CoroutineScope

/** Start while connected moves the session to Running. */
internal class StartEventTransition(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State, Session.Action.Start) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
    override fun invoke(state: Session.State, event: Session.Action.Start) =
        with(builder) { state.transitionTo(Session.State.Running) }
}

/** Stop while running ends the session as a user cancel. */
internal class StopEventTransition(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>.StateDefinitionBuilder<*>,
) : (Session.State, Session.Action.Stop) -> StateMachine.Graph.State.TransitionTo<Session.State, Session.Effect> {
    override fun invoke(state: Session.State, event: Session.Action.Stop) =
        with(builder) { state.transitionTo(Session.State.Ended, Session.Effect.Canceled(com.jallelor.sdk.ClaimCanceler.USER)) }
}

/**
 * Runs the side effect of a valid transition: a connected session starts, the server's result is
 * kept, and an ending one publishes its outcome; a finished claim ends with the server's result.
 */
internal class TransitionEffectJob(
    private val effect: Session.Effect?,
    private val session: Session,
    private val transition: StateMachine.Transition<*, *, *>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (effect) {
            is Session.Effect.OnConnected -> session.actions.send(Session.Action.Start)
            is Session.Effect.Forward -> session.result = effect.score
            is Session.Effect.Finish -> session.finish(FinalOutcome.Completed(session.result))
            is Session.Effect.Completed -> session.finish(FinalOutcome.Completed(effect.result))
            is Session.Effect.Canceled -> session.finish(FinalOutcome.Cancelled(effect.canceler))
            is Session.Effect.Aborted -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.Failed -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.Error -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.PendingFailed -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.OnConnectingFailure -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.OnConnectedFailure -> session.finish(FinalOutcome.Failed(effect.cause))
            is Session.Effect.FailureEffect -> session.finish(FinalOutcome.Failed(effect.cause))
            else -> Unit
        }
    }
}
