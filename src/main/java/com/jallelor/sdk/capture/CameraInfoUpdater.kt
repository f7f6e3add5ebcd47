/*
 * Formats the preview and display sizes into one text line, stores it in the controller's page
 * slot for the camera preview, then publishes it under "cameraInfo".
 */
package com.jallelor.sdk.capture

internal class CameraInfoUpdater(private val controller: DebugLines) {

    suspend fun runInfo(info: DebugLines.CameraInfo) {
        // Whether "N/A" is shown depends on cameraId, not on previewSize.
        val previewSizeText = if (info.cameraId == null) "N/A" else "${info.previewSize?.width} x ${info.previewSize?.height}"
        val displaySizeText = info.displaySize?.run { "${width} x ${height}" } ?: "N/A"

        controller.pages[DebugLines.ComponentType.CAMERA_PREVIEW.ordinal] = "Preview: $previewSizeText Display: $displaySizeText"
        controller.apply { publishInfo("cameraInfo") }
    }
}
