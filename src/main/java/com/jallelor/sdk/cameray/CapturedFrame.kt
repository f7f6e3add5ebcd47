package com.jallelor.sdk.cameray

/** Settings the server sends for the frame analysis of a claim, and the camera's readings. */
data class CapturedFrame(
    val startValue: Double? = null,
    val limit: Double? = null,
    val shape: Double? = null,
    val scale: Double? = null,
    val tolerance: Double? = null,
    val offset: Double? = null,
    val brightness: Double? = null,
    val contrast: Double? = null,
    val exposure: Double? = null,
    val iso: Double? = null,
    val focusDistance: Double? = null,
    val whiteBalance: Double? = null,
    val gain: Double? = null,
    val saturation: Double? = null,
    val sharpness: Double? = null,
    val hue: Double? = null,
    val gamma: Double? = null,
    val colorTemperature: Double? = null,
    val tint: Double? = null,
    val noiseLevel: Double? = null,
)
