package com.jallelor.sdk.checkpoint

/** A value a report always carries. */
interface ValueSource {
    fun value(): Any?
}

/** A value a report carries once it is known. */
interface ConditionSource {
    fun hasValue(): Boolean
    fun value(): Any?
}

/** A rate a report carries once anything was counted. */
interface RateSource {
    fun isAvailable(): Boolean
    fun rate(): Any?
}

/** A time measured between start and stop. */
interface TimingSource {
    fun start()
    fun stop()
    fun isComplete(): Boolean
    fun value(): Any?
}

/** Receives single bytes of a stream. */
interface ByteReceiver {
    fun writeByte(byte: Int)
}

/** A flag, false until set. */
class FlagSource : ValueSource {
    @Volatile var flag = false
    override fun value(): Any = flag
}

/** A timestamp, absent until set. */
class TimestampSource : ConditionSource {
    @Volatile var timestamp: Long? = null
    override fun hasValue() = timestamp != null
    override fun value(): Any? = timestamp
}

/** Successes among attempts. */
class RatioSource : RateSource {
    private var hits = 0
    private var total = 0

    @Synchronized fun count(success: Boolean) {
        total++
        if (success) hits++
    }

    @Synchronized override fun isAvailable() = total > 0
    @Synchronized override fun rate(): Any = hits.toDouble() / total
}

/** Milliseconds from the first start to the following stop. */
class StopwatchSource : TimingSource {
    private var startedAt = 0L
    private var elapsed: Long? = null

    @Synchronized override fun start() {
        if (startedAt == 0L) startedAt = System.currentTimeMillis()
    }

    @Synchronized override fun stop() {
        if (startedAt != 0L && elapsed == null) elapsed = System.currentTimeMillis() - startedAt
    }

    @Synchronized override fun isComplete() = elapsed != null
    @Synchronized override fun value(): Any? = elapsed
}

/** Counts the bytes written to it. */
class ByteCounter : ByteReceiver {
    @Volatile var count = 0L
    override fun writeByte(byte: Int) {
        count += byte
    }
}
