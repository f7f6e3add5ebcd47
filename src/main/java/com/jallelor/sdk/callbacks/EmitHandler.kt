package com.jallelor.sdk.callbacks

import com.jallelor.sdk.listeners.SampleEmitter
import com.jallelor.sdk.utils.Sample

class EmitHandler(private val owner: EventReporter) : SampleEmitter {
    /**
     * Flushing goes through the buffer holder, not the flow that emitSample writes to.
     */
    override fun flushBuffer() {
        owner.statsRecorder.sampleChannel().bufferHolder().flush()
    }

    override suspend fun emitSample(sample: Sample) {
        owner.statsRecorder.sampleChannel().sampleFlow().emit(sample)
    }
}
