package com.jallelor.sdk.session

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.jallelor.sdk.SessionEvents
import com.jallelor.sdk.analysis.CameraStatusCallback
import com.jallelor.sdk.analysis.FaceAnalysis
import com.jallelor.sdk.cameray.CaptureSettings
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.CaseSource
import com.jallelor.sdk.checkpoint.HoldCheckpointData
import com.jallelor.sdk.config.SessionConfig
import com.jallelor.sdk.events.EventSourceCounter
import com.jallelor.sdk.provider.SessionComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The session controller of a session's components. It is built while the components are still
 * being built, so it reads them only when a frame processor first needs them: frames are judged by
 * the face analysis (analysis.FaceAnalysis) of the camera the preview opened, whose capture start
 * and cancel go to the session's capture events; the guidance goes to the preview screen
 * (SessionEvents.guidance); the device's orientation is the display's rotation; analyzer outcomes
 * go to the verification's outcome flow, the frames to stream to the frame encoding's events, and the
 * best-frame report to the telemetry's count source.
 */
internal fun SessionEventStore(components: SessionComponents): SessionController {
    val report = object : EventSourceCounter {
        override fun report(data: HoldCheckpointData) = components.getJsonHolder().countSource.report(data)
    }
    val state = components.getState()
    val capture = object : CameraStatusCallback {
        override fun onCaptureStarted() {
            state.startCaptureEvents().tryEmit(Unit)
        }

        override fun onCaptureCancelled() {
            state.stopCaptureEvents().tryEmit(Unit)
        }
    }
    val flows = SessionConfig.Flows(guidance = SessionEvents.guidance)
    val display = (components.getContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
    return SessionController(
        SessionConfig(
            CoroutineScope(SupervisorJob() + Dispatchers.Default),
            BlurOptions.Options(),
            SessionConfig.Resources(report) {
                CaseSource.Config(
                    FaceAnalysis(components.getContext(), state.cameraInfo().value, CaseSource.EXPRESSIONS, capture, CaptureSettings()), flows)
            },
            flows,
            SessionConfig.Handlers(MutableStateFlow<Orientation?>(Orientation.values()[display.rotation]), state.photoViewEvents(), state.frameEvents()),
        )
    )
}
