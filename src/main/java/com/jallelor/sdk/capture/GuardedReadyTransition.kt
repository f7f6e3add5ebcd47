/*
 * Decides whether a CheckReady event moves the Current state to Ready, asking the owning
 * CameraSession's guard first and its last result second.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

internal class GuardedReadyTransition(
  private val owner: CameraSession,
  private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
) : (FlowState.Current, FlowEvent.CheckReady) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowEffect> {

  override fun invoke(current: FlowState.Current, e: FlowEvent.CheckReady) = transitionIfGuarded(current, e)

  // Moves on when the guard passes or the last result matches; otherwise stays put.
  fun transitionIfGuarded(
    current: FlowState.Current,
    e: FlowEvent.CheckReady
  ) = with(stateBuilder) {
    when {
      // Checked first; when it passes, lastResult is never consulted.
      owner.guardSource().check() -> current.transitionTo(FlowState.Ready, FlowEffect.Conditional)
      // When lastResult returns null the safe call yields null, which does not equal true, so
      // control falls to else.
      owner.lastResult()?.matches() == true -> current.transitionTo(FlowState.Ready, FlowEffect.Conditional)
      else -> current.dontTransition()
    }
  }
}
