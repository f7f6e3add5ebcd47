/*
 * Records a TimingSource's value into JSON: a connected event starts the source, a streamed event
 * stops it, and process writes the value only after the source reports completion.
 */
package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.TimingSource
import org.json.JSONObject

internal class TimingCheck(
    name: String,
    private val source: TimingSource,
    private val connectedState: Feature = Feature.Connected,
    private val streamedState: Feature = Feature.Streamed,
    supportedTypes: Set<Feature> = Feature.values().toSet()
) : SensorBase(name, supportedTypes) {
    private fun refresh() {
        source.start()
    }

    private fun stop() {
        source.stop()
    }

    private fun putStatus(json: JSONObject) {
        // Until completion nothing is written, so the key is absent rather than holding a partial
        // value.
        if (source.isComplete()) json.put(key, source.value())
    }

    fun onEvent(eventType: Feature) {
        // Once the source is complete, further events are ignored.
        if (source.isComplete()) return
        // If both states are set to the same Feature, only refresh runs, because it is checked
        // first.
        if (eventType == connectedState) {
            refresh()
        } else if (eventType == streamedState) {
            stop()
        }
    }

    override fun process(o: JSONObject) {
        putStatus(o)
    }
}
