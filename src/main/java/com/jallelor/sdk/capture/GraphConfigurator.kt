package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraSession.FlowEffect
import com.jallelor.sdk.capture.CameraSession.FlowEvent
import com.jallelor.sdk.capture.CameraSession.FlowState
import com.tinder.StateMachine

/**
 * Wires the transitions of the [FlowState.Current] state.
 *
 * - `Frame` → stay in the current state with [FlowEffect.Frame].
 * - `UnsentFrame` → stay in the current state with [FlowEffect.UnsentFrame].
 * - `CheckReady` → move to [FlowState.Ready] with [FlowEffect.Conditional] when the guard
 *   passes or the last result matches; otherwise stay without a side effect.
 */
internal class GraphConfigurator(
  private val owner: CameraSession
) : (StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>) -> Unit {

  override fun invoke(
    stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
  ) {
    configureTransitions(stateBuilder)
  }

  fun configureTransitions(
    stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>.StateDefinitionBuilder<FlowState.Current>
  ) {
    stateBuilder.run {
      // Matcher.any matches every event of the given class, so each handler receives all events of
      // that type, whatever their value.
      val any = StateMachine.Matcher

      // Each handler gets this builder because dontTransition and transitionTo are members of it
      // and are needed to build the result.
      on(any.any(FlowEvent.Frame::class.java), FrameEventTransition(this))
      on(any.any(FlowEvent.UnsentFrame::class.java), UnsentFrameTransition(this))
      on(any.any(FlowEvent.CheckReady::class.java), GuardedReadyTransition(owner, this))
    }
  }
}
