/*
 * Handles Frame events in the Current state for the graph that GraphConfigurator wires; being
 * function-typed, an instance can be handed straight to the builder's on call.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Keeps the machine in the current state and carries the event's value into FlowEffect.Frame.
 */
internal class FrameEventTransition(
  private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
) : (FlowState.Current, FlowEvent.Frame) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {

  override fun invoke(current: FlowState.Current, e: FlowEvent.Frame) = transitionForFrame(current, e)

  /**
   * dontTransition belongs to the state builder, so with(stateBuilder) is what puts it in scope
   * for this call.
   */
  fun transitionForFrame(
    current: FlowState.Current,
    e: FlowEvent.Frame
  ) = with(stateBuilder) { current.dontTransition(FlowEffect.Frame(e.value)) }
}
