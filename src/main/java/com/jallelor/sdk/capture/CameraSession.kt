/*
 * Feeds each camera frame into a state machine that starts in Current. In Current,
 * FrameEventTransition keeps the state and yields a Frame effect. Handling that effect asks the
 * case handler for guidance, updates the ready count and the last result, shows the guidance, and
 * sends CheckReady. GuardedReadyTransition then moves the machine to Ready with the Conditional
 * effect, which raises the flags and emits the claim's completion. stateHandler turns each effect
 * into one of the companion functions.
 */
package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraEvent
import com.jallelor.sdk.model.Claim
import com.jallelor.sdk.result.CaseHandler
import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.result.FinalOutcome
import com.jallelor.sdk.result.FrameAnalyzer
import com.jallelor.sdk.result.FrameProcessor
import com.jallelor.sdk.result.Outcome
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.tinder.StateMachine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The frame processing of a Genuine Presence Assurance claim: each camera frame is judged by the
 * case handler; once the guidance says the face is ready the session leaves Current for Ready
 * and hands the claim's completion on.
 */
internal class CameraSession(
    private val scope: CoroutineScope,
    private val camera: CameraConfig,
    private val claim: Claim,
    private val analyzer: FrameAnalyzer,
    private val caseHandler: CaseHandler,
    private val debug: Boolean,
    private val flags: MutableStateFlow<Boolean>,
    private val warnings: SharedFlow<String>,
    private val errors: MutableSharedFlow<Outcome>,
    private val completion: MutableSharedFlow<FinalOutcome>,
    private val cropper: Any?,
    private val scaler: Any?,
    private val threshold: MutableStateFlow<Double>,
    private val audio: Boolean,
    private val progress: StateFlow<Int>,
    private val maxFrames: Int,
    private val minFrames: Int,
    private val verbose: Boolean,
    private val video: Boolean,
    private val overlay: MutableSharedFlow<FaceFeedback.Guidance>,
    private val logger: (String) -> Unit,
    private val layout: Any?,
) : BaseCoroutineScope(), FrameProcessor {

    /**
     * Current is the initial state. CheckReady can move it to Ready. No transition in these files
     * leads to Active.
     */
    sealed class FlowState {
        object Current : FlowState()
        object Active : FlowState()
        object Ready : FlowState()
    }

    sealed class FlowEvent {
        class Frame(val value: CameraEvent) : FlowEvent()
        /** Nothing sends this one; the graph still handles it like [Frame]. */
        class UnsentFrame(val value: CameraEvent) : FlowEvent()
        object CheckReady : FlowEvent()
        class Update(val guidance: FaceFeedback.Guidance) : FlowEvent()
        class Outcome(private val result: Any?) : FlowEvent() {
            fun payload() = result
        }
    }

    sealed class FlowEffect {
        open class Processing(private val event: CameraEvent) : FlowEffect() {
            fun cameraEvent() = event
        }
        class Frame(value: CameraEvent) : Processing(value)
        open class CameraEvents(private val event: CameraEvent) : FlowEffect() {
            fun cameraEvent() = event
        }
        class UnsentFrame(value: CameraEvent) : CameraEvents(value)
        open class GuidanceEffect(private val value: FaceFeedback.Guidance) : FlowEffect() {
            fun guidance() = value
        }
        class ForwardUpdate(update: FlowEvent.Update) : GuidanceEffect(update.guidance)
        open class FinishEffect : FlowEffect()
        object Conditional : FinishEffect()
        open class FlowEventEffect(private val value: Any?) : FlowEffect() {
            fun result() = value
        }
        class DeliverOutcome(payload: Any?) : FlowEventEffect(payload)
    }

    /** True once enough frames were judged ready. */
    fun interface Guard {
        fun check(): Boolean
    }

    /** The last guidance the case handler gave. */
    class LastResult(private val guidance: FaceFeedback.Guidance) {
        fun matches() = guidance == FaceFeedback.Guidance.READY
    }

    /**
     * Counts consecutive READY frames: any other guidance resets it to 0. A frame the case handler
     * returns null for leaves it unchanged.
     */
    private var readyFrames = 0
    /**
     * Null until the first frame the case handler judges. After that it holds the latest non-null
     * guidance.
     */
    private var last: LastResult? = null
    private lateinit var graph: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowEffect>
    private val machine = StateMachine.create<FlowState, FlowEvent, FlowEffect> {
        // The builder is kept before onTransition reads graph below, so the lateinit is set by the
        // time StateChangeHandler gets it.
        graph = this
        initialState(FlowState.Current)
        state<FlowState.Current>(GraphConfigurator(this@CameraSession))
        state<FlowState.Active>(GraphConfigurer)
        onTransition(StateChangeHandler(graph, this@CameraSession))
    }

    /**
     * With minFrames 3, the guard passes on the third READY frame in a row. With minFrames 0 or
     * less, it passes on every check.
     */
    fun guardSource(): Guard = Guard { readyFrames >= minFrames }

    fun lastResult(): LastResult? = last

    override fun process(event: CameraEvent) {
        machine.transition(FlowEvent.Frame(event))
    }

    /**
     * Effects are matched by their open base class, so Frame, UnsentFrame, ForwardUpdate,
     * Conditional and DeliverOutcome take their parent's branch.
     */
    suspend fun stateHandler(effect: FlowEffect?, scope: CoroutineScope) {
        when (effect) {
            is FlowEffect.Processing -> onCameraEvent(this, effect.cameraEvent())
            is FlowEffect.CameraEvents -> dispatchCameraEvent(this, effect.cameraEvent())
            is FlowEffect.GuidanceEffect -> showGuidance(this, effect.guidance())
            is FlowEffect.FinishEffect -> awaitNextState(this)
            is FlowEffect.FlowEventEffect -> dispatchFlowEvent(this, effect.result())
            // A transition with no side effect, such as the else branch of GuardedReadyTransition,
            // has a null effect and does nothing here.
            null -> Unit
        }
    }

    companion object {
        @JvmStatic
        fun launchContext(session: CameraSession): CoroutineContext = session.coroutineContext

        // A frame is judged; a ready face counts towards the guard, and the guard is asked.
        @JvmStatic
        suspend fun onCameraEvent(session: CameraSession, event: CameraEvent) {
            // A null guidance ends handling before the last result, the count or CheckReady is
            // touched.
            val guidance = session.caseHandler.handle(event) ?: return
            session.last = LastResult(guidance)
            // With minFrames 3, the sequence READY, READY, TOO_FAR leaves the count at 0, not 2.
            session.readyFrames = if (guidance == FaceFeedback.Guidance.READY) session.readyFrames + 1 else 0
            session.overlay.emit(guidance)
            // Sent only after last and readyFrames are updated, because GuardedReadyTransition
            // reads both.
            session.machine.transition(FlowEvent.CheckReady)
        }

        /**
         * An UnsentFrame effect gets exactly the same handling as a Frame.
         */
        @JvmStatic
        suspend fun dispatchCameraEvent(session: CameraSession, event: CameraEvent) = onCameraEvent(session, event)

        @JvmStatic
        suspend fun showGuidance(session: CameraSession, guidance: FaceFeedback.Guidance) {
            session.overlay.emit(guidance)
        }

        @JvmStatic
        suspend fun awaitNextState(session: CameraSession) {
            // The flag is set before the emit, so anything reacting to the completion already
            // reads it as true.
            session.flags.value = true
            session.completion.emit(FinalOutcome.Completed(session.claim.claimId()))
        }

        @JvmStatic
        suspend fun dispatchFlowEvent(session: CameraSession, result: Any?) {
            // Unlike awaitNextState, this completes with the outcome's payload, which may be null,
            // rather than the claim id.
            session.completion.emit(FinalOutcome.Completed(result))
        }
    }
}
