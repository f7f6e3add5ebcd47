package com.jallelor.sdk.analysis

import com.jallelor.sdk.utils.ExecutorFactory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

/**
 * Runs a task on a background executor once the timeout has elapsed.
 * Scheduling a new task cancels any pending one.
 */
internal class TimeoutScheduler(private val timeoutMillis: Long) {

    private val executor: ExecutorService = ExecutorFactory.createExecutor(
        "TimeoutProcessor",
        ExecutorFactory.ThreadPriority.MEDIUM,
        ExecutorFactory.ExecutorPolicy.RUN_TASK_ONLY_IF_IDLE
    )
    private var timer: Timer? = null
    private val lock = Any()

    fun cancelTimer() = synchronized(lock) {
        timer?.cancel()
        timer = null
    }

    fun scheduleTask(task: () -> Unit) = synchronized(lock) {
        // Reentrant call, since the lock is already held. Cancelling ends the old Timer's thread,
        // so at most one timeout is pending.
        cancelTimer()
        timer = Timer()
        timer!!.schedule(
            object : TimerTask() {
                override fun run() {
                    // A task already queued here still runs even if the timer is cancelled
                    // afterwards.
                    executor.execute { task.invoke() }
                }
            },
            timeoutMillis,
        )
    }
}
