/*
 * Writes the provider's value into a JSON object under this sensor's key on every populate, with
 * no empty check.
 */
package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.ValueSource
import org.json.JSONObject

internal class ValueCheck (name: String, private val provider: ValueSource, features: Set<Feature> = Feature.values().toSet()) : SensorBase(name, features) {

    private fun writeValue(json: JSONObject) {
        // The provider is queried on each call, so the value is read fresh at each populate.
        json.put(this@ValueCheck.key(), provider.value())
    }

    override fun populate(o: Any?) {
        this@ValueCheck.writeValue(o as JSONObject)
    }
}
