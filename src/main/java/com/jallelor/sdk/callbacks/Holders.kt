/*
 * Backs each metrics interface with state created once per holder. Every accessor returns the same
 * flow or source object on each call, so whatever one part writes into it is what another part
 * reads. Lists start empty and nullable values start null. The two Releasable objects clear their
 * holder's flows in place instead of replacing them.
 */
package com.jallelor.sdk.callbacks

import com.jallelor.sdk.checkpoint.ByteCounter
import com.jallelor.sdk.checkpoint.FlagSource
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.checkpoint.RatioSource
import com.jallelor.sdk.checkpoint.StopwatchSource
import com.jallelor.sdk.checkpoint.TimestampSource
import com.jallelor.sdk.metrics.CameraMetrics
import com.jallelor.sdk.metrics.FaceDetectionMetrics
import com.jallelor.sdk.metrics.CheckpointMetrics
import com.jallelor.sdk.metrics.CaptureMetrics
import com.jallelor.sdk.metrics.HoldMetrics
import com.jallelor.sdk.metrics.FrameMetrics
import com.jallelor.sdk.metrics.EncoderMetrics
import com.jallelor.sdk.metrics.ProbeHolder
import com.jallelor.sdk.metrics.Releasable
import com.jallelor.sdk.utils.Sample
import kotlinx.coroutines.flow.MutableStateFlow

internal class FrameHolder : FrameMetrics {
    private val frames = MutableStateFlow<List<Double>>(emptyList())
    private val quality = MutableStateFlow<Double?>(null)
    override fun frameCountFlow() = frames
    override fun quality() = quality
}

internal class EncoderHolder : EncoderMetrics {
    private val encodeTimes = MutableStateFlow<List<Double>>(emptyList())
    private val initialized = FlagSource()
    private val requested = MutableStateFlow(false)
    /**
     * TimingStatsSource adds each report's average, times 1000, by writing a new list that holds
     * the old entries plus that value.
     */
    override fun meanEncodeTimeFlow() = encodeTimes
    override fun encoderInitialized() = initialized
    override fun requested() = requested
}

internal class FaceDetectionHolder : FaceDetectionMetrics {
    private val detectTimes = MutableStateFlow<List<Double>>(emptyList())
    private val initialized = FlagSource()
    private val timestamp = TimestampSource()
    private val rate = RatioSource()
    private val failed = MutableStateFlow(false)
    override fun meanDetectTimeFlow() = detectTimes
    override fun fdInitialized() = initialized
    override fun fdTimestamp() = timestamp
    override fun successRate() = rate
    override fun failed() = failed
}

internal class CaptureHolder : CaptureMetrics {
    private val videoReady = TimestampSource()
    private val captureTime = StopwatchSource()
    private val alignTime = StopwatchSource()
    /**
     * Holds at most one Throwable; each write replaces the previous one.
     */
    private val latest = MutableStateFlow<Throwable?>(null)
    override fun videoReadyTimestamp() = videoReady
    override fun captureTime() = captureTime
    override fun alignToStreamTime() = alignTime
    override fun latest() = latest
}

internal class CameraHolder : CameraMetrics {
    private val sizes = MutableStateFlow<List<String>>(emptyList())
    private val info = MutableStateFlow<String?>(null)
    /**
     * Release empties the preview sizes and drops the camera info but keeps both flows, so
     * collectors of them stay subscribed.
     */
    private val resources = object : Releasable {
        override fun release() {
            sizes.value = emptyList()
            info.value = null
        }
    }
    override fun previewSizes() = sizes
    override fun cameraInfo() = info
    override fun resourceHolder(): Releasable = resources
}

internal class CheckpointHolder : CheckpointMetrics {
    private val state = MutableStateFlow<String?>(null)
    private val counter = ByteCounter()
    private val probes = object : ProbeHolder {
        // Returns the counter created with this holder, the same object on every call.
        override fun baselineProbe(): Any = counter
    }
    override fun checkpointState() = state
    override fun probeHolder(): ProbeHolder = probes
}

internal class HoldSampleHolder : HoldMetrics {
    private val hold = MutableStateFlow<HoldCheckpointData?>(null)
    private val samples = MutableStateFlow<Sample?>(null)
    private val buffer = object : Releasable {
        override fun release() {
            samples.value = null
        }
    }
    override fun holdCheckpointData() = hold
    override fun bufferHolder(): Releasable = buffer
    override fun sampleFlow() = samples
    /**
     * Returns the same flow as sampleFlow, so both names read and write one value.
     */
    override fun sampleState() = samples
}
