package com.jallelor.sdk.core

import com.jallelor.sdk.options.CaptureOptions

/** The camera settings a controller opens the camera with. */
class CameraHandler(val options: CaptureOptions)
