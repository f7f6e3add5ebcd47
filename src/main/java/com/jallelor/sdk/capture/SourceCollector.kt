package com.jallelor.sdk.capture

import com.jallelor.sdk.codec.EncoderSelector
import com.jallelor.sdk.result.FrameEvent
import kotlinx.coroutines.flow.FlowCollector

// Hands each sent frame to the processor once both an encoder and an active session exist.
internal class SourceCollector(
    private val source: FrameProcessor,
) : FlowCollector<FrameEvent?> {

  override suspend fun emit(value: FrameEvent?) {
    // Null and every event other than SendFrame are dropped.
    if (value !is FrameEvent.SendFrame) {
      return
    }
    val currentState = FrameProcessor.getEncoderState(source).value
    // A null state drops the frame; a non-null state must be an EncoderSelector, or the cast
    // throws.
    val encoder = currentState as EncoderSelector? ?: return
    val session = FrameProcessor.getActiveSession(source) ?: return
    FrameProcessor.processFrame(source, value, encoder, session)
  }
}
