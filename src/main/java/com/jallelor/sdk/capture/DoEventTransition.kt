package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Keeps the machine in the current state and carries the event's value into FlowEffect.Do.
 */
internal class DoEventTransition(
  private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
) : (FlowState.Current, FlowEvent.Do) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {

  override fun invoke(current: FlowState.Current, e: FlowEvent.Do) = transitionForDo(current, e)

  /**
   * The builder is used only to reach dontTransition; no state change happens here.
   */
  fun transitionForDo(
    current: FlowState.Current,
    e: FlowEvent.Do
  ) = with(stateBuilder) { current.dontTransition(FlowEffect.Do(e.value)) }
}
