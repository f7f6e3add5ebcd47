/*
 * Builds one-thread pools whose daemon threads carry the given name and priority. The policy picks
 * the work queue, and any task the pool cannot take is silently dropped.
 */
package com.jallelor.sdk.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Single-thread executors with a thread priority and a policy for tasks that arrive while busy. */
object ExecutorFactory {
    /** Thread priority. */
    enum class ThreadPriority(val priority: Int) { LOW(Thread.MIN_PRIORITY), MEDIUM(Thread.NORM_PRIORITY), HIGH(Thread.MAX_PRIORITY) }

    enum class ExecutorPolicy { QUEUE_TASKS, RUN_TASK_ONLY_IF_IDLE }

    @JvmStatic
    fun createExecutor(name: String, priority: ThreadPriority, policy: ExecutorPolicy): ExecutorService {
        // A SynchronousQueue holds nothing, so a task submitted while the thread is busy is
        // rejected and discarded; LinkedBlockingQueue queues without bound.
        val queue = if (policy == ExecutorPolicy.RUN_TASK_ONLY_IF_IDLE) SynchronousQueue<Runnable>() else LinkedBlockingQueue()
        return ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue, { r ->
            Thread(r, name).apply {
                this.priority = priority.priority
                isDaemon = true
            }
        }, ThreadPoolExecutor.DiscardPolicy())
    }
}
