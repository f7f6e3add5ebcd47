/*
 * Builds JSON event reports from a fixed list of sensors that read recorder statistics and device
 * state. Every event reaches the timing checks, but each feature yields a report only the first
 * time it occurs for this reporter. Such a report holds the outputs of the sensors that support
 * the feature, followed by the event name and a UTC timestamp.
 */
package com.jallelor.sdk.callbacks

import android.content.Context
import com.jallelor.sdk.analysis.UtcClock
import com.jallelor.sdk.check.BatteryChargingProbe
import com.jallelor.sdk.check.RateCheck
import com.jallelor.sdk.check.BatteryLevelSensor
import com.jallelor.sdk.check.ConditionalCheck
import com.jallelor.sdk.check.TimingCheck
import com.jallelor.sdk.check.LowRamCheck
import com.jallelor.sdk.check.MetricStat
import com.jallelor.sdk.check.SensorBase
import com.jallelor.sdk.check.ValueCheck
import com.jallelor.sdk.metrics.MetricsRecorder
import com.jallelor.sdk.serialization.EventSerializer
import com.jallelor.sdk.sources.LightLevelSource
import com.jallelor.sdk.sources.EventListener
import com.jallelor.sdk.sources.EventSource
import com.jallelor.sdk.sources.EventSourceCounter
import com.jallelor.sdk.sources.EventSourceEmit
import com.jallelor.sdk.sources.EventSourceRate
import com.jallelor.sdk.sources.EventSourceSet
import com.jallelor.sdk.sources.EventSourceTiming
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * The context is used here only by the low-RAM, battery-level and battery-charging sensors.
 */
class EventReporter(context: Context) : EventReportApi {

    /**
     * Declared before eventSerializer on purpose: the serializer's sensor list reads statsRecorder
     * while it is being built, and Kotlin runs property initializers in declaration order.
     */
    override val statsRecorder: MetricsRecorder = CacheHolderFactory()
    override val sources: EventSourceSet = object : EventSourceSet {
        override val videoSource: EventListener = VideoStatsSource(this@EventReporter)
        override val actionRunnerSource: EventSource = ActionRunner(this@EventReporter)
        override val lightLevelSource: LightLevelSource = FloatReader(this@EventReporter)
        override val timingSource: EventSourceTiming = TimingStatsSource(this@EventReporter)
        override val memorySource: EventSourceRate = ByteWriter(this@EventReporter)
        override val emitSource: EventSourceEmit = EmitHandler(this@EventReporter)
        override val countSource: EventSourceCounter = CountStatsSource(this@EventReporter)
    }

    private val eventSerializer = object : EventSerializer<JSONObject> {
        // Sensors write to one JSONObject in list order, and JSONObject.put replaces existing
        // keys, so a later sensor writing the same key overwrites an earlier one. The first two
        // entries read the same frame-count flow, differing only in aggregation.
        private val sensors: List<SensorBase> = listOf(
            MetricStat("fps",                        statsRecorder.frameStats().frameCountFlow().asStateFlow(), MetricStat.Aggregation.Average,  MetricStat.Unit.FPS        ),
            MetricStat("total_frame_count",          statsRecorder.frameStats().frameCountFlow().asStateFlow(), MetricStat.Aggregation.Count,    MetricStat.Unit.FPS        ),
            MetricStat("frame_mean_encode_time",     statsRecorder.encoderStats().meanEncodeTimeFlow().asStateFlow(), MetricStat.Aggregation.Average,  MetricStat.Unit.MILLISECONDS),
            ValueCheck("encoder_initialized",        statsRecorder.encoderStats().encoderInitialized()),
            MetricStat("fd_mean_detect_time",        statsRecorder.faceDetectionStats().meanDetectTimeFlow().asStateFlow(), MetricStat.Aggregation.Average,  MetricStat.Unit.MILLISECONDS),
            ValueCheck("fd_initialized",             statsRecorder.faceDetectionStats().fdInitialized()),
            ConditionalCheck("fd_timestamp",         statsRecorder.faceDetectionStats().fdTimestamp()),
            ConditionalCheck("video_stream_ready_timestamp", statsRecorder.captureStats().videoReadyTimestamp()),
            TimingCheck("authentication_capture_time",   statsRecorder.captureStats().captureTime()),
            TimingCheck("face_align_to_stream_time",     statsRecorder.captureStats().alignToStreamTime(),    streamedState = Feature.Streaming),
            RateCheck("fd_success_rate",     statsRecorder.faceDetectionStats().successRate()),
            PreviewSizeSensor(statsRecorder.cameraStats().previewSizes(), supportedEvents = setOf(Feature.Connected)),
            CameraInfoSensor(statsRecorder.cameraStats().cameraInfo(),    supportedEvents = setOf(Feature.Connected)),
            CheckpointStateSensor(statsRecorder.checkpointStats().checkpointState()),
            FeatureSetSensor(supportedEvents = setOf(Feature.Streamed)),
            HoldCheckpointSensor(statsRecorder.holdStats().holdCheckpointData(), supportedEvents = setOf(Feature.Streamed)),
            FeatureOnlySensor(supportedEvents = setOf(Feature.Connected)),
            LowRamCheck(context),
            BatteryLevelSensor(context),
            BatteryChargingProbe(context)
        )

        // Each call builds a new object, so reports never share state.
        override fun serialize(feature: Feature): JSONObject = buildJson(feature)
        override fun onEvent(eventType: Feature) {
            // Only TimingCheck sensors get every event; other sensors are touched only when a
            // report is built.
            sensors.filterIsInstance<TimingCheck>().forEach { it.onEvent(eventType) }
        }

        private fun buildJson(feature: Feature): JSONObject {
            val data = JSONObject()
            // Only sensors whose supports() accepts the feature write anything. If none match, the
            // result is an empty object, which still gets the event fields afterwards.
            sensors.filter { it.supports(feature) }.forEach { it.process(data) }
            return data
        }

    }

    /**
     * Holds one entry per feature already reported. Nothing here removes entries, so each feature
     * gets at most one report for the lifetime of an instance.
     */
    private val reportedEvents = HashSet<Feature>()

    private fun buildEventJson(feature: Feature): JSONObject {
        // The event fields are added after the sensors have run, so event_type and timestamp
        // replace any sensor value under those keys.
        val data = eventSerializer.serialize(feature)
        putEventFields(data, feature)
        return data
    }

    // Every event is forwarded to the timing checks, but a JSON report is built only the first time a given event occurs.
    private fun buildEventOnce(feature: Feature): JSONObject? = eventSerializer.let { serializer ->
        serializer.onEvent(feature)
        // The timing checks were already notified above, so a repeated event still reaches them even
        // though it yields null here.
        if (reportedEvents.contains(feature).not()) {
            // The feature is marked before the report is built. If building throws, the feature
            // stays marked and is not reported later.
            reportedEvents.add(feature)
            buildEventJson(feature)
        } else {
            null
        }
    }

    /**
     * Public entry point. It returns null when the feature was already reported, so callers must
     * handle a missing report.
     */
    override fun createEventJson(feature: Feature): JSONObject? = buildEventOnce(feature)
}

private fun putEventFields(event: JSONObject, feature: Feature) {
    // Kotlin's lowercase() ignores the device locale, so for example Connected always becomes
    // "connected".
    val eventName = feature.name.lowercase()
    event.put("event_type", eventName)
    // The timestamp is read after the sensors finish, so it marks when the report was assembled
    // rather than when the event began processing.
    event.put("timestamp", UtcClock.currentUtcMillis())
}
