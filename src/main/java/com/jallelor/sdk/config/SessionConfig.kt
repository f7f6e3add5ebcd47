/*
 * Bundles what a session's frame processors are built from: the coroutine scope, the options,
 * Resources, Handlers and Flows. Resources holds the frame counter and a case config evaluated on
 * demand. Handlers holds the orientation, outcome and frame flows, and Flows holds the state and
 * event flows the processors read and publish. Flow getters return the stored instance each time,
 * so callers sharing one SessionConfig share its flows. When none are passed, a SessionConfig
 * builds its own default Handlers and Flows.
 */
package com.jallelor.sdk.config

import android.graphics.Bitmap
import android.util.Size
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.capture.BlurOptions
import com.jallelor.sdk.capture.BestFrameCandidate
import com.jallelor.sdk.capture.CaptureResult
import com.jallelor.sdk.capture.CaseSource
import com.jallelor.sdk.events.EventSourceCounter
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.FrameEvent
import com.jallelor.sdk.result.Outcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** What the frame processors of a session are built from: its scope, options, resources and flows. */
class SessionConfig(
    private val scope: CoroutineScope,
    private val options: BlurOptions.Options,
    private val resources: Resources,
    private val flows: Flows = Flows(),
    private val handlers: Handlers = Handlers(),
) {
    fun scope() = scope
    fun options() = options
    fun resources() = resources
    fun flows() = flows
    fun handlers() = handlers

    /** What the frame check is built from, once the session's camera is open, and where the best-frame capture reports. */
    class Resources(private val frameSize: EventSourceCounter, private val caseConfig: () -> CaseSource.Config) {
        /**
         * Runs the supplied function on every call, so the config reflects its state at that
         * moment, not at construction.
         */
        fun caseConfig(): CaseSource.Config = caseConfig.invoke()
        fun frameSize() = frameSize
        fun cropper(): Any? = null
        fun scaler(): Any? = null
    }

    /** The device's orientation, where the processors' outcomes go and where the frames to stream go. */
    class Handlers(
        val orientation: MutableStateFlow<Orientation?> = MutableStateFlow(null),
        val outcomes: MutableSharedFlow<Outcome> = MutableSharedFlow(extraBufferCapacity = 8),
        val frames: MutableSharedFlow<FrameEvent?> = MutableSharedFlow(extraBufferCapacity = 36),
    )

    /** The flows the frame processors read and publish. */
    class Flows(
        private val maxFrames: Int = 30,
        private val minFrames: Int = 10,
        private val debug: Boolean = false,
        private val guidance: MutableSharedFlow<FaceFeedback.Guidance> = MutableSharedFlow(extraBufferCapacity = 8),
    ) {
        /**
         * Created once per Flows, each starting empty or at a fixed default.
         */
        private val faces = MutableStateFlow<FaceFeature?>(null)
        private val hints = MutableStateFlow<String?>(null)
        private val sizeHint = MutableStateFlow<Size?>(null)
        private val quality = MutableStateFlow<Double?>(null)
        /**
         * extraBufferCapacity 36, like the frames flow in Handlers.
         */
        private val events = MutableSharedFlow<BestFrameCandidate>(extraBufferCapacity = 36)
        private val progress = MutableStateFlow(0)
        private val light = MutableStateFlow<Float?>(null)
        private val flags = MutableStateFlow(false)
        private val warnings = MutableSharedFlow<String>(extraBufferCapacity = 8)
        private val errors = MutableSharedFlow<Outcome>(extraBufferCapacity = 8)
        /**
         * replay = 1 keeps the last final outcome, so a collector that subscribes after completion
         * still receives it.
         */
        private val completion = MutableSharedFlow<FinalOutcome>(replay = 1)
        /**
         * Starts at 0.5 and can be changed through threshold().
         */
        private val threshold = MutableStateFlow(0.5)
        private val frames = MutableStateFlow<Bitmap?>(null)
        private val stage = MutableStateFlow<String?>(null)
        private val results = MutableSharedFlow<CaptureResult>(extraBufferCapacity = 8)

        /**
         * Fixed values, 0 and 3, returned on every call rather than stored state.
         */
        fun mode() = 0
        fun retries() = 3
        fun faces() = faces
        fun guidance() = guidance
        fun hints() = hints
        fun sizeHint() = sizeHint
        fun quality() = quality
        fun events() = events
        fun progress() = progress
        fun light() = light
        fun maxFrames() = maxFrames
        fun minFrames() = minFrames
        fun debug() = debug
        /**
         * Audio is always off and video always on here.
         */
        fun audio() = false
        fun video() = true
        /**
         * Each call returns a new lambda that logs at debug level under the JalleLor tag.
         */
        fun logger(): (String) -> Unit = { android.util.Log.d("JalleLor", it) }
        fun flags() = flags
        fun warnings() = warnings
        fun errors() = errors
        fun completion() = completion
        fun threshold() = threshold
        /**
         * Returns the guidance flow, so emissions through either name reach the same collectors.
         */
        fun overlay() = guidance
        fun layout(): Any? = null
        fun frames() = frames
        fun stage() = stage
        fun results() = results
    }
}
