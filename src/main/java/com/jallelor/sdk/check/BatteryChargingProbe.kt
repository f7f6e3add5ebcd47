/*
 * Writes whether the device is charging into a JSONObject, under key(), each time populate runs.
 */
package com.jallelor.sdk.check

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

class BatteryChargingProbe(context: Context) : SensorBase("battery_charging") {

    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    /**
     * A getter, so each read queries BatteryManager afresh.
     */
    private val isCharging: Boolean get() {
        return batteryManager.isCharging
    }

    private fun JSONObject.writeChargingState() {
        put(key(), isCharging)
    }

    public override fun populate(o: Any?) = (o as JSONObject).writeChargingState()
}
