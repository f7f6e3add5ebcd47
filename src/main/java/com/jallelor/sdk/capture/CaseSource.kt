package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.result.CaseHandler
import com.jallelor.sdk.result.FaceFeedback

/** Judges a frame by its light: no data gives NO_TARGET, a mean level above the limit TOO_BRIGHT, else READY. */
class CaseSource(private val config: Config) : CaseHandler {
    /** The mean grey level (0..255) above which a frame is too bright. */
    class Config(val brightLimit: Int = 230)

    override fun handle(event: CameraEvent): FaceFeedback.Guidance {
        val bytes = event.bytes()
        if (bytes.isEmpty()) return FaceFeedback.Guidance.NO_TARGET
        val mean = bytes.sumOf { it.toInt() and 0xff } / bytes.size
        return if (mean > config.brightLimit) FaceFeedback.Guidance.TOO_BRIGHT else FaceFeedback.Guidance.READY
    }
}
