/*
 * Writes the device's battery charge into a JSON object under this sensor's key each time process
 * is called.
 */
package com.jallelor.sdk.check

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

internal class BatteryLevelSensor(context: Context) : SensorBase("battery_level") {
    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    /**
     * Reads the remaining capacity as an integer percent, queried again on every call so each
     * record holds the current value.
     */
    private fun readLevel() =
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    private fun putLevel(json: JSONObject) {
        json.put(
            key, readLevel()
        )
    }

    override fun process(o: JSONObject) {
        putLevel(o)
    }
}
