package com.jallelor.sdk.result

/** What the liveness capture shows on the overlay: the face's point and the capture's status. */
sealed class Events {
    class Point(val x: Double, val y: Double) : Events()

    sealed class Status : Events() {
        class Flag(val value: Boolean) : Status()
        object Clear : Status()
    }
}

/** A part of a session that starts when the claim is opened and stops with it. */
interface SessionHost : com.jallelor.sdk.utils.StoppableCoroutineScope {
    fun start()
}
