package com.jallelor.sdk.utils

/** A light sample. */
class Sample(private val value: Double) {
    fun level(): Double = value
}

/** Average, minimum, maximum and standard deviation of a series of times, in seconds. */
data class TimingStats(val average: Double, val minimum: Double, val maximum: Double, val deviation: Double)

/** The statistics of the last [capacity] values added. */
class RollingStats(private val capacity: Int) {
    private val values = ArrayDeque<Double>()

    @Synchronized
    fun add(value: Double) {
        if (values.size == capacity) values.removeFirst()
        values.addLast(value)
    }

    @Synchronized fun average(): Double = if (values.isEmpty()) 0.0 else values.average()
    @Synchronized fun minimum(): Double = values.minOrNull() ?: 0.0
    @Synchronized fun maximum(): Double = values.maxOrNull() ?: 0.0

    @Synchronized
    fun deviation(): Double {
        if (values.isEmpty()) return 0.0
        val mean = values.average()
        return Math.sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
    }
}

/** Text helpers. */
object StringUtils {
    @JvmStatic
    fun toStringOrNull(value: Any?): String? = value?.toString()

    @JvmStatic
    fun orDefault(value: Number?, fallback: Number): Number = value ?: fallback

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = Math.max(min, Math.min(max, value))
}
