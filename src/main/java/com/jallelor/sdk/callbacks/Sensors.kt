/*
 * Each sensor writes one entry into a report JSONObject under the key it gets from SensorBase. It
 * reads its flow's current value at the moment process runs rather than following changes. Sensors
 * backed by nullable values add nothing while the value is null, and the preview sizes always go
 * in, as an empty array if there are none.
 */
package com.jallelor.sdk.callbacks

import com.jallelor.sdk.check.SensorBase
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/** The preview sizes the camera offers. */
internal class PreviewSizeSensor(
    private val sizes: StateFlow<List<String>>,
    supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("preview_sizes", supportedEvents) {
    override fun process(o: JSONObject) {
        // The JSONArray is built from the list held at this moment.
        o.put(key, JSONArray(sizes.value))
    }
}

/** The camera the session opened. */
internal class CameraInfoSensor(
    private val info: StateFlow<String?>,
    supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("camera_info", supportedEvents) {
    override fun process(o: JSONObject) {
        info.value?.let { o.put(key, it) }
    }
}

/** The last checkpoint the session reached. */
internal class CheckpointStateSensor(
    private val state: StateFlow<String?>,
    supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("checkpoint_state", supportedEvents) {
    override fun process(o: JSONObject) {
        state.value?.let { o.put(key, it) }
    }
}

/** The features this report belongs to. */
internal class FeatureSetSensor(
    private val supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("features", supportedEvents) {
    /**
     * Names are lowercased, so Streamed becomes "streamed"; with the default set, all three
     * features are listed.
     */
    override fun process(o: JSONObject) {
        o.put(key, JSONArray(supportedEvents.map { it.name.lowercase() }))
    }
}

/** The frames the hold stage kept. */
internal class HoldCheckpointSensor(
    private val data: StateFlow<HoldCheckpointData?>,
    supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("hold_checkpoint", supportedEvents) {
    override fun process(o: JSONObject) {
        // Without hold data, the key is left out entirely rather than written with empty fields.
        val hold = data.value ?: return
        o.put(key, JSONObject()
            .put("number_frames", hold.numberFrames)
            .put("best_frame_number", hold.bestFrameNumber)
            .put("maximum_queue_size", hold.maximumQueueSize)
            .put("final_queue_size", hold.finalQueueSize)
            .put("first_frame_score", hold.firstFrameScore)
            .put("best_frame_score", hold.bestFrameScore))
    }
}

/** The one feature this report is built for. */
internal class FeatureOnlySensor(
    private val supportedEvents: Set<Feature> = Feature.values().toSet(),
) : SensorBase("feature", supportedEvents) {
    override fun process(o: JSONObject) {
        // With the default set this is Connected, since toSet keeps the enum's declaration order;
        // an empty set adds nothing.
        supportedEvents.firstOrNull()?.let { o.put(key, it.name.lowercase()) }
    }
}
