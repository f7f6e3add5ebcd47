package com.jallelor.sdk.sensor

/** The device has no sensor service. */
class SensorUnavailableException : RuntimeException("Sensor service unavailable")
