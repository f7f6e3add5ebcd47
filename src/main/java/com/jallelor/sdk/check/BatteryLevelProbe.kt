package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import com.jallelor.sdk.checkpoint.BatterySource
import org.json.JSONObject

/**
 * Defaults to enabling every Feature value.
 */
class BatteryLevelProbe(
        name: String,
        private val probe: BatterySource,
        features: Set<Feature> = Feature.values().toSet()
) : SensorBase(name, features) {

    private fun writeLevel(jsonObject: JSONObject) {
        // The value is only written when the source reports it as available.
        if (probe.isAvailable()) {
            jsonObject.put(key(), probe.level())
        }
    }

    /**
     * Casting throws if the argument is null or not a JSONObject.
     */
    override fun populate(o: Any?) {
        writeLevel(o as JSONObject)
    }
}
