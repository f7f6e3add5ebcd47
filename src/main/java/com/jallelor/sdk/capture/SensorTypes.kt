/*
 * Wraps a set of integers, so duplicates collapse and instances compare by contents.
 */
package com.jallelor.sdk.capture

internal data class SensorTypes(val types: Set<Int>)
