package com.jallelor.sdk.analysis2

/** One reading of the ambient light: lux value and when it was taken. */
data class LuxData(val lux: Float, val timestamp: Long)
