package com.jallelor.sdk.result

import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.cameray.Camera2
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.analysis2.LuxData
import org.json.JSONObject

/**
 * Sealed, so every exhaustive when over Message must be updated whenever a subtype is added here.
 */
sealed class Message2 {

    /**
     * A single payload-free instance shared by all users.
     */
    object Idle : Message2()

    data class ClientStart(val clientStartPacket: ClientStartPacket) : Message2()

    data class SendTelemetry(val telemetryData: JSONObject) : Message2()

    data class VideoFrame(val videoData: MediaPayload) : Message2()

    data class SendLuxData(val luxData: LuxData) : Message2()

    data class CameraSettings(val lensFacing: Camera2, val orientation: Int) : Message2()

    data class SendClaimCanceled(val canceler: ClaimCanceler) : Message2()

    data class SendClaimAbort(val cause: JalleLorException) : Message2()
}
