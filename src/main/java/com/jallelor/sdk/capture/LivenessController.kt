package com.jallelor.sdk.capture

import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import com.jallelor.sdk.animation.AnimationState
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.config.SessionConfig
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.events.SignalEmitter
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.result.CaseHandler
import com.jallelor.sdk.result.CropRect
import com.jallelor.sdk.result.Events
import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.result.FrameEvent
import com.jallelor.sdk.result.FrameProcessor
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The frame processing of a Liveness Assurance claim: the device must be held in portrait; each
 * frame is judged, one after the other, and ready frames go to the best-frame capture in pars of
 * minFrames frames until maxFrames were taken. A frame's data is read as ARGB pixels of the
 * camera's size. The face and the lighting detector's description the judge publishes are kept as
 * debug lines, logged when debug is on. The best frame of each par, published by the best-frame
 * capture, goes to the stream as a frame event and tells the session's progress; the last par's,
 * published once its checkpoint is reported, ends the capture.
 */
internal class LivenessController(
    private val scope: CoroutineScope,
    private val camera: CameraConfig,
    private val claim: Claim,
    private val caseHandler: CaseHandler,
    private val mode: Int,
    private val retries: Int,
    private val faces: StateFlow<FaceFeature?>,
    private val guidance: MutableSharedFlow<FaceFeedback.Guidance>,
    private val hints: MutableStateFlow<String?>,
    private val sizeHint: MutableStateFlow<Size?>,
    private val quality: StateFlow<Double?>,
    private val captures: SharedFlow<BestFrameCandidate>,
    private val progress: StateFlow<Int>,
    private val light: StateFlow<Float?>,
    private val maxFrames: Int,
    private val minFrames: Int,
    private val debug: Boolean,
    private val audio: Boolean,
    private val video: Boolean,
    private val logger: (String) -> Unit,
    private val handlers: SessionConfig.Handlers,
    private val frameListener: BestFrameCapture,
) : BaseCoroutineScope(Dispatchers.Default.limitedParallelism(1)), FrameProcessor {
    /** The origin named in the errors this controller raises. */
    val errorTag: Any = claim.claimId()
    val pointFlow = MutableSharedFlow<Events>(extraBufferCapacity = 8)
    val rectFlow = MutableSharedFlow<CropRect>(extraBufferCapacity = 8)
    val stateFlow = MutableSharedFlow<Events.Status>(extraBufferCapacity = 8)
    val settings = Settings(debug)
    val debugLines = DebugLines()
    private var readyFrames = 0
    private var finished = false
    private val pars = (maxFrames / minFrames).coerceAtLeast(1)

    /** Whether the status is cleared after each crop. */
    class Settings(val isEnabled: Boolean)

    init {
        launch { OrientationFlow(handlers.orientation).collect(OrientationChecker(this@LivenessController)) }
        launch { faces.collect { FaceFeatureCollector(debugLines).emitFaceFeature(it) } }
        launch { hints.filterNotNull().collect { LightingDetectorSetter(debugLines).emitLightingDetector(it) } }
        if (debug) launch { debugLines.changes.collect { logger(debugLines.text()) } }
        launch {
            captures.collect {
                handlers.frames.emit(FrameEvent.SendFrame(it.cameraEvent, false, pars))
                SignalEmitter.emitValue(it.getPar() * 100 / pars)
                if (it.isLast()) handlers.outcomes.emit(Outcome.Finished)
            }
        }
    }

    suspend fun failWith(exception: JalleLorException) {
        handlers.outcomes.emit(Outcome.Failure(exception))
    }

    override fun process(event: CameraEvent) {
        launch {
            if (finished) return@launch
            val judged = caseHandler.handle(event) ?: return@launch
            guidance.emit(judged)
            if (judged != FaceFeedback.Guidance.READY) return@launch
            val bitmap = event.bitmap() ?: return@launch
            val face = faces.value
            val bounds = face?.getBounds() ?: RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            PointEmitter(this@LivenessController, bounds.centerX().toDouble(), bounds.centerY().toDouble()).emit()
            RectEmitter(this@LivenessController, Rect().also { bounds.roundOut(it) }, RectF(
                bounds.left / bitmap.width, bounds.top / bitmap.height, bounds.right / bitmap.width, bounds.bottom / bitmap.height)).emit()
            val par = (readyFrames / minFrames + 1).coerceAtMost(pars)
            readyFrames++
            val state = frameListener.onFrame(event, bitmap, face, bounds, AnimationState.READY, par, pars, minFrames, true, 0)
            if (state == AnimationState.END_FACE_PATH) finished = true
        }
    }
}
