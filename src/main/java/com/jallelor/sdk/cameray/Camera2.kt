package com.jallelor.sdk.cameray

import android.util.Size

/** Which camera of the device a session uses. */
enum class Camera2 { FRONT, BACK, EXTERNAL }

/** A frame the camera delivered, in the camera's native size. */
class CameraEvent(private val size: Size?, private val data: ByteArray, private val colorFormat: Int = 0) {
    fun nativeSize(): Size? = size

    /** The same frame's data laid out for the encoder's colour format. */
    fun newFrame(colorFormat: Int): CameraEvent = CameraEvent(size, data, colorFormat)

    fun bytes(): ByteArray = data
}
