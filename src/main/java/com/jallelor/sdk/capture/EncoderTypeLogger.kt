package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.CameraPreviewController.ComponentType

internal class EncoderTypeLogger(private val host: CameraPreviewController) {

    suspend fun logEncoderType(encoderType: String?) {
        // Writes only the ENCODER ordinal slot; null type renders "null".
        host.statusLines[ComponentType.ENCODER.ordinal] = "Encoder: $encoderType"
        host.writeLog("encoderType")
    }
}
