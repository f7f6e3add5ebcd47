/*
 * Puts the encoder type on the host's status lines and logs an entry.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.capture.DebugLines.ComponentType

internal class EncoderTypeLogger(private val host: DebugLines) {

    suspend fun logEncoderType(encoderType: String?) {
        // A null type appears as the text null.
        host.statusLines[ComponentType.ENCODER.ordinal] = "Encoder: $encoderType"
        host.writeLog("encoderType")
    }
}
