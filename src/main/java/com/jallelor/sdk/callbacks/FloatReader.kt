package com.jallelor.sdk.callbacks

import com.jallelor.sdk.listeners.FloatSource
import com.jallelor.sdk.utils.Sample

class FloatReader(private val owner: EventReporter) : FloatSource {
    override fun readFloat(): Float {
        // Throws if the state value is null or not a Sample.
        return (owner.statsRecorder.sampleSource().sampleState().value as Sample).level().toFloat()
    }
}
