package com.jallelor.sdk.statemachine

import com.jallelor.sdk.utils.LogUtils
import com.tinder.StateMachine
import java.util.Objects
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Handles state transitions in the session state machine.
 *
 * For each valid transition, the side effect is run in a coroutine
 * on the given dispatcher.
 *
 * @param builder The graph builder for state machine configuration
 * @param scope Coroutine scope for launching effect jobs
 * @param dispatcher Dispatcher for coroutine execution
 */
internal class TransitionHandler(
    private val builder: StateMachine.GraphBuilder<Session.State, Session.Action, Session.Effect>,
    private val scope: Session,
    private val dispatcher: ExecutorCoroutineDispatcher
) : (StateMachine.Transition<out Session.State, out Session.Action, out Session.Effect>) -> Unit {

    /**
     * Processes a state transition by running its side effect; invalid transitions are ignored.
     *
     * @param event The state transition event containing effect information
     */
    fun onEvent(event: StateMachine.Transition<out Session.State, out Session.Action, out Session.Effect>) {
        // Events of any other subtype return without launching anything. The effect is cast to a
        // nullable type, so a null effect is not filtered out here and still reaches the launched
        // job.
        if (event is StateMachine.Transition.Valid<*, *, *>) {
            (event.sideEffect as Session.Effect?).let { effect ->
                // Build the transition details for logging
                LogUtils.tagFor(builder)
                Objects.toString(event.toState)
                Objects.toString(effect)

                // Run the side effect on the dispatcher
                with(scope) {
                    // launch returns at once, so the effect runs later on the dispatcher and does
                    // not block the caller.
                    launch(
                        context = dispatcher,
                        block = TransitionEffectJob(effect, this, event)
                    )
                }
            }
        }
    }

    override fun invoke(p1: StateMachine.Transition<out Session.State, out Session.Action, out Session.Effect>) {
        onEvent(p1)
    }
}
