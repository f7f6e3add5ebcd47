// Stand-in for the on-device face detector of the liveness SDK (com.jallelor.sdk), whose detection
// model cannot be had here. It takes as the face the largest patch of the frame that stands out
// from the background (the median grey of the frame's border) by at least CONTRAST grey levels, so
// a frame too dark or too flat to show such a patch has no face. The face it reports carries its
// bounds and the share of the frame's width it fills.
package com.jallelor.sdk.face

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.face.model.FaceFeature
import kotlin.math.abs

class FaceDetector {
    fun detect(frame: Bitmap): FaceFeature? {
        val w = frame.width
        val h = frame.height
        val pixels = IntArray(w * h).also { frame.getPixels(it, 0, w, 0, 0, w, h) }
        val grey = IntArray(w * h) { (299 * (pixels[it] shr 16 and 0xff) + 587 * (pixels[it] shr 8 and 0xff) + 114 * (pixels[it] and 0xff)) / 1000 }
        val border = (0 until w).flatMap { listOf(grey[it], grey[(h - 1) * w + it]) } + (0 until h).flatMap { listOf(grey[it * w], grey[it * w + w - 1]) }
        val background = border.sorted()[border.size / 2]
        val seen = BooleanArray(w * h) { abs(grey[it] - background) < CONTRAST }
        var face: RectF? = null
        var faceArea = MIN_AREA - 1
        for (start in grey.indices) {
            if (seen[start]) continue
            seen[start] = true
            val patch = ArrayDeque(listOf(start))
            val bounds = RectF(w.toFloat(), h.toFloat(), 0f, 0f)
            var area = 0
            while (patch.isNotEmpty()) {
                val p = patch.removeLast()
                val x = p % w
                val y = p / w
                area++
                bounds.union(x.toFloat(), y.toFloat(), x + 1f, y + 1f)
                for (q in intArrayOf(if (x > 0) p - 1 else -1, if (x < w - 1) p + 1 else -1, p - w, p + w)) {
                    if (q in grey.indices && !seen[q]) {
                        seen[q] = true
                        patch.addLast(q)
                    }
                }
            }
            if (area > faceArea) {
                face = bounds
                faceArea = area
            }
        }
        return face?.let { FaceFeature(it, it.width().toDouble() / w) }
    }

    private companion object {
        const val CONTRAST = 32
        const val MIN_AREA = 16
    }
}
