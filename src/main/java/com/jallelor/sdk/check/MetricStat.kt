/*
 * Reads the flow's current sample list each time a report is built and writes one number under the
 * sensor's key.
 */
package com.jallelor.sdk.check

import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** Reports the samples a flow has gathered as their average or their count. */
class MetricStat(
    name: String,
    private val samples: StateFlow<List<Double>>,
    private val aggregation: Aggregation,
    private val unit: Unit,
) : SensorBase(name) {
    enum class Aggregation { Average, Count }

    enum class Unit { FPS, MILLISECONDS }

    override fun process(o: JSONObject) {
        val values = samples.value
        // An empty list writes nothing, so the key is left out instead of holding NaN from
        // average(). For [10.0, 20.0], Average writes 15.0 and Count writes 2.
        if (values.isEmpty()) return
        when (aggregation) {
            Aggregation.Average -> o.put(key, values.average())
            Aggregation.Count -> o.put(key, values.size)
        }
    }
}
