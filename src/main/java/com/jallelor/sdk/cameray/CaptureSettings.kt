package com.jallelor.sdk.cameray

/** Capture settings of a claim: the duration ("z") the tracker's expressions read. */
data class CaptureSettings(val duration: Number? = null)
