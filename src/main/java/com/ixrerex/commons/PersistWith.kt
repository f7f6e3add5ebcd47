package com.ixrerex.commons

/**
 * Names the key a model is stored under.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PersistWith(val value: String)
