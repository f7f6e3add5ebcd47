package com.jallelor.sdk.cameray

import android.graphics.Bitmap
import android.util.Size

/** Which camera of the device a session uses. */
enum class CameraFacing { FRONT, BACK, EXTERNAL }

/** A frame the camera delivered, in the camera's native size. */
class CameraEvent(private val size: Size?, private val data: ByteArray, private val colorFormat: Int = 0) {
    fun nativeSize(): Size? = size

    /** The same frame's data laid out for the encoder's colour format. */
    fun newFrame(colorFormat: Int): CameraEvent = CameraEvent(size, data, colorFormat)

    fun bytes(): ByteArray = data

    /**
     * The frame read as ARGB pixels of its size; null when its data is not one whole such frame. It
     * is read once: the frame's judge and the best-frame capture share it.
     */
    fun bitmap(): Bitmap? = bitmap

    private val bitmap: Bitmap? by lazy {
        val size = size ?: return@lazy null
        if (data.size != size.width * size.height * 4) return@lazy null
        val pixels = IntArray(size.width * size.height) { i ->
            ((data[4 * i].toInt() and 0xff) shl 24) or ((data[4 * i + 1].toInt() and 0xff) shl 16) or
                ((data[4 * i + 2].toInt() and 0xff) shl 8) or (data[4 * i + 3].toInt() and 0xff)
        }
        Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888)
    }
}
