/*
 * Puts the camera on the host's status lines and logs it.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraInfo
import com.jallelor.sdk.capture.DebugLines.ComponentType

internal class CameraStateLogger(private val host: DebugLines) {

    suspend fun logCameraState(camera: CameraInfo?) {
        // A null camera shows as N/A here, but as null in the log.
        host.statusLines[ComponentType.CAMERA_SDK.ordinal] = "Camera: ${camera ?: "N/A"}"
        host.writeLog("cameraSDK $camera")
    }
}
