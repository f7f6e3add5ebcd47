package com.jallelor.sdk.converter

import com.jallelor.sdk.analysis2.LuxData
import org.json.JSONObject

/** Writes a light reading into a report. */
internal object LuxJsonWriter {
    @JvmStatic
    fun putLux(json: JSONObject, luxData: LuxData) {
        json.put("lux", luxData.lux.toDouble())
        json.put("timestamp", luxData.timestamp)
    }
}
