package com.jallelor.sdk.cameray

/** Capture settings of a claim: the duration ("z") the tracker's expressions read. */
data class CameraConfig2(val duration: Number? = null)
