/*
 * Reacts to each state machine transition by launching the camera session's handling of its side
 * effect in a new coroutine. Invalid transitions are dropped, so only valid ones reach the
 * session. The coroutine runs in the session's own scope with the context that
 * CameraSession.launchContext returns.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.jallelor.sdk.utils.LogUtils
import com.tinder.StateMachine
import java.util.Objects
import kotlinx.coroutines.launch

/**
 * Handles valid transitions by launching the session's handling of their side effect.
 */
internal class StateChangeHandler(
    private val machine: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>,
    private val scope: CameraSession
) : (StateMachine.Transition<out FlowState, out FlowEvent, out FlowEffect>) -> Unit {
    override fun invoke(transition: StateMachine.Transition<out FlowState, out FlowEvent, out FlowEffect>) = handleState(transition)

    private fun handleState(transition: StateMachine.Transition<out FlowState, out FlowEvent, out FlowEffect>) {
        // An invalid transition returns here, so no coroutine is started for it.
        val validTransition = transition as? StateMachine.Transition.Valid<FlowState, FlowEvent, FlowEffect> ?: return
        // In the state machine library, sideEffect is nullable, and a null value is passed on
        // unchanged.
        val effect = validTransition.sideEffect

        LogUtils.tagFor(machine)
        Objects.toString(validTransition.toState)
        Objects.toString(effect)
        // invoke returns once the coroutine is launched, so the effect may be handled after the
        // transition call has finished.
        scope.launch(CameraSession.launchContext(scope)) { scope.stateHandler(effect, this) }
    }
}
