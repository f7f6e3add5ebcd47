package com.jallelor.sdk.utils

import android.graphics.Bitmap
import android.graphics.Color

/** Crops a bitmap to a rectangle clipped to its bounds; null when nothing is left. */
object BitmapCrop {
    @JvmStatic
    fun crop(bitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap? {
        val left = x.coerceIn(0, bitmap.width)
        val top = y.coerceIn(0, bitmap.height)
        val w = minOf(width, bitmap.width - left)
        val h = minOf(height, bitmap.height - top)
        if (w <= 0 || h <= 0) return null
        return Bitmap.createBitmap(bitmap, left, top, w, h)
    }
}

/** Scores a frame's sharpness as the variance of the Laplacian of its grey levels. */
class FrameScorer {
    fun score(bitmap: Bitmap): Double {
        val w = bitmap.width
        val h = bitmap.height
        if (w < 3 || h < 3) return 0.0
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val grey = DoubleArray(pixels.size) {
            val c = pixels[it]
            0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)
        }
        var sum = 0.0
        var sumSq = 0.0
        var n = 0
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            val lap = grey[i - 1] + grey[i + 1] + grey[i - w] + grey[i + w] - 4 * grey[i]
            sum += lap
            sumSq += lap * lap
            n++
        }
        val mean = sum / n
        return sumSq / n - mean * mean
    }
}
