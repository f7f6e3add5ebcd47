package com.jallelor.sdk.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/** A component with its own coroutines that can be stopped. */
interface StoppableCoroutineScope : CoroutineScope {
    fun stop()
}

/**
 * Scope of an SDK component: a supervisor job on the given dispatcher whose uncaught errors go to
 * handleCoroutineException. stop() runs doStop() and then cancels the scope.
 */
abstract class BaseCoroutineScope(dispatcher: CoroutineDispatcher = Dispatchers.Default) : StoppableCoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + dispatcher + CoroutineExceptionHandler { context, throwable -> handleCoroutineException(context, throwable) }

    open fun doStop() {}

    override fun stop() {
        doStop()
        cancel()
    }

    open fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        LogUtils.log(this)
    }
}
