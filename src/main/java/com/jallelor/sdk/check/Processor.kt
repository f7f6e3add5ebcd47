package com.jallelor.sdk.check

/** Writes what a sensor knows into a report; a sensor overrides either process or populate. */
interface Processor<T> {
    fun process(o: T) = populate(o)

    fun populate(o: Any?) {}
}
