package com.jallelor.sdk.cameray

import android.util.Size

/** The camera a session opened: which one, how it is turned and the size it delivers. */
data class CameraConfig(val camera: CameraFacing, val orientation: Int, val previewSize: Size?)
