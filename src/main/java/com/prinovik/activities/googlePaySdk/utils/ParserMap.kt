/*
 * Recursively copies org.json objects and arrays into React Native's writable maps and arrays so
 * they can cross the bridge. The two converters call each other for nested values.
 */
package com.prinovik.activities.googlePaySdk.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns JSON into the bridge's maps and arrays, nested values included.
 */
object ParserMap {
    fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
        val map = Arguments.createMap()
        for (key in jsonObject.keys()) {
            // Int is tested before Number, so int values stay ints while Long and Double values
            // become doubles. JSONObject.NULL and any other type end up as null.
            when (val value = jsonObject.get(key)) {
                is JSONObject -> map.putMap(key, convertJsonToMap(value))
                is JSONArray -> map.putArray(key, convertJsonToArray(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                is String -> map.putString(key, value)
                else -> map.putNull(key)
            }
        }
        return map
    }

    fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
        val array = Arguments.createArray()
        for (i in 0 until jsonArray.length()) {
            // The cases are in the same order as in the map converter, so element types come out
            // alike.
            when (val value = jsonArray.get(i)) {
                is JSONObject -> array.pushMap(convertJsonToMap(value))
                is JSONArray -> array.pushArray(convertJsonToArray(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Number -> array.pushDouble(value.toDouble())
                is String -> array.pushString(value)
                else -> array.pushNull()
            }
        }
        return array
    }
}
