package com.jallelor.sdk.cameray

/** Which camera API drives the camera. */
enum class CameraInfo { CAMERA1, CAMERA2 }
