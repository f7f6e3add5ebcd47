package com.jallelor.sdk.serialization

import com.jallelor.sdk.callbacks.Feature

/** Builds the report of a feature and passes events on to the sensors that follow them. */
interface EventSerializer<T> {
    fun serialize(feature: Feature): T
    fun onEvent(eventType: Feature)
}
