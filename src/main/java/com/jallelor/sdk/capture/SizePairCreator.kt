/*
 * Bundles a camera config with the preview and display sizes into the CameraInfo type that runInfo
 * takes.
 */
package com.jallelor.sdk.capture

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig

internal class SizePairCreator {

    suspend fun createInfo(config: CameraConfig, previewSize: Size?, displaySize: Size?): DebugLines.CameraInfo {
        return DebugLines.CameraInfo(config, previewSize, displaySize)
    }

}
