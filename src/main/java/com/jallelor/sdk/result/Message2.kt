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
sealed class Message {

    /**
     * A single payload-free instance shared by all users.
     */
    object Idle : Message()

    data class ClientStart(val clientStartPacket: ClientStartPacket) : Message()

    data class SendTelemetry(val telemetryData: JSONObject) : Message()

    data class VideoFrame(val videoData: MediaPayload) : Message()

    data class SendLuxData(val luxData: LuxData) : Message()

    data class CameraSettings(val lensFacing: Camera2, val orientation: Int) : Message()

    data class SendClaimCanceled(val canceler: ClaimCanceler) : Message()

    data class SendClaimAbort(val cause: JalleLorException) : Message()
}
