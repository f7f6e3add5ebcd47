package com.ixrerex.core.model

/** The annotated method is called on the UI thread. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InvokeOnUiThread

/** A model kept for the whole SDK session. */
interface StaticModel

/** Told of a job's result (onResult), its progress (onUpdate) and its errors (onError). */
interface SubscriberWithUpdate<R, U> {
    fun onResult(result: R)
    fun onUpdate(update: U)
    fun onError(error: Throwable)
}
