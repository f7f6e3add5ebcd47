package com.ixrerex.camerax

import androidx.camera.core.ImageProxy

/**
 * Flattens a YUV_420_888 frame into NV21: the full Y plane, then V and U interleaved at half
 * resolution. Row and pixel strides of each plane are honoured.
 */
fun getNv21Bytes(image: ImageProxy): ByteArray {
    val width = image.width
    val height = image.height
    val out = ByteArray(width * height * 3 / 2)
    val (yPlane, uPlane, vPlane) = image.planes
    val y = yPlane.buffer
    var pos = 0
    for (row in 0 until height) {
        for (col in 0 until width) {
            out[pos++] = y.get(row * yPlane.rowStride + col * yPlane.pixelStride)
        }
    }
    val u = uPlane.buffer
    val v = vPlane.buffer
    for (row in 0 until height / 2) {
        for (col in 0 until width / 2) {
            out[pos++] = v.get(row * vPlane.rowStride + col * vPlane.pixelStride)
            out[pos++] = u.get(row * uPlane.rowStride + col * uPlane.pixelStride)
        }
    }
    return out
}
