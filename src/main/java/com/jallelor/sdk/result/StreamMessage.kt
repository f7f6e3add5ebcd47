package com.jallelor.sdk.result

import com.jallelor.sdk.ClaimCanceler
import com.jallelor.sdk.cameray.CameraFacing
import com.jallelor.sdk.core.ClientStartPacket
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.analysis2.LuxData
import org.json.JSONObject

/**
 * Sealed, so every exhaustive when over StreamMessage must be updated whenever a subtype is added here.
 */
sealed class StreamMessage {

    /**
     * A single payload-free instance shared by all users.
     */
    object Idle : StreamMessage()

    data class ClientStart(val clientStartPacket: ClientStartPacket) : StreamMessage()

    data class SendTelemetry(val telemetryData: JSONObject) : StreamMessage()

    data class VideoFrame(val videoData: MediaPayload) : StreamMessage()

    data class SendLuxData(val luxData: LuxData) : StreamMessage()

    data class CameraSettings(val lensFacing: CameraFacing, val orientation: Int) : StreamMessage()

    data class SendClaimCanceled(val canceler: ClaimCanceler) : StreamMessage()

    data class SendClaimAbort(val cause: JalleLorException) : StreamMessage()
}
