package com.jallelor.sdk.capture

import com.jallelor.sdk.analysis.TrackerExpressions
import com.jallelor.sdk.analysis.FaceCaptureCallback
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.config.SessionConfig
import com.jallelor.sdk.face.FaceDetector
import com.jallelor.sdk.result.CaseHandler
import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.result.toGuidance

/**
 * Judges a frame by the SDK's face analysis: the face detector finds the face, the analysis judges
 * it, and the state the analysis gives becomes the guidance. The face, the analysis' description
 * and its quality are published on the session's flows.
 */
class CaseSource(private val config: Config) : CaseHandler {
    /** The analysis a session's frames go through, the flows its results go to and the detector that finds the face. */
    class Config(val analysis: FaceCaptureCallback, val flows: SessionConfig.Flows, val detector: FaceDetector = FaceDetector())

    override fun handle(event: CameraEvent): FaceFeedback.Guidance? {
        val frame = event.bitmap() ?: return null
        val face = config.detector.detect(frame)
        config.flows.faces().value = face
        val result = config.analysis.processFrame(frame, face) ?: return null
        config.flows.hints().value = config.analysis.message
        config.flows.quality().value = config.analysis.quality
        return result.state.toGuidance()
    }

    companion object {
        /**
         * The expressions the analysis judges a face by, over s (the share of the frame's width it
         * fills) and h(q) (the grey level, 0..1, below which a share q of the face lies): too close
         * (tc), too far (tf), too bright (tb), the quality (sd), the lower bound (ev), the start (su)
         * and end (sl) of a capture by seconds p, and the level (cl).
         */
        @JvmField
        val EXPRESSIONS = TrackerExpressions(
            "s > 0.8", "s < 0.35", "h(0.5) > 0.9", "clamp(s / 0.5, 0, 1)", "v", "p > 1", "p > 3", "h(0.5) * 255")
    }
}
