package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.RateSource
import org.json.JSONObject

/**
 * Defaults to enabling every Feature value.
 */
class RateCheck(
        name: String,
        private val source: RateSource,
        features: Set<Feature> = Feature.values().toSet()
) : SensorBase(name, features) {

    private fun writeRate(jsonObject: JSONObject) {
        // The value is only written when the source reports it as available.
        if (source.isAvailable()) {
            jsonObject.put(key(), source.rate())
        }
    }

    /**
     * Casting throws if the argument is null or not a JSONObject.
     */
    override fun populate(o: Any?) {
        writeRate(o as JSONObject)
    }
}
