package com.ixrerex.analytics

import java.util.concurrent.ConcurrentLinkedQueue

/** Extra values of an event. */
class MetaInfo : HashMap<String, Any?>()

/** One event of the SDK. */
class MobileEvents(val type: String, val name: String, val metaInfo: MetaInfo?) {
    val timestamp = System.currentTimeMillis()

    companion object {
        @JvmStatic
        fun misc(name: String, metaInfo: MetaInfo?) = MobileEvents("misc", name, metaInfo)
    }
}

/** Collects the SDK's events until they are sent with the scan. */
object Analytics {
    private val events = ConcurrentLinkedQueue<MobileEvents>()

    @JvmStatic
    fun add(event: MobileEvents) {
        events.add(event)
    }

    /** Takes out every event collected so far. */
    @JvmStatic
    fun drain(): List<MobileEvents> = generateSequence { events.poll() }.toList()
}
