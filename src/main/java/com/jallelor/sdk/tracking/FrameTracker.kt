package com.jallelor.sdk.tracking

/** Counts the frames rendered and their rate over the last second. */
class FrameTracker {
    private var windowStart = 0L
    private var inWindow = 0

    @Volatile var count = 0L
        private set
    @Volatile var fps = 0
        private set

    @Synchronized
    fun onFrame() {
        count++
        val now = System.currentTimeMillis()
        if (now - windowStart >= 1000L) {
            fps = inWindow
            inWindow = 0
            windowStart = now
        }
        inWindow++
    }
}
