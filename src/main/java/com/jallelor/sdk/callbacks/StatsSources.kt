package com.jallelor.sdk.callbacks

import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.sources.EventListener
import com.jallelor.sdk.sources.EventSourceCounter
import com.jallelor.sdk.sources.EventSourceTiming
import com.jallelor.sdk.utils.TimingStats

/** Times the capture from the start of verification. */
class VideoStatsSource(private val owner: EventReporter) : EventListener {
    override fun onStart() {
        owner.statsRecorder.captureStats().captureTime().start()
    }
}

/** Records the encoder start and its encode times. */
class TimingStatsSource(private val owner: EventReporter) : EventSourceTiming {
    override fun onSessionStarted() {
        (owner.statsRecorder.encoderStats().encoderInitialized() as? com.jallelor.sdk.checkpoint.FlagSource)?.flag = true
    }

    override fun report(stats: TimingStats) {
        val flow = owner.statsRecorder.encoderStats().meanEncodeTimeFlow()
        flow.value = flow.value + stats.average * 1000.0
    }
}

/** Records the frames the hold stage kept. */
class CountStatsSource(private val owner: EventReporter) : EventSourceCounter {
    override fun report(data: HoldCheckpointData) {
        owner.statsRecorder.holdStats().holdCheckpointData().value = data
    }
}
