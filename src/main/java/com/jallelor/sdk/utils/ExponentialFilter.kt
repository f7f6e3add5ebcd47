package com.jallelor.sdk.utils

/** Exponential smoothing: each sample moves the value by [alpha] of the way; null until the first sample. */
class ExponentialFilter(private val alpha: Double) {
    var value: Double? = null
        private set

    fun add(sample: Double) {
        value = value?.let { it + alpha * (sample - it) } ?: sample
    }

    fun reset() {
        value = null
    }
}
