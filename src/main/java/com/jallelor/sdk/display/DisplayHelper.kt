/*
 * Holds the latest camera configuration, preview sizes and camera info handed to it. Anyone can
 * read them, but they change only through the setters. Each setter overwrites the previous value,
 * and each value stays null or empty until it is first set.
 */
package com.jallelor.sdk.display

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraInfo

/** What the display of the preview knows about the camera. */
class DisplayHelper {
    var cameraConfig: CameraConfig? = null
        private set
    var previewSizes: List<Size> = emptyList()
        private set
    var cameraInfo: CameraInfo? = null
        private set

    fun setCameraConfig(config: CameraConfig) {
        cameraConfig = config
    }

    fun setPreviewSizes(sizes: List<Size>) {
        previewSizes = sizes
    }

    fun setCameraInfo(info: CameraInfo) {
        cameraInfo = info
    }
}
