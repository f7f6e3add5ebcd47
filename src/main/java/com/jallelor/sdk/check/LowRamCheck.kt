/*
 * Writes whether the platform flags the device as low-RAM into a JSON object, as a boolean, for
 * the Connected feature only.
 */
package com.jallelor.sdk.check

import android.app.ActivityManager
import android.content.Context
import com.jallelor.sdk.callbacks.Feature
import org.json.JSONObject

internal class LowRamCheck (context: Context) : SensorBase("low_ram", setOf(Feature.Connected)) {

    /**
     * Looked up once at construction, and the cast fails if the context does not return an
     * ActivityManager.
     */
    private val activityManager: ActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun putLowRam(json: JSONObject) {
        json.put(key(), this@LowRamCheck.activityManager.isLowRamDevice)
    }

    override fun populate(o: Any?) {
        this@LowRamCheck.putLowRam(o as JSONObject)
    }
}
