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
    private val machine: StateMachine.b_2<FlowState, FlowEvent, FlowEffect>,
    private val scope: CameraSession
) : (StateMachine.d_2<out FlowState, out FlowEvent, out FlowEffect>) -> Unit {
    override fun invoke(transition: StateMachine.d_2<out FlowState, out FlowEvent, out FlowEffect>) = handleState(transition)

    private fun handleState(transition: StateMachine.d_2<out FlowState, out FlowEvent, out FlowEffect>) {
        // Transitions that are not of the valid kind return here, so no side effect is launched
        // for them.
        val validTransition = transition as? StateMachine.d_2.b_2<FlowState, FlowEvent, FlowEffect> ?: return
        val effect = validTransition.c()

        LogUtils.tagFor(machine)
        Objects.toString(validTransition.d())
        Objects.toString(effect)
        // The effect is handled in a coroutine on the session's scope and launch context, and the
        // handler also receives that coroutine's own scope.
        scope.launch(CameraSession.launchContext(scope)) { scope.stateHandler(effect, this) }
    }
}
