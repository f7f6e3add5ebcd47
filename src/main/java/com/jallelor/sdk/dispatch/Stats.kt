package com.jallelor.sdk.dispatch

import java.util.concurrent.atomic.AtomicInteger

/** Counts the requests sent, their answers and the latency recorded. */
internal class Stats {
    val counter = AtomicInteger(0)
    private var latencies = ArrayList<Double>()
    private var successes = 0
    private var total = 0
    private var retries = 0

    @Synchronized fun latency(): Double = if (latencies.isEmpty()) 0.0 else latencies.average()
    @Synchronized fun successCount(): Int = successes
    @Synchronized fun totalCount(): Int = total
    @Synchronized fun retryCount(): Int = retries
    @Synchronized fun record(value: Double) {
        latencies.add(value)
    }

    /** An HTTP-like status: 2xx counts as a success, anything else as a retry. */
    @Synchronized fun recordStatus(status: Int) {
        total++
        if (status in 200..299) successes++ else retries++
    }

    @Synchronized fun reset() {
        latencies = ArrayList()
        successes = 0
        total = 0
        retries = 0
    }

    @Synchronized fun flush() {
        latencies.clear()
    }
}
