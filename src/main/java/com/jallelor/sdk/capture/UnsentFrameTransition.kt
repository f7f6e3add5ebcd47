package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Keeps the machine in the current state and carries the event's value into FlowEffect.UnsentFrame.
 */
internal class UnsentFrameTransition(
  private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
) : (FlowState.Current, FlowEvent.UnsentFrame) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {

  override fun invoke(current: FlowState.Current, e: FlowEvent.UnsentFrame) = transitionForUnsentFrame(current, e)

  /**
   * The builder is used only to reach dontTransition; no state change happens here.
   */
  fun transitionForUnsentFrame(
    current: FlowState.Current,
    e: FlowEvent.UnsentFrame
  ) = with(stateBuilder) { current.dontTransition(FlowEffect.UnsentFrame(e.value)) }
}
