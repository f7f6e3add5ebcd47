/*
 * Configures one state definition so that Update and Outcome events are handled only while the
 * state is Active and never change it. Each event yields a side effect: an Update is wrapped
 * whole, while an Outcome contributes only its payload. invoke hands the builder to
 * configureGraph, which registers one handler per event type, and each handler builds its result
 * through a helper.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Registers the transitions that keep the active state and emit a side effect for each handled event.
 */
internal object GraphConfigurer : (StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<*>) -> Unit {
    /**
     * As a function of the builder, the object can be passed wherever a state-definition block is
     * expected.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<*>) = configureGraph(builder)

    private fun configureGraph(builder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<*>) {
        val event = StateMachine.Matcher
        // The matcher accepts every instance of the event class, so no further condition filters
        // updates.
        builder.on(event.any(FlowEvent.Update::class.java)) { state: FlowState.Active, actual: FlowEvent.Update -> buildUpdateTransition(builder, state, actual) }
        builder.on(event.any(FlowEvent.Outcome::class.java)) { state: FlowState.Active, actual: FlowEvent.Outcome -> buildOutcomeTransition(builder, state, actual) }
    }

    private fun buildUpdateTransition(
        builder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<*>,
        state: FlowState.Active,
        actual: FlowEvent.Update
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {
        // dontTransition is a member of the builder, so it is only reachable inside with(builder);
        // the state stays the same and the whole event travels in the effect.
        return with(builder) { state.dontTransition(FlowEffect.ForwardUpdate(actual)) }
    }

    private fun buildOutcomeTransition(
        builder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<*>,
        state: FlowState.Active,
        actual: FlowEvent.Outcome
    ): StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {
        // Only the payload is passed on, not the Outcome event itself.
        return with(builder) { state.dontTransition(FlowEffect.DeliverOutcome(actual.payload())) }
    }
}
