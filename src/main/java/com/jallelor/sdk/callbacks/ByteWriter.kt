package com.jallelor.sdk.callbacks

import com.jallelor.sdk.checkpoint.ByteReceiver
import com.jallelor.sdk.listeners.EventSourceRate

class ByteWriter(private val owner: EventReporter) : EventSourceRate {
      /**
       * Throws if the baseline probe is present but is not a ByteReceiver.
       */
      override fun writeByte(byte: Int) {
         // Nothing is forwarded while no receiver is attached
         (owner.statsRecorder.probeGroup().probeHolder().baselineProbe() as ByteReceiver?)?.writeByte(byte)
      }
}
