package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Registers the transitions that keep the active state and emit a side effect for each handled event.
 */
internal object GraphConfigurer : (StateMachine.b_2<FlowState, FlowEvent, FlowEffect>.a_2) -> Unit {
    /**
     * As a function of the builder, this object can be passed wherever a graph configuration
     * lambda is expected.
     */
    override fun invoke(builder: StateMachine.b_2<FlowState, FlowEvent, FlowEffect>.a_2) = configureGraph(builder)

    private fun configureGraph(builder: StateMachine.b_2<FlowState, FlowEvent, FlowEffect>.a_2) {
        val event = StateMachine.c_2.c
        // Each handler receives the incoming Active state and passes that same state back, paired
        // with the effect for the event.
        builder.d(event.a(FlowEvent.Update::class.java)) { state, actual -> buildUpdateTransition(builder, state, actual) }
        builder.d(event.a(FlowEvent.Outcome::class.java)) { state, actual -> buildOutcomeTransition(builder, state, actual) }
    }

    private fun buildUpdateTransition(
        builder: StateMachine.b_2<FlowState, FlowEvent, FlowEffect>.a_2,
        state: FlowState.Active,
        actual: FlowEvent.Update
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {
        return builder.b(state, FlowEffect.ForwardUpdate(actual))
    }

    private fun buildOutcomeTransition(
        builder: StateMachine.b_2<FlowState, FlowEvent, FlowEffect>.a_2,
        state: FlowState.Active,
        actual: FlowEvent.Outcome
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {
        // Only the outcome's payload goes into the effect, whereas an update forwards the whole
        // event.
        return builder.b(state, FlowEffect.DeliverOutcome(actual.payload()))
    }
}
