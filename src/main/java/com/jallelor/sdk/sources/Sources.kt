package com.jallelor.sdk.sources

import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.utils.Sample
import com.jallelor.sdk.utils.TimingStats

/** The sources through which the parts of a session record their metrics. */
interface EventSourceSet {
    val videoSource: EventListener
    val actionRunnerSource: EventSource
    val lightLevelSource: LightLevelSource
    val timingSource: EventSourceTiming
    val memorySource: EventSourceRate
    val emitSource: EventSourceEmit
    val countSource: EventSourceCounter

    /** What the camera preview tells about the camera's sizes, for the debug lines. */
    fun previewChannel() = com.jallelor.sdk.display.DisplayHelper()

    fun frameChannel(): EventSourceTiming = timingSource

    fun verificationChannel(): EventListener = videoSource

    fun streamChannel(): EventSourceRate = memorySource
}

/** Told when verification starts. */
interface EventListener {
    fun onStart()
}

/** Lets go of what the metrics hold. */
interface EventSource {
    fun release()
}

/** Reads the latest light level. */
interface LightLevelSource {
    fun readFloat(): Float
}

/** Told when the encoder starts and how long frames take. */
interface EventSourceTiming {
    fun onSessionStarted()
    fun report(stats: TimingStats)
}

/** Counts the bytes sent. */
interface EventSourceRate {
    fun writeByte(byte: Int)
}

/** Takes light samples. */
interface EventSourceEmit {
    fun flushBuffer()
    suspend fun emitSample(sample: Sample)
}

/** Takes what the hold stage kept. */
interface EventSourceCounter {
    fun report(data: HoldCheckpointData)
}
