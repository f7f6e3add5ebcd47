/*
 * Aliases giving the event-source timing and set classes telemetry names.
 */
package com.jallelor.sdk.telemetry

typealias MetricsReporter = com.jallelor.sdk.sources.EventSourceTiming

typealias TelemetryRecorder = com.jallelor.sdk.sources.EventSourceSet
