/*
 * Adds one entry to a JSON object from a swappable condition source, and only when that source
 * reports a value.
 */
package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.ConditionSource
import org.json.JSONObject

internal class ConditionalCheck (name: String, @JvmField var source: ConditionSource, features: Set<Feature> = Feature.values().toSet()) : SensorBase(name, features) {

    private fun writeCondition(json: JSONObject) {
        if (!this@ConditionalCheck.source.hasValue()) {
            return
        }

        json.put(this@ConditionalCheck.key(), this@ConditionalCheck.source.value())
    }

    override fun populate(o: Any?) {
        // The argument must be a non-null JSONObject, or the cast throws.
        this@ConditionalCheck.writeCondition(o as JSONObject)
    }
}
