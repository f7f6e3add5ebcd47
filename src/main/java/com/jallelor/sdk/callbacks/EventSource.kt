package com.jallelor.sdk.callbacks

import com.jallelor.sdk.metrics.MetricsRecorder
import com.jallelor.sdk.sources.EventSourceSet
import org.json.JSONObject

/** Gathers a session's metrics and builds the report sent for each [Feature]. */
interface EventSource<T> {
    val statsRecorder: MetricsRecorder
    val sources: EventSourceSet

    /** The report for a feature, or null once it was already built. */
    fun createEventJson(feature: Feature): T?
}

typealias EventReportApi = EventSource<JSONObject>
