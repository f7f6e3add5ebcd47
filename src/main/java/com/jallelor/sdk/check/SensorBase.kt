/*
 * Base for JSON processors whose name is also their JSON key; supports tests a Feature against a
 * set that defaults to every value.
 */
package com.jallelor.sdk.check

import com.jallelor.sdk.callbacks.Feature
import org.json.JSONObject

abstract class SensorBase(
    private val name: String,
    private val supportedTypes: Set<Feature> = Feature.values().toSet()
) : Processor<JSONObject> {
    fun supports(type: Feature) = supportedTypes.contains(type)

    val key: String get() = name

    fun key(): String = name
}
